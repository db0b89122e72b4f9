/*
 * Opens the root URI from FileUris with three intents on that same URI, placed in the list in the
 * order view, browse, then browse-document-root, and hands the list to the shared launcher with a
 * not-found string resource.
 */
package com.dravarel.gsl.shortcut;

import android.content.Intent;
import android.net.Uri;

import com.dravarel.gsl.R;

import kotlin.collections.ArraysKt;
import unnamed.FileUris;
import unnamed.ShortcutBase;
import unnamed.ShortcutLauncher;

public final class FilesShortcut extends ShortcutBase {

    @Override
    public void launch() {
        Uri uri = FileUris.root;

        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
        Intent browseIntent = new Intent("android.provider.action.BROWSE", uri);
        Intent rootIntent = new Intent("android.provider.action.BROWSE_DOCUMENT_ROOT", uri);

        ShortcutLauncher.startFirstAvailable(this, ArraysKt.asList(new Intent[]{viewIntent, browseIntent, rootIntent}), R.string.files_not_found);
    }

}
