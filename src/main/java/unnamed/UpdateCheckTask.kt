package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.dravarel.gsl.R

class UpdateCheckTask(private val context: Context, private val root: View?, private val config: UpdateListener) {
    suspend fun check() {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        val activeNetwork = connectivityManager?.activeNetwork
        val networkCapabilities = activeNetwork?.let { connectivityManager?.getNetworkCapabilities(it) }

        // Missing service, no active network or no internet capability all count as offline.
        if (networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) != true) {
            root?.let { view ->
                te0.f(
                    view,
                    context.getString(R.string.updater_no_internet_message),
                ).g()
            }
            // Without a root view the offline case returns silently.
            return
        }

        val result = runCatching {
            val updateInfo = withContext(Dispatchers.IO) { fetchLatestRelease() }
            // A failed or null version lookup compares as "Unknown" rather than aborting the
            // check.
            val currentVersion = runCatching {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "Unknown"
            }.getOrDefault("Unknown")

            // An update dialog is shown only when the installed version sorts strictly lower than
            // the fetched one.
            if (compareVersions(currentVersion, updateInfo.version) < 0) {
                showUpdateDialog(config, updateInfo)
            } else root?.let { view ->
                te0.f(
                    view,
                    context.getString(R.string.updater_no_update_message),
                ).g()
            }
        }

        // Any failure in fetching or comparing, including cancellation caught by runCatching,
        // shows the generic error message.
        if (result.exceptionOrNull() != null) {
            root?.let { view ->
                te0.f(
                    view,
                    context.getString(R.string.updater_generic_error_message),
                ).g()
            }
        }
    }
}
