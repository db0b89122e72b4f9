/*
 * Watches a CoordinatorLayout's children and relays each addition or removal to the listener the
 * layout keeps in mOnHierarchyChangeListener, when one is set.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final CoordinatorLayout coordinatorLayout;

    public CoordinatorHierarchyListener(CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        ViewGroup.OnHierarchyChangeListener userListener = coordinatorLayout.mOnHierarchyChangeListener;
        if (userListener != null) {
            userListener.onChildViewAdded(parent, child);
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        // On removal, the layout updates its child views first, with event code 2, before the
        // stored listener hears about it; additions skip that step.
        coordinatorLayout.onChildViewsChanged(2);
        ViewGroup.OnHierarchyChangeListener userListener = coordinatorLayout.mOnHierarchyChangeListener;
        if (userListener != null) {
            userListener.onChildViewRemoved(parent, child);
        }
    }
}
