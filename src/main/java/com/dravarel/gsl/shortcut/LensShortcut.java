package com.dravarel.gsl.shortcut;

import android.content.ComponentName;
import android.content.Intent;

import com.dravarel.gsl.R;

import kotlin.Result;
import kotlin.ResultKt;
import unnamed.ShortcutBase;
import unnamed.ShortcutLauncher;

public final class LensShortcut extends ShortcutBase {

    @Override
    public void launch() {
        Intent lensIntent = new Intent();
        lensIntent.setComponent(new ComponentName(
                "com.google.android.googlequicksearchbox",
                "com.google.android.apps.search.lens.LensExportedActivity"));

        Object result;
        try {
            // Launched with FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY; setFlags replaces any flags set
            // before.
            lensIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            this.startActivity(lensIntent);
            result = Boolean.TRUE;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // Any throwable from the start is kept as a Failure and counts as false, so the not-found
        // message replaces a crash.
        if (!(Boolean) (result instanceof Result.Failure ? Boolean.FALSE : result)) {
            ShortcutLauncher.showNotFound(this, R.string.google_not_found);
        }
    }

}
