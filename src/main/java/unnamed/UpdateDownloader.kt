/*
 * Queues a download of url into the app's external Downloads folder under fileName through
 * DownloadManager, with a visible notification. It then hands the download id and target file to
 * monitorDownload, which reports progress to the repository and completion to onSuccess or
 * onFailure. Without a DownloadManager, only repository.onUnavailable runs, on the main thread.
 */
package unnamed

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File

class UpdateDownloader(private val context: Context, private val url: String, private val fileName: String, private val onSuccess: UpdateCallback, private val onFailure: UpdateCallback, private val repository: UpdateRepository) {
    suspend fun download() {
        val downloadManager = context.getSystemService(DownloadManager::class.java) ?: run {
            // No download service available: report it on the main thread.
            withContext(Dispatchers.Main) { repository.onUnavailable() }
            return
        }

        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(fileName)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)

        val downloadId = downloadManager.enqueue(request)
        // Built from the same directory and name as the request destination, so the monitor checks
        // the file that DownloadManager writes.
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
        ShizukuBinder.KIND_ONE.monitorDownload(
            downloadManager,
            downloadId,
            file,
            repository::onProgress,
            onSuccess::onDone,
            { onFailure.onDone(null) }
        )
    }
}
