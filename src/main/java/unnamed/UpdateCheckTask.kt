/*
 * Checks for a newer release and reports the outcome in the UI. It first requires an active
 * network with the internet capability. It then fetches the latest release on the IO dispatcher
 * and compares its version with the installed versionName, either opening the update dialog or
 * showing a no-update snackbar. Every failure except cancellation becomes a generic error
 * snackbar. When root is null the snackbars are skipped, but the dialog can still appear.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.dravarel.gsl.R

/**
 * The update check as a coroutine block: [root] shows the result messages, [fragmentManager] the
 * update dialog.
 */
class UpdateCheckTask(private val context: Context, private val root: View?, private val fragmentManager: FragmentManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = check()

    suspend fun check() {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        val activeNetwork = connectivityManager?.activeNetwork
        val networkCapabilities = activeNetwork?.let { connectivityManager?.getNetworkCapabilities(it) }

        // A missing connectivity service, no active network, or no capabilities all count as
        // offline, because the check passes only on an explicit true.
        if (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) != true) {
            root?.let { view ->
                Snackbar.make(
                    view,
                    context.getString(R.string.updater_no_internet_message),
                    Snackbar.LENGTH_LONG,
                ).show()
            }
            return
        }

        val result = runCatching {
            val updateInfo = withContext(Dispatchers.IO) { fetchLatestRelease(context) }
            // An unreadable or null versionName falls back to "Unknown", which is then compared
            // with the fetched version as it is.
            val currentVersion = runCatching {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "Unknown"
            }.getOrDefault("Unknown")

            // Only a strictly lower installed version opens the dialog; equal or higher versions
            // give the no-update message.
            if (compareVersions(currentVersion, updateInfo.version) < 0) {
                showUpdateDialog(fragmentManager, updateInfo)
            } else root?.let { view ->
                Snackbar.make(
                    view,
                    context.getString(R.string.updater_no_update_message),
                    Snackbar.LENGTH_LONG,
                ).show()
            }
        }

        // A cancellation caught by runCatching goes on; any other failure in fetching or comparing
        // shows the generic error message.
        val error = result.exceptionOrNull()
        // Rethrowing passes cancellation on to the caller's scope instead of turning it into an
        // error message.
        if (error is CancellationException) throw error
        if (error != null) {
            root?.let { view ->
                Snackbar.make(
                    view,
                    context.getString(R.string.updater_generic_error_message),
                    Snackbar.LENGTH_LONG,
                ).show()
            }
        }
    }
}
