/*
 * Shows the AboutLibraries list screen. It inflates a binding that holds a collapsing toolbar and
 * a fragment container, and turns on up navigation in the toolbar. On first creation only, it
 * places a LibsSupportFragment, configured by a default LibsBuilder, into that container.
 */
package com.dravarel.gsl.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mikepenz.aboutlibraries.LibsBuilder;
import com.mikepenz.aboutlibraries.ui.LibsSupportFragment;
import com.dravarel.gsl.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.BaseActivity;
import unnamed.LazyInitializer;
import unnamed.LibraryBinding;
import unnamed.NavigationClickListener;

public final class LibraryActivity extends BaseActivity {
    public static final int NONE = 0; 
    /**
     * The binding is built on the first getValue call in onCreate, which runs after
     * super.onCreate, rather than when the activity is constructed.
     */
    public final Lazy binding = LazyKt.lazy(new LazyInitializer(this, (byte) 2));

    @Override 
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        final LibraryBinding libraryBinding = (LibraryBinding) binding.getValue();
        setContentView(libraryBinding.root);

        final Toolbar toolbar = libraryBinding.toolbar;
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, (byte) 0));
        libraryBinding.collapsingToolbar.setTitle(getString(R.string.pref_used_library_summary));

        // Only on a fresh start, because after recreation the FragmentManager restores the
        // fragment it already holds, and adding it again would stack a second list over it.
        if (bundle == null) {
            final LibsBuilder libsConfig = new LibsBuilder();
            final Bundle bundle2 = new Bundle();
            // LibsSupportFragment reads its configuration from the "data" argument, so the default
            // builder is passed in serialized form.
            bundle2.putSerializable("data", libsConfig);

            final Fragment appFragment = new LibsSupportFragment();
            appFragment.setArguments(bundle2);

            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(libraryBinding.fragmentContainer.getId(), appFragment, null);
            fragmentTransaction.commit();
        }
    }
}
