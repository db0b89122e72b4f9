/*
 * Wraps another KeyListener. It handles the two delete keys itself through DeleteHelper and passes
 * every other call straight to the delegate.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class KeyListenerWrapper implements KeyListener {

   public final KeyListener delegate;

   public KeyListenerWrapper(KeyListener delegate) {
      this.delegate = delegate;
   }

   @Override
   public final void clearMetaKeyState(View view, Editable editable, int states) {
      this.delegate.clearMetaKeyState(view, editable, states);
   }

   @Override
   public final int getInputType() {
      return this.delegate.getInputType();
   }

   @Override
   public final boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent event) {
      boolean handled;
      // 67 is DEL, 112 is FORWARD_DEL
      if (keyCode != 67) {
         if (keyCode != 112) {
            handled = false;
         } else {
            // The flag is true for forward delete and false for backspace.
            handled = DeleteHelper.handleDelete(editable, event, true);
         }
      } else {
         handled = DeleteHelper.handleDelete(editable, event, false);
      }

      if (handled) {
         // After a handled delete, the transient meta key state is reset. Otherwise the delegate
         // gets the event, and that includes delete keys DeleteHelper did not handle.
         MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
      } else {
         handled = this.delegate.onKeyDown(view, editable, keyCode, event);
      }

      return handled;
   }

   @Override
   public final boolean onKeyOther(View view, Editable editable, KeyEvent event) {
      return this.delegate.onKeyOther(view, editable, event);
   }

   @Override
   public final boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent event) {
      return this.delegate.onKeyUp(view, editable, keyCode, event);
   }
}
