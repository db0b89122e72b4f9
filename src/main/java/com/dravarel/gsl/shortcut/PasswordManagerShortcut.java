/*
 * Asks the shared launcher to start one fixed component, named by its package and activity class,
 * and passes the string resource to use if that component cannot be started.
 */
package com.dravarel.gsl.shortcut;

import android.content.ComponentName;

import com.dravarel.gsl.R;

import unnamed.ShortcutBase;
import unnamed.ShortcutLauncher;

public final class PasswordManagerShortcut extends ShortcutBase {

    @Override
    public void launch() {
        ShortcutLauncher.startComponent(
                this,
                new ComponentName(
                        "com.google.android.gms",
                        "com.google.android.gms.credential.manager.PasswordManagerActivity"
                ),
                R.string.play_services_not_found);
    }

}
