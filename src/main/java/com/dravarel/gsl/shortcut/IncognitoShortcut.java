/*
 * Turns each BrowserActivities.incognito entry into an explicit MAIN intent with the LAUNCHER
 * category, in list order, and passes the list with the browser not-found string resource to the
 * shared launcher.
 */
package com.dravarel.gsl.shortcut;

import android.content.Intent;

import com.dravarel.gsl.R;

import java.util.ArrayList;

import unnamed.BrowserActivities;
import unnamed.ComponentEntry;
import unnamed.ShortcutBase;
import unnamed.ShortcutLauncher;

public final class IncognitoShortcut extends ShortcutBase {

    @Override
    public void launch() {
        // Capacity equals the entry count, so adding every intent never has to grow the list.
        ArrayList<Intent> intents = new ArrayList<>(BrowserActivities.incognito.size());

        for (ComponentEntry entry : BrowserActivities.incognito) {
            Intent i = new Intent();
            i.setClassName(entry.packageName, entry.className);
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            intents.add(i);
        }

        ShortcutLauncher.startFirstAvailable(this, intents, R.string.browser_not_found);
    }

}
