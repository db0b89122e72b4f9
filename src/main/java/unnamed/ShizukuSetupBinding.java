package unnamed;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Views of activity_shizuku_setup.
 */
public final class ShizukuSetupBinding {
    public final CoordinatorLayout root;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final FragmentContainerView fragmentContainer;
    public final MaterialToolbar toolbar;

    public ShizukuSetupBinding(CoordinatorLayout root, CollapsingToolbarLayout collapsingToolbar,
            FragmentContainerView fragmentContainer, MaterialToolbar toolbar) {
        this.root = root;
        this.collapsingToolbar = collapsingToolbar;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }
}
