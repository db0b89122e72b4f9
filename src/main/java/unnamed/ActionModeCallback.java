/*
 * Animation listener tied to one ActionBarContextView that runs its end-of-animation step only
 * when the run ended without a cancel.
 */
package unnamed;

import androidx.appcompat.widget.ActionBarContextView;

public final class ActionModeCallback implements AnimationCallback {
    public final ActionBarContextView contextView;
    /**
     * Read only when an animation ends uncanceled; it stays 0 unless set before that.
     */
    public byte finalVisibility;
    public boolean canceled;

    public ActionModeCallback(ActionBarContextView actionBarContextView) {
        this.contextView = actionBarContextView;
        canceled = false;
    }

    @Override
    public final void onAnimationEnd() {
        if (canceled) {
            return;
        }
        ActionBarContextView actionBarContextView = this.contextView;
        actionBarContextView.h = null;
        ActionBarContextView.b(actionBarContextView, finalVisibility);
    }


    @Override
    public final void onAnimationCancel() {
        canceled = true;
    }

    @Override
    public final void onAnimationStart() {
        ActionBarContextView.a(this.contextView);
        // Clearing the flag on start keeps a cancel from an earlier run from suppressing this
        // run's end step.
        canceled = false;
    }
}
