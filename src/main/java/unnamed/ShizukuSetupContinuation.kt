/*
 * Runs one of three follow-up actions as a suspend block, chosen by kind and applied to a target
 * of matching type. Kind 0 emits an empty list to a collector; LibraryInfoLoader uses it when
 * reading library information fails. Kind 1 and every other value check the Shizuku permission
 * through ShizukuBinder.checkPermission. They then act on the setup activity or fragment according
 * to the result's ordinal: finishing, showing setup again, or showing an error message before
 * finishing.
 */
package unnamed

import android.content.Context
import com.dravarel.gsl.activity.ShizukuSetupActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import rikka.shizuku.Shizuku

/**
 * Suspend block shared by three callers, chosen by [kind]: 0 emits an empty list to a
 * [FlowCollector], 1 and 2 check the Shizuku permission for the setup activity or fragment.
 */
class ShizukuSetupContinuation(
    private val target: Any?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // Any kind other than 0 or 1 falls to the fragment case, so the target must then be a
        // ShizukuSetupFragment.
        when (kind.toInt()) {
            0 -> (target as FlowCollector<Any?>).emit(emptyList<Any>())
            1 -> runForActivity(target as ShizukuSetupActivity)
            else -> runForFragment(target as ShizukuSetupFragment)
        }
    }

    private suspend fun runForActivity(activity: ShizukuSetupActivity) {
        // Ordinal 0 finishes the activity. Ordinals 1 and 2 clear launchStarted and show setup,
        // passing true for 1 and the binder ping result for 2. Ordinal 3 shows errorMessage and
        // then finishes, and any other ordinal throws.
        when (ShizukuBinder.checkPermission(activity, activity.targetComponent).ordinal) {
            0 -> activity.finish()
            1 -> {
                activity.launchStarted = false
                activity.showSetupFragment(true)
            }
            2 -> {
                activity.launchStarted = false
                activity.showSetupFragment(Shizuku.pingBinder())
            }
            3 -> {
                activity.launchStarted = false
                activity.showToast(activity.errorMessage)
                activity.finish()
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private suspend fun runForFragment(fragment: ShizukuSetupFragment) {
        val context = fragment.requireContext()
        // Uses the same ordinal mapping as the activity case. Here ordinal 1 marks the permission
        // as invalidated and shows PERMISSION_REQUIRED, while ordinal 2 sets permissionInvalidated
        // from the ping result and redraws currentState().
        when (ShizukuBinder.checkPermission(context, fragment.targetComponent).ordinal) {
            0 -> {
                fragment.requireActivity().finish()
            }
            1 -> {
                fragment.permissionPending = false
                fragment.permissionInvalidated = true
                fragment.updateUi(ShizukuState.PERMISSION_REQUIRED)
            }
            2 -> {
                fragment.permissionPending = false
                fragment.permissionInvalidated = Shizuku.pingBinder()
                fragment.updateUi(fragment.currentState())
            }
            3 -> {
                fragment.permissionPending = false
                // Unlike ordinals 1 and 2, this branch leaves permissionInvalidated unchanged.
                fragment.requireContext().showToast(fragment.errorMessageId)
                fragment.requireActivity().finish()
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}

/**
 * Shows [message] as ShortcutLauncher shows its messages.
 */
fun Context.showToast(message: Int) = ShortcutLauncher.showMessage(this, message)
