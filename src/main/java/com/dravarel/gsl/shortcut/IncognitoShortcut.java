package com.dravarel.gsl.shortcut;

import android.content.Intent;

import com.dravarel.gsl.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import unnamed.BrowserActivities;
import unnamed.ComponentEntry;
import unnamed.ShortcutBase;
import unnamed.ShortcutLauncher;

public final class IncognitoShortcut extends ShortcutBase {

    @Override
    public void launch() {
        Iterable iterable = BrowserActivities.incognito;
        // Capacity follows the size of the incognito list when known, otherwise 10.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));

        for (ComponentEntry entry : (Iterable<ComponentEntry>) iterable) {
            String packageName = (String) entry.packageName;
            String className = (String) entry.className;
            // Explicit MAIN/LAUNCHER intent for each known incognito browser activity.
            Intent i = new Intent();
            i.setClassName(packageName, className);
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            arrayList.add(i);
        }

        // Entries are tried in list order; browser_not_found only when none can be started.
        ShortcutLauncher.startFirstAvailable(this, arrayList, R.string.browser_not_found);
    }

}
