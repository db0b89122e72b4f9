package com.dravarel.gsl.shortcut;

import unnamed.CoroutineUtils;
import unnamed.IntentListUtils;
import unnamed.ShortcutBase;
import unnamed.ShortcutRoutine;

public final class TravelShortcut extends ShortcutBase {

    @Override
    public void launch() {
        // The byte 3 selects travel; the routine is cancelled with this shortcut's lifecycle
        // scope.
        CoroutineUtils.launch(IntentListUtils.lifecycleScope(this), null, new ShortcutRoutine(this, null, (byte) 3), 3);
    }

}
