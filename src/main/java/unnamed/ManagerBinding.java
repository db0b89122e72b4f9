package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dravarel.gsl.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Views of activity_manager: a the root, b the collapsing toolbar, c the settings content, d the
 * toolbar.
 */
public final class ManagerBinding {
    public final CoordinatorLayout a;
    public final CollapsingToolbarLayout b;
    public final View c;
    public final MaterialToolbar d;

    public ManagerBinding(View root) {
        a = (CoordinatorLayout) root;
        b = root.findViewById(R.id.collapsing_toolbar);
        c = root.findViewById(R.id.manager_content);
        d = root.findViewById(R.id.toolbar);
    }

    public static ManagerBinding inflate(LayoutInflater inflater) {
        return new ManagerBinding(inflater.inflate(R.layout.activity_manager, null, false));
    }
}
