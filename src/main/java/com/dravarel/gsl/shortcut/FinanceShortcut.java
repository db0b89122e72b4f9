package com.dravarel.gsl.shortcut;

import unnamed.CoroutineUtils;
import unnamed.IntentListUtils;
import unnamed.ShortcutBase;
import unnamed.ShortcutRoutine;

public final class FinanceShortcut extends ShortcutBase {

    @Override
    public void launch() {
        // The routine runs in the lifecycle scope, so it is cancelled with this shortcut; the byte
        // 1 picks the finance variant.
        CoroutineUtils.launch(IntentListUtils.lifecycleScope(this), null, new ShortcutRoutine(this, null, (byte) 1), 3);
    }

}
