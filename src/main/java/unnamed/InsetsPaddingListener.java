/*
 * Pads a view by the system window insets on the sides named in gravities. It adds each inset to
 * the InitialPadding value for that side and keeps the view's current padding on the other sides.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;

public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {
   public final int[] gravities;
   public final InitialPadding padding;

   public InsetsPaddingListener(int[] gravities, InitialPadding padding) {
      this.gravities = gravities;
      this.padding = padding;
   }

   @Override
   public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
      int[] gravities = this.gravities;
      int count = gravities.length;

      for(int i = 0; i < count; ++i) {
         int gravity = gravities[i];
         InitialPadding padding = this.padding;
         int left;
         int top;
         int right;
         int bottom;
         // LEFT and START both pad the left edge, RIGHT and END pad the right edge, and TOP and
         // BOTTOM pad their own edges. Each entry changes one side only, so {TOP, BOTTOM} pads
         // both.
         if (gravity != Gravity.LEFT && gravity != Gravity.START) {
            if (gravity != Gravity.RIGHT) {
               if (gravity == Gravity.TOP) {
                  left = view.getPaddingLeft();
                  top = padding.top + insets.getSystemWindowInsetTop();
                  right = view.getPaddingRight();
                  view.setPadding(left, top, right, view.getPaddingBottom());
                  continue;
               }

               if (gravity == Gravity.BOTTOM) {
                  left = view.getPaddingLeft();
                  top = view.getPaddingTop();
                  right = view.getPaddingRight();
                  bottom = padding.bottom + insets.getSystemWindowInsetBottom();
                  view.setPadding(left, top, right, bottom);
                  continue;
               }

               // END falls through to the right-side branch, as RIGHT does; unknown values are
               // skipped.
               if (gravity != Gravity.END) {
                  continue;
               }
            }

            left = view.getPaddingLeft();
            top = view.getPaddingTop();
            right = padding.right + insets.getSystemWindowInsetRight();
            bottom = view.getPaddingBottom();
            view.setPadding(left, top, right, bottom);
            continue;
         }

         left = padding.left + insets.getSystemWindowInsetLeft();
         top = view.getPaddingTop();
         right = view.getPaddingRight();
         view.setPadding(left, top, right, view.getPaddingBottom());
      }

      return insets;
   }
}
