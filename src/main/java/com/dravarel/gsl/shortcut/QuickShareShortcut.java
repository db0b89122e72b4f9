package com.dravarel.gsl.shortcut;

import android.content.Intent;

import com.dravarel.gsl.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import unnamed.BrowserActivities;
import unnamed.ComponentEntry;
import unnamed.ShortcutBase;
import unnamed.ShortcutLauncher;

public final class QuickShareShortcut extends ShortcutBase {

    @Override
    public void launch() {
        Iterable iterable = BrowserActivities.quickShare;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));

        // Builds one explicit MAIN/LAUNCHER intent for each quickShare entry.
        for (ComponentEntry entry : (Iterable<ComponentEntry>) iterable) {
            String packageName = (String) entry.packageName;
            String className = (String) entry.className;
            Intent i = new Intent();
            i.setClassName(packageName, className);
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            arrayList.add(i);
        }

        // Tried in list order; failure of all shows google_not_found.
        ShortcutLauncher.startFirstAvailable(this, arrayList, R.string.google_not_found);
    }

}
