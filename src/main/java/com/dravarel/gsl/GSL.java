/*
 * At process start, reads the saved "select_theme" preference, defaulting to "system", from the
 * app's default preference file and passes it to ShortcutLauncher.applyTheme before any activity
 * is created.
 */
package com.dravarel.gsl;

import android.app.Application;

import unnamed.PreferenceFiles;
import unnamed.ShortcutLauncher;

public final class GSL extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        String string = getSharedPreferences(PreferenceFiles.defaultName(this), MODE_PRIVATE).getString("select_theme", "system");
        if (string != null) {
            ShortcutLauncher.applyTheme(string);
        }
    }
}
