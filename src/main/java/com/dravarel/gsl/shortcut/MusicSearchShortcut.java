/*
 * Sends one custom music search action to the shared launcher as a single-element list, with a
 * not-found string resource.
 */
package com.dravarel.gsl.shortcut;

import android.content.Intent;

import com.dravarel.gsl.R;

import kotlin.collections.CollectionsKt;
import unnamed.ShortcutBase;
import unnamed.ShortcutLauncher;

public final class MusicSearchShortcut extends ShortcutBase {

    @Override
    public void launch() {
        Intent intent = new Intent("com.google.android.googlequicksearchbox.MUSIC_SEARCH");
        // setFlags replaces any earlier flags, leaving only the new-task flag on this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ShortcutLauncher.startFirstAvailable(this, CollectionsKt.listOf(intent), R.string.google_not_found);
    }
}
