/*
 * Finishes a bar animation for an ActionBarController. Kind 0 handles the end of the hiding
 * transition; any other kind only clears the current animation and requests layout.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class TransitionEndAction extends ShortcutLauncher {
   public final byte kind;
   public final ActionBarController fragment;

   public TransitionEndAction(ActionBarController fragment, byte kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onAnimationEnd() {
      byte kind = this.kind;
      ActionBarController controller = this.fragment;
      View view;
      switch(kind) {
      case 0:
         if (controller.contentAnimationsEnabled) {
            view = controller.contentView;
            if (view != null) {
               view.setTranslationY(0.0F);
               controller.containerView.setTranslationY(0.0F);
            }
         }

         // 8 is View.GONE. The deferred action mode is destroyed only once the animation is over,
         // and then both deferred fields are cleared so it is not destroyed twice.
         controller.containerView.setVisibility(8);
         controller.containerView.setTransitioning(false);
         controller.currentAnimation = null;
         ModeCallback callback = controller.deferredModeCallback;
         if (callback != null) {
            callback.onDestroyActionMode(controller.deferredMode);
            controller.deferredMode = null;
            controller.deferredModeCallback = null;
         }

         view = controller.overlayLayout;
         if (view != null) {
            WeakHashMap animators = ViewAnimators.animators;
            // Insets are requested again on the overlay once the container is gone.
            view.requestApplyInsets();
         }
         break;
      default:
         controller.currentAnimation = null;
         controller.containerView.requestLayout();
      }

   }
}
