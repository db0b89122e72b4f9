/*
 * Runnable posted on behalf of a LongPressHandler. Its type chooses one of two actions. Type 0
 * asks the source view's parent to stop intercepting touches. Any other type handles a long press:
 * it clears the handler's callbacks and, for an enabled view that is not long-clickable, tries to
 * start forwarding. When forwarding starts, it cancels the view's own gesture and sets forwarding
 * to true.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class TouchTask implements Runnable {
    public final byte type;
    public final LongPressHandler owner;

    public TouchTask(LongPressHandler longPressHandler, byte type) {
        this.type = type;
        this.owner = longPressHandler;
    }

    @Override
    public final void run() {
        byte type = this.type;
        LongPressHandler longPressHandler = this.owner;
        switch (type) {
            case 0:
                ViewParent parent = longPressHandler.sourceView.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    return;
                }
                return;
            default:
                longPressHandler.clearCallbacks();
                View view = longPressHandler.sourceView;
                // Disabled views and long-clickable views are left untouched, so forwarding never
                // starts for them.
                if (view.isEnabled() && !view.isLongClickable()) {
                    if (longPressHandler.startForwarding()) {
                        // The parent is not null-checked here, unlike in case 0.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        // send a cancel event so the view drops its own touch handling
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // Action 3 is ACTION_CANCEL, with coordinates 0,0 and no meta state.
                        MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        view.onTouchEvent(cancelEvent);
                        // recycle returns the obtained event to the pool, so it must not be used
                        // after this line.
                        cancelEvent.recycle();
                        longPressHandler.forwarding = true;
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
