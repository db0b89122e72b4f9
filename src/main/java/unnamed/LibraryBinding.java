package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dravarel.gsl.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Views of activity_library: a the root, b the collapsing toolbar, c the fragment container, d the
 * toolbar.
 */
public final class LibraryBinding {
    public final CoordinatorLayout a;
    public final CollapsingToolbarLayout b;
    public final View c;
    public final Toolbar d;

    public LibraryBinding(View root) {
        a = (CoordinatorLayout) root;
        b = root.findViewById(R.id.collapsing_toolbar);
        c = root.findViewById(R.id.library_fragment_container);
        d = root.findViewById(R.id.toolbar);
    }

    public static LibraryBinding inflate(LayoutInflater inflater) {
        return new LibraryBinding(inflater.inflate(R.layout.activity_library, null, false));
    }
}
