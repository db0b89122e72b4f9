package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dravarel.gsl.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Views of activity_library.
 */
public final class LibraryBinding {
    public final CoordinatorLayout root;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final View fragmentContainer;
    public final Toolbar toolbar;

    public LibraryBinding(View root) {
        this.root = (CoordinatorLayout) root;
        collapsingToolbar = root.findViewById(R.id.collapsing_toolbar);
        fragmentContainer = root.findViewById(R.id.library_fragment_container);
        toolbar = root.findViewById(R.id.toolbar);
    }

    public static LibraryBinding inflate(LayoutInflater inflater) {
        return new LibraryBinding(inflater.inflate(R.layout.activity_library, null, false));
    }
}
