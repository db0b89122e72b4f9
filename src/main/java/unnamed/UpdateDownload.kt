package unnamed

import android.app.Activity
import android.widget.Toast
import com.dravarel.gsl.R
import java.io.File

/**
 * Ends an update download: kind 0 opens the finished file for install, kind 1 reports a failure.
 */
class UpdateCallback(private val activity: Activity, private val kind: Int) {
    fun onDone(file: File?) {
        // Only kind 0 with a file hands it on for install; kind 1, any other kind, or a null file
        // shows the failure message.
        if (kind == 0 && file != null) ShizukuBinder.shareFileWithProvider(activity, file)
        else ShortcutLauncher.showMessage(activity, R.string.updater_download_failed)
    }
}

/**
 * Shows an update download's progress, in whole percent, each time it changes.
 */
class UpdateRepository(private val activity: Activity) {
    /**
     * Starts at -1, which no percent equals, so the first report always shows, even 0.
     */
    private var shown = -1

    fun onProgress(percent: Int) {
        // A repeated percent shows no new toast.
        if (percent == shown) return
        shown = percent
        Toast.makeText(activity, activity.getString(R.string.updater_downloading, percent), Toast.LENGTH_SHORT).show()
    }

    fun onUnavailable() = ShortcutLauncher.showMessage(activity, R.string.updater_download_unavailable)
}
