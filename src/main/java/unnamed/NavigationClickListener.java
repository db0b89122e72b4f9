package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Toolbar navigation taps; kind 0 leaves the screen.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final Activity activity;
    public final byte kind;

    public NavigationClickListener(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) activity.finish();
    }
}
