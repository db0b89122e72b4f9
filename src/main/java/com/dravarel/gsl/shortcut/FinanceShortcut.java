/*
 * Launches a ShortcutRoutine, built with this object and the byte 1, as a coroutine in this
 * object's lifecycle scope, so the work is cancelled once that lifecycle is destroyed.
 */
package com.dravarel.gsl.shortcut;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import unnamed.ShortcutBase;
import unnamed.ShortcutRoutine;

public final class FinanceShortcut extends ShortcutBase {

    @Override
    public void launch() {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShortcutRoutine(this, (byte) 1));
    }

}
