package com.dravarel.gsl.shortcut;

import android.content.Intent;

import com.dravarel.gsl.R;

import kotlin.collections.CollectionsKt;
import unnamed.ShortcutBase;
import unnamed.ShortcutLauncher;

public final class ScannerShortcut extends ShortcutBase {

    @Override
    public void launch() {
        // Any app that answers the common barcode scan action.
        ShortcutLauncher.startFirstAvailable(this, CollectionsKt.listOf(new Intent("com.google.zxing.client.android.SCAN")), R.string.scanner_not_found);
    }

}
