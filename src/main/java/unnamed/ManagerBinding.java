package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dravarel.gsl.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Views of activity_manager.
 */
public final class ManagerBinding {
    public final CoordinatorLayout root;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final View content;
    public final MaterialToolbar toolbar;

    public ManagerBinding(View root) {
        this.root = (CoordinatorLayout) root;
        collapsingToolbar = root.findViewById(R.id.collapsing_toolbar);
        content = root.findViewById(R.id.manager_content);
        toolbar = root.findViewById(R.id.toolbar);
    }

    public static ManagerBinding inflate(LayoutInflater inflater) {
        return new ManagerBinding(inflater.inflate(R.layout.activity_manager, null, false));
    }
}
