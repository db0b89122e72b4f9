/*
 * Runs the shortcut manager screen. It inflates its binding, pads the content for the side and
 * bottom system bars, and titles the collapsing toolbar. It shows a warning dialog until the
 * preference "is_warn_dismissed" becomes true. It also launches a throttled update-check
 * coroutine, and it records the time of each check in the same preference file.
 */
package com.dravarel.gsl.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;

import com.dravarel.gsl.R;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import unnamed.BaseActivity;
import unnamed.InitialPadding;
import unnamed.InsetsPaddingListener;
import unnamed.LazyInitializer;
import unnamed.ManagerBinding;
import unnamed.PreferenceFiles;
import unnamed.UpdateCheckTask;
import unnamed.WarnDialogFragment;

public final class ManagerActivity extends BaseActivity {
    public static final int NONE = 0;
    public final Lazy binding = LazyKt.lazy(new LazyInitializer(this, (byte) 4));

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        ManagerBinding binding = (ManagerBinding) this.binding.getValue();
        setContentView(binding.root);

        // The content keeps its own padding and adds the side and bottom system bars to it.
        binding.content.setOnApplyWindowInsetsListener(new InsetsPaddingListener(new int[]{Gravity.LEFT, Gravity.RIGHT, Gravity.BOTTOM}, new InitialPadding(binding.content)));
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(false);

        binding.collapsingToolbar.setTitle(getString(R.string.app_manager_shortcuts));

        FragmentManager fragmentManager = getSupportFragmentManager();

        SharedPreferences prefs = getSharedPreferences(PreferenceFiles.defaultName(this), MODE_PRIVATE);
        boolean isWarnDismissed = prefs.getBoolean("is_warn_dismissed", false);

        if (!isWarnDismissed) {
            DialogFragment warnFragment = new WarnDialogFragment();
            // The tag lookup stops a second copy from appearing when the activity is recreated
            // while the restored dialog is still on screen.
            if (fragmentManager.findFragmentByTag("FreeAndroidWarnDialog") == null) {
                warnFragment.show(fragmentManager, "FreeAndroidWarnDialog");
            }
        }

        LifecycleCoroutineScope coroutineScope = LifecycleOwnerKt.getLifecycleScope(this);
        // Defaults to 0, so the first run always passes the check below: any real clock reading
        // minus 0 exceeds 43,200,000 ms.
        long lastUpdateCheck = prefs.getLong("update_checked", 0);
        long currentTime = System.currentTimeMillis();
        long twelveHoursMillis = 12 * DateUtils.HOUR_IN_MILLIS;

        // Check for updates at most once every twelve hours
        if (currentTime - lastUpdateCheck > twelveHoursMillis) {
            // The timestamp is stored before the task starts, so a check that fails or is
            // cancelled still counts, and no new check runs until the window passes again.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("update_checked", currentTime);
            editor.apply();

            // The coroutine runs in the activity's lifecycle scope, so it is cancelled when the
            // activity is destroyed.
            BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new UpdateCheckTask(this, null, fragmentManager));
        }
    }
}
