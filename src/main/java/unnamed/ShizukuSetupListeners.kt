package unnamed

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dravarel.gsl.R
import kotlinx.coroutines.launch
import rikka.shizuku.Shizuku

/**
 * Redraws the setup screen when Shizuku's binder arrives.
 */
class BinderReceivedCallback(private val fragment: ShizukuSetupFragment) : Shizuku.OnBinderReceivedListener {
    override fun onBinderReceived() = fragment.updateUi(fragment.currentState())
}

/**
 * Redraws the setup screen when Shizuku's binder dies.
 */
class BinderDeadCallback(private val fragment: ShizukuSetupFragment) : Shizuku.OnBinderDeadListener {
    override fun onBinderDead() = fragment.updateUi(fragment.currentState())
}

/**
 * Ends the pending permission request and redraws; a grant also ends an earlier invalidation.
 */
class PermissionResultCallback(private val fragment: ShizukuSetupFragment) : Shizuku.OnRequestPermissionResultListener {
    override fun onRequestPermissionResult(requestCode: Int, grantResult: Int) {
        fragment.permissionPending = false
        if (grantResult == PackageManager.PERMISSION_GRANTED) fragment.permissionInvalidated = false
        fragment.updateUi(fragment.currentState())
    }
}

/**
 * The setup screen's buttons, by [kind]: 0 Continue launches through Shizuku, 1 opens Shizuku's
 * download page, 2 and 3 open the Shizuku app, 4 requests Shizuku's permission.
 */
class SetupClickListener(private val fragment: ShizukuSetupFragment, private val kind: Byte) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = fragment.requireContext()
        when (kind.toInt()) {
            0 -> fragment.lifecycleScope.launch(block = ShizukuSetupContinuation(fragment, 2))
            1 -> ShortcutLauncher.startFirstAvailable(fragment.requireActivity(),
                listOf(Intent(Intent.ACTION_VIEW, Uri.parse("https://shizuku.rikka.app/download/"))), R.string.no_browser_found)
            2, 3 -> {
                val intent = context.packageManager.getLaunchIntentForPackage(ShizukuStateReader.SHIZUKU_PACKAGE)
                if (intent == null || !ShortcutLauncher.launch(context, intent)) context.showToast(R.string.shizuku_not_opened)
            }
            4 -> {
                fragment.permissionPending = true
                Shizuku.requestPermission(PERMISSION_REQUEST_CODE)
                fragment.updateUi(fragment.currentState())
            }
        }
    }

    companion object {
        const val PERMISSION_REQUEST_CODE = 1
    }
}
