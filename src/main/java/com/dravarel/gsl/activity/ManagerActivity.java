package com.dravarel.gsl.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.dravarel.gsl.R;

import java.util.WeakHashMap;

import unnamed.InsetsListener;
import unnamed.LazyInitializer;
import unnamed.ManagerBinding;
import unnamed.UpdateCheckTask;
import unnamed.WarnDialogFragment;
import unnamed.dp;
import unnamed.eh;
import unnamed.ej;
import unnamed.m60;
import unnamed.mi;
import unnamed.ms;
import unnamed.qk0;
import unnamed.sn0;
import unnamed.ty;
import unnamed.y7;
import unnamed.yg0;
import unnamed.yk0;
import unnamed.zv;

public final class ManagerActivity extends y7 {
    public static final int NONE = 0;
    public final yg0 binding = new yg0(new LazyInitializer(this, (byte) 4));

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        ManagerBinding binding = (ManagerBinding) this.binding.getValue();
        setContentView(binding.a);

        WeakHashMap viewTags = yk0.a;
        qk0.c(binding.c, new InsetsListener());
        v(binding.d);
        sn0 actionBar = n();
        if (actionBar != null) actionBar.b0(false);

        binding.b.setTitle(getString(R.string.app_manager_shortcuts));

        dp fragmentManager = o();

        SharedPreferences prefs = getSharedPreferences(m60.a(this), MODE_PRIVATE);
        boolean isWarnDismissed = prefs.getBoolean("is_warn_dismissed", false);

        // The warning is shown until the "is_warn_dismissed" flag is stored as true.
        if (!isWarnDismissed) {
            mi warnFragment = new WarnDialogFragment();
            // Looking up the tag first keeps a second warning dialog from being stacked when the
            // activity is recreated while one is already showing.
            if (fragmentManager.C("FreeAndroidWarnDialog") == null) {
                warnFragment.W(fragmentManager, "FreeAndroidWarnDialog");
            }
        }

        zv coroutineScope = sn0.y(this);
        dp finalFM = o();
        SharedPreferences sharedPreferences = getSharedPreferences(m60.a(this), MODE_PRIVATE);
        long lastUpdateCheck = sharedPreferences.getLong("update_checked", 0);
        long currentTime = System.currentTimeMillis();
        // 3 h × 60 min × 60 s × 1000 ms × 4 = 43,200,000 ms, i.e. twelve hours.
        long twelveHoursMillis = 3 * 60 * 60 * 1000L * 4;

        // Check for updates at most once every twelve hours
        if (currentTime - lastUpdateCheck > twelveHoursMillis) {
            // The timestamp is stored before the check runs, so a failed or slow check still waits
            // another twelve hours rather than retrying on every launch.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("update_checked", currentTime);
            editor.apply();

            eh dispatcher = ej.a;
            ms.u(coroutineScope, ty.a, new UpdateCheckTask(this, null, finalFM, null), 2);
        }
    }
}
