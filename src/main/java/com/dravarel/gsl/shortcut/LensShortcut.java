/*
 * Starts one hard-coded exported activity directly with startActivity instead of the shared list
 * helper, and falls back to the shared not-found message with its own string resource.
 */
package com.dravarel.gsl.shortcut;

import android.content.ComponentName;
import android.content.Intent;

import com.dravarel.gsl.R;

import unnamed.ShortcutBase;
import unnamed.ShortcutLauncher;

public final class LensShortcut extends ShortcutBase {

    @Override
    public void launch() {
        Intent lensIntent = new Intent();
        lensIntent.setComponent(new ComponentName(
                "com.google.android.googlequicksearchbox",
                "com.google.android.apps.search.lens.LensExportedActivity"));

        try {
            // setFlags replaces every flag on the intent rather than adding one; it sits inside
            // the try together with the start call, so both are covered by the fallback.
            lensIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            this.startActivity(lensIntent);
        } catch (Throwable e) {
            // Any throwable from the start shows the not-found message instead of a crash.
            ShortcutLauncher.showNotFound(this, R.string.google_not_found);
        }
    }

}
