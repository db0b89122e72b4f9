/*
 * Serves three unrelated callback roles through one untyped target field. As a Flow it runs target
 * as a suspend block on a wrapped collector; as a view callback it slides a dismissable view out;
 * as a profile install reporter it logs the result and forwards the code to the receiver. Each
 * role casts target to a different type. An instance therefore works only in the role matching
 * what was stored, and any other call fails with ClassCastException.
 */
package unnamed

import android.util.Log
import android.view.View

import androidx.profileinstaller.ProfileInstallReceiver

import com.google.android.material.behavior.SwipeDismissBehavior
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

/**
 * Shared callback whose [target] is, depending on the use, a flow block, a
 * [SwipeDismissBehavior] or a [ProfileInstallReceiver].
 */
class ProfileInstallCallback() : x60, Flow<Any?>, a1 {
    var target: Any? = null

    /**
     * The flag argument is ignored; only target is stored.
     */
    constructor(target: Any?, flag: Boolean) : this() {
        this.target = target
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val safeCollector = ma0(collector, coroutineContext)
        // The finally block makes sure l() runs on the wrapper even when the block throws or is
        // cancelled.
        try {
            (this.target as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.l()
        }
    }

    override fun c(view: View): Boolean {
        val swipeDismiss = this.target as SwipeDismissBehavior<*>
        // When w(view) is false, nothing is moved and false is returned.
        if (swipeDismiss.w(view)) {
            val isRtl = view.layoutDirection == 1
            val swipeDirection = swipeDismiss.e
            // Slide the view out towards the side it is dismissed to.
            val translationX = if (swipeDirection == 0.toByte() && isRtl || swipeDirection == 1.toByte() && !isRtl) {
                -view.width
            } else {
                // For example, direction 0 in a left-to-right layout moves the view right by its
                // full width, while direction 0 in RTL or direction 1 in LTR moves it left.
                view.width
            }
            view.offsetLeftAndRight(translationX)
            view.alpha = 0.0f
            // When b is null the view is still hidden, but nothing is notified.
            swipeDismiss.b?.a(view)
            return true
        }
        return false
    }

    override fun d() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun e(resultCode: Int, value: Any?) {
        // Code 9 and anything outside 1 to 11 map to the empty string, which is still logged.
        val resultName = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }

        // Only codes 6, 7 and 8 are logged as errors, with value passed as the throwable; for
        // these codes value must be a Throwable or null, or the cast throws.
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", resultName)
        } else {
            Log.e("ProfileInstaller", resultName, value as Throwable?)
        }

        (this.target as ProfileInstallReceiver).setResultCode(resultCode)
    }
}
