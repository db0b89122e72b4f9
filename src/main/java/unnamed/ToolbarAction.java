/*
 * Runs one of two toolbar actions, chosen by the action byte.
 */
package unnamed;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarAction implements Runnable {

   public final byte action;
   public final Toolbar toolbar;

   public ToolbarAction(Toolbar toolbar, byte action) {
      this.action = action;
      this.toolbar = toolbar;
   }

   @Override
   public final void run() {
      byte action = this.action;
      Toolbar toolbar = this.toolbar;
      switch(action) {
      case 0: {
         // Action 0 collapses the action view of the expanded-menu presenter's current item, if
         // there is one; any other value calls the toolbar's m method.
         ExpandedItemPresenter presenter = toolbar.mExpandedMenuPresenter;
         ExpandableMenuItem item;
         if (presenter == null) {
            item = null;
         } else {
            item = presenter.currentItem;
         }

         if (item != null) {
            item.collapseActionView();
         }

         return;
      }
      default:
         toolbar.m();
      }
   }
}
