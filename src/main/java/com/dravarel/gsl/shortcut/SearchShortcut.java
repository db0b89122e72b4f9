/*
 * Fires the platform long-press search action in a new task through the shared launcher, as a
 * one-element list with a not-found string resource.
 */
package com.dravarel.gsl.shortcut;

import android.content.Intent;

import com.dravarel.gsl.R;

import kotlin.collections.CollectionsKt;
import unnamed.ShortcutBase;
import unnamed.ShortcutLauncher;

public final class SearchShortcut extends ShortcutBase {

    @Override
    public void launch() {
        Intent intent;
        intent = new Intent(Intent.ACTION_SEARCH_LONG_PRESS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ShortcutLauncher.startFirstAvailable(this, CollectionsKt.listOf(intent), R.string.google_not_found);
    }

}
