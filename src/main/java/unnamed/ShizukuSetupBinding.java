package unnamed;

import android.view.View;

/**
 * Views of activity_shizuku_setup: a the root, b the collapsing toolbar, c the fragment container,
 * d the toolbar.
 */
public final class ShizukuSetupBinding {
    public final View a;
    public final View b;
    public final View c;
    public final View d;

    public ShizukuSetupBinding(View a, View b, View c, View d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
