/*
 * Takes a flattened component name and an error-message resource from the intent. If
 * ShizukuStateReader reports READY, it launches that component straight away; otherwise it shows
 * ShizukuSetupFragment. The flags setupShown and launchStarted are saved across recreation, so a
 * restored activity goes back to the setup screen instead of checking the state and launching
 * again. showSetupFragment builds the view binding by hand on first use, then adds the fragment
 * with the target, the message and a permission-invalidated flag as arguments.
 */
package com.dravarel.gsl.activity;

import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.dravarel.gsl.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import unnamed.BaseActivity;
import unnamed.NavigationClickListener;
import unnamed.ShizukuSetupBinding;
import unnamed.ShizukuSetupContinuation;
import unnamed.ShizukuSetupFragment;
import unnamed.ShizukuState;
import unnamed.ShizukuStateReader;

public final class ShizukuSetupActivity extends BaseActivity {

    public static final int NONE = 0;

    /**
     * Set from the intent in onCreate before any other use; showSetupFragment throws if it is
     * still unset.
     */
    public ComponentName targetComponent;
    /**
     * String resource id forwarded to the fragment; it stays shortcut_invalid when the intent
     * leaves the extra out.
     */
    public int errorMessage = R.string.shortcut_invalid;
    /**
     * True once the setup layout is in place, and forced true after recreation if a launch had
     * already begun.
     */
    public boolean setupShown;
    /**
     * Its saved value is read back only into setupShown, never into this field.
     */
    public boolean launchStarted;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String target = getIntent().getStringExtra("shizuku_target_component");
        if (target == null) target = "";

        // unflattenFromString returns null for text without a package/class separator, so a
        // missing or malformed target closes the activity at once.
        ComponentName component = ComponentName.unflattenFromString(target);
        if (component == null) {
            finish();
            return;
        }
        this.targetComponent = component;
        this.errorMessage = getIntent().getIntExtra("shizuku_error_message", R.string.shortcut_invalid);

        boolean wasLaunchStarted = savedInstanceState != null && savedInstanceState.getBoolean("shizuku_launch_started");
        // For example, a restore with launch_started true and setup_shown false gives setupShown
        // true, so the READY shortcut is skipped and the setup screen appears instead of a second
        // launch.
        this.setupShown = savedInstanceState != null && savedInstanceState.getBoolean("shizuku_setup_shown") || wasLaunchStarted;

        // Shizuku is already usable: launch the target without showing the setup screen
        if (!setupShown && ShizukuStateReader.readState(this) == ShizukuState.READY) {
            if (launchStarted) return;
            // Set before the coroutine starts, so onSaveInstanceState records the attempt even if
            // the activity is recreated before the launch finishes.
            launchStarted = true;
            LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this);
            BuildersKt.launch(lifecycleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShizukuSetupContinuation(this, (byte) 1));
            return;
        }
        // Reached when setup was shown before, when Shizuku is not READY, or when a launch began
        // before recreation; on this path the permission-invalidated flag is always false.
        showSetupFragment(false);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Both values must be saved, because onCreate reads them to choose between launching
        // directly and showing setup after recreation.
        bundle.putBoolean("shizuku_setup_shown", setupShown);
        bundle.putBoolean("shizuku_launch_started", launchStarted);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Null until showSetupFragment first inflates the layout; later calls reuse it and only add
     * the fragment if the container is empty.
     */
    public ShizukuSetupBinding binding;

    /**
     * Binds the views once, then adds ShizukuSetupFragment only when the container holds no
     * fragment; the argument is passed to it as shizuku_permission_invalidated.
     */
    public final void showSetupFragment(boolean permissionInvalidated) {
        bindViews:
        if (binding == null) {
            View inflate = getLayoutInflater().inflate(R.layout.activity_shizuku_setup, null, false);
            // id always holds the view currently being looked up, so the exception below names the
            // first required view that is missing.
            int id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(inflate, R.id.collapsing_toolbar);
            if (collapsingToolbarLayout != null) {
                id = R.id.shizuku_setup_fragment_container;
                FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(inflate, R.id.shizuku_setup_fragment_container);
                if (fragmentContainerView != null) {
                    id = R.id.toolbar;
                    MaterialToolbar toolbar = ViewBindings.findChildViewById(inflate, R.id.toolbar);
                    if (toolbar != null) {
                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) inflate;
                        binding = new ShizukuSetupBinding(coordinatorLayout, collapsingToolbarLayout, fragmentContainerView, toolbar);
                        setContentView(coordinatorLayout);
                        // Marked here, so a later save sends a recreated activity back to setup
                        // rather than launching.
                        setupShown = true;
                        setSupportActionBar(toolbar);
                        ActionBar actionBar = getSupportActionBar();
                        if (actionBar != null) {
                            actionBar.setDisplayHomeAsUpEnabled(true);
                        }
                        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, (byte) 0));
                        collapsingToolbarLayout.setTitle(getString(R.string.app_shizuku_setup));
                        break bindViews;
                    }
                }
            }
            // Reached only when a lookup fails; on success the labelled break jumps past this
            // line.
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        int containerId = binding.fragmentContainer.getId();
        // A fragment already there, such as one restored after recreation, is kept, so its state
        // is not replaced by a fresh copy.
        if (fragmentManager.findFragmentById(containerId) == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            ComponentName targetComponent = this.targetComponent;
            if (targetComponent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("targetComponent");
                throw null;
            }
            Fragment shizukuSetupFragment = new ShizukuSetupFragment();
            Bundle bundle = new Bundle();
            // The component is passed in the same flattened form in which it was read from the
            // intent.
            bundle.putString("shizuku_target_component", targetComponent.flattenToString());
            bundle.putInt("shizuku_error_message", errorMessage);
            bundle.putBoolean("shizuku_permission_invalidated", permissionInvalidated);
            shizukuSetupFragment.setArguments(bundle);
            fragmentTransaction.add(containerId, shizukuSetupFragment, null);
            fragmentTransaction.commit();
        }
    }
}
