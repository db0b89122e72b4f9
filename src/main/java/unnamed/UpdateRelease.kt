package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.dravarel.gsl.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * The newest release: its version, the file name of its APK and where to download it.
 */
class ReleaseInfo(val version: String, val fileName: String, val url: String)

/**
 * Reads the latest release from the release feed (R.string.update_feed_url; the JVM property
 * "gsl.update_feed_url" points a run at another server): the tag is the version, the first asset
 * the file.
 */
fun fetchLatestRelease(context: Context): ReleaseInfo {
    /**
     * The system property is read first, so when it is set it overrides the resource. The tests
     * set it to point the check at their own server.
     */
    val address = System.getProperty("gsl.update_feed_url") ?: context.getString(R.string.update_feed_url)
    val connection = URL(address).openConnection() as HttpURLConnection
    try {
        // Both timeouts are 15 s, in milliseconds. A server that stalls ends in an exception
        // rather than a hung check.
        connection.connectTimeout = 15000
        connection.readTimeout = 15000
        connection.setRequestProperty("Accept", "application/json")
        // Any status but 200 throws, so a missing feed path fails here before any JSON is parsed.
        if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IllegalStateException("HTTP ${connection.responseCode}")
        val release = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
        // Only the first asset is used; an empty or missing assets array throws a JSONException.
        val asset = release.getJSONArray("assets").getJSONObject(0)
        // The tag "v3.5" gives the version "3.5".
        return ReleaseInfo(release.getString("tag_name").removePrefix("v"), asset.getString("name"), asset.getString("browser_download_url"))
    } finally {
        // Runs after both the return and any throw above, so the connection is always released.
        connection.disconnect()
    }
}

/**
 * Compares dotted versions numerically, part by part; missing parts count as 0 (3.4 = 3.4.0) and
 * 3.4 < 3.10.
 */
fun compareVersions(first: String, second: String): Int {
    val a = first.removePrefix("v").split('.')
    val b = second.removePrefix("v").split('.')
    for (i in 0 until maxOf(a.size, b.size)) {
        // A missing part and a non-numeric part both count as 0. "Unknown" against "3.4" compares
        // 0 with 3, so it is older. "3.4" against "3.10" compares 4 with 10.
        val x = a.getOrNull(i)?.toIntOrNull() ?: 0
        val y = b.getOrNull(i)?.toIntOrNull() ?: 0
        if (x != y) return x.compareTo(y)
    }
    return 0
}

fun showUpdateDialog(fragmentManager: FragmentManager, release: ReleaseInfo) {
    val dialog = UpdateDialogFragment()
    dialog.arguments = Bundle().apply {
        // These keys must match the ones read in UpdateDialogFragment, whose startDownload uses !!
        // on url and file_name.
        putString("version", release.version)
        putString("file_name", release.fileName)
        putString("url", release.url)
    }
    dialog.show(fragmentManager, "UpdateDialog")
}

/**
 * Names the new version; its download action hands the release to UpdateDownloader.
 */
class UpdateDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.updater_available_title)
            .setMessage(getString(R.string.updater_available_message, args.getString("version")))
            .setNegativeButton(R.string.updater_later, null)
            .setPositiveButton(R.string.updater_download) { _, _ -> startDownload(args) }
            .create()
    }

    private fun startDownload(args: Bundle) {
        val activity = requireActivity()
        // Runs in the activity's scope, not the fragment's, so the download outlives the dialog.
        // It is cancelled when the activity is destroyed.
        activity.lifecycleScope.launch {
            // The success callback is kind 0 and the failure callback is kind 1, matching
            // UpdateCallback.
            UpdateDownloader(activity, args.getString("url")!!, args.getString("file_name")!!,
                UpdateCallback(activity, 0), UpdateCallback(activity, 1), UpdateRepository(activity)).download()
        }
    }
}
