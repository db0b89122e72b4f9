package com.dravarel.gsl.shortcut;

import unnamed.CoroutineUtils;
import unnamed.IntentListUtils;
import unnamed.ShortcutBase;
import unnamed.ShortcutRoutine;

public final class ShoppingShortcut extends ShortcutBase {

    @Override
    public void launch() {
        // Same routine as finance and travel; the byte 2 selects shopping, and it is cancelled
        // with the lifecycle.
        CoroutineUtils.launch(IntentListUtils.lifecycleScope(this), null, new ShortcutRoutine(this, null, (byte) 2), 3);
    }

}
