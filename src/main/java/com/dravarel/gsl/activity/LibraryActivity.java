package com.dravarel.gsl.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.mikepenz.aboutlibraries.ui.LibsSupportFragment;
import com.dravarel.gsl.R;

import unnamed.LazyInitializer;
import unnamed.LibraryBinding;
import unnamed.NavigationClickListener;
import unnamed.dp;
import unnamed.iv;
import unnamed.mo;
import unnamed.r7;
import unnamed.sn0;
import unnamed.y7;
import unnamed.yg0;

public final class LibraryActivity extends y7 {
    public static final int NONE = 0; 
    public final yg0 binding = new yg0(new LazyInitializer(this, (byte) 2));

    @Override 
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        final LibraryBinding libraryBinding = (LibraryBinding) binding.getValue();
        setContentView(libraryBinding.a);

        final Toolbar toolbar = libraryBinding.d;
        v(toolbar);
        final sn0 actionBar = n();
        if (actionBar != null) actionBar.b0(true);

        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, (byte) 0));
        libraryBinding.b.setTitle(getString(R.string.pref_used_library_summary));

        // Only on a fresh start is the library list fragment added; after recreation the fragment
        // manager restores the existing one, and adding again would stack a second copy.
        if (bundle == null) {
            final iv libsConfig = new iv();
            final Bundle bundle2 = new Bundle();
            // The fragment reads its configuration from the "data" argument, so it must be set
            // before the fragment is attached.
            bundle2.putSerializable("data", libsConfig);

            final mo appFragment = new LibsSupportFragment();
            appFragment.P(bundle2);

            final dp fragmentManager = o();
            final r7 fragmentTransaction = new r7(fragmentManager);
            fragmentTransaction.h(libraryBinding.c.getId(), appFragment, null);
            fragmentTransaction.e(false);
        }
    }
}
