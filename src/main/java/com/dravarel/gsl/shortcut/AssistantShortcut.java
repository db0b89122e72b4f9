/*
 * Starts the platform voice command action through the shared launcher helper, as a one-element
 * intent list with a not-found string resource.
 */
package com.dravarel.gsl.shortcut;

import android.content.Intent;

import com.dravarel.gsl.R;

import kotlin.collections.CollectionsKt;
import unnamed.ShortcutBase;
import unnamed.ShortcutLauncher;

public final class AssistantShortcut extends ShortcutBase {

    @Override
    public void launch() {
        ShortcutLauncher.startFirstAvailable(this, CollectionsKt.listOf(new Intent(Intent.ACTION_VOICE_COMMAND)), R.string.google_not_found);
    }

}
