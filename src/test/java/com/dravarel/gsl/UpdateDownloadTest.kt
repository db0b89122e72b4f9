/*
 * Robolectric tests of the update download: the downloader enqueues a request in the shadow
 * DownloadManager, each test sets that request's status and sizes as the system would, and poll()
 * advances the main looper so the downloader's next status read runs. Progress and failure show as
 * toasts, success starts the installer on a content URI, and cancelling the coroutine removes the
 * request. start() stores a fresh update check and a dismissed warning before building
 * ManagerActivity; downloads begin either from the update dialog's positive button or from
 * download().
 */
package com.dravarel.gsl

import android.app.DownloadManager
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.dravarel.gsl.activity.ManagerActivity
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowToast
import unnamed.ReleaseInfo
import unnamed.UpdateCallback
import unnamed.UpdateDownloader
import unnamed.UpdateRepository
import unnamed.showUpdateDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UpdateDownloadTest {
    private lateinit var activity: ManagerActivity

    @Before
    fun start() {
        // Both values are written before the activity is built, so its startup sees a check made
        // just now and the warning already dismissed.
        prefs().edit().putLong("update_checked", System.currentTimeMillis()).putBoolean("is_warn_dismissed", true).commit()
        activity = Robolectric.buildActivity(ManagerActivity::class.java).setup().get()
        idle()
    }

    /**
     * A getter, so each use takes the shadow of the activity's current DownloadManager.
     */
    private val downloads get() = shadowOf(activity.getSystemService(DownloadManager::class.java))

    /**
     * The download runs in the activity's lifecycleScope, so cancelling the returned Job stops it;
     * the following idle() runs it up to its first suspension, by which time the request is
     * enqueued.
     */
    private fun download(context: Context = activity) = activity.lifecycleScope.launch {
        UpdateDownloader(context, "http://127.0.0.1:8099/download/gsl.apk", "gsl.apk",
            UpdateCallback(activity, 0), UpdateCallback(activity, 1), UpdateRepository(activity)).download()
    }.also { idle() }

    /** The request that the download enqueued, to report its statuses as the system would. */
    private fun request(): ShadowDownloadManager.ShadowRequest =
        shadowOf((0L..10L).firstNotNullOf { downloads.getRequest(it) })

    /**
     * Each poll advances simulated time by 300 ms and runs whatever falls due in that span.
     */
    private fun poll() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun dialogDownloadReportsProgressAndEndsInTheInstaller() {
        showUpdateDialog(activity.supportFragmentManager, ReleaseInfo("3.5", "gsl.apk", "http://127.0.0.1:8099/download/gsl.apk"))
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("UpdateDialog") as DialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val request = request()
        assertEquals("http://127.0.0.1:8099/download/gsl.apk", request.uri.toString())
        assertEquals("gsl.apk", request.title)

        // 512 of 2048 bytes is a quarter, so the progress toast must read with 25.
        request.status = DownloadManager.STATUS_RUNNING
        request.totalSize = 2048
        request.bytesSoFar = 512
        poll()
        assertEquals(activity.getString(R.string.updater_downloading, 25), toast())

        request.status = DownloadManager.STATUS_SUCCESSFUL
        poll()
        // Success must start ACTION_VIEW on the app provider's downloads/gsl.apk URI with the
        // package archive type and FLAG_GRANT_READ_URI_PERMISSION, giving the installer read
        // access to that one URI.
        val install = shadowOf(app()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("content://com.dravarel.gsl.provider/downloads/gsl.apk", install.data.toString())
        assertEquals("application/vnd.android.package-archive", install.type)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun failedOrVanishedDownloadReportsFailure() {
        download()
        request().status = DownloadManager.STATUS_FAILED
        poll()
        assertEquals(activity.getString(R.string.updater_download_failed), toast())

        // Reset so the second check cannot pass on the first failure's toast.
        ShadowToast.reset()
        download()
        // Searching from 10 downward picks the highest id, the download just started, instead of
        // the first one's request.
        val second = (10L downTo 0L).firstNotNullOf { downloads.getRequest(it) }
        // Removing the request leaves the downloader's next read with nothing to find, and that
        // vanished download must also end in the failure toast with no installer started.
        activity.getSystemService(DownloadManager::class.java)!!.remove(shadowOf(second).id)
        poll()
        assertEquals(activity.getString(R.string.updater_download_failed), toast())
        assertNull(shadowOf(app()).nextStartedActivity)
    }

    @Test
    fun leavingDuringTheDownloadRemovesIt() {
        val job = download()
        val request = request()
        request.status = DownloadManager.STATUS_RUNNING
        poll()
        // idle() after cancel lets the cancellation run, which must remove the request, so looking
        // up its id returns null.
        job.cancel()
        idle()
        assertNull(downloads.getRequest(request.id))
    }

    @Test
    fun noDownloadManagerReportsItUnavailable() {
        // Only the download service lookup returns null, so every other service still comes from
        // the activity and the unavailable toast traces to that one lookup.
        val withoutDownloads = object : ContextWrapper(activity) {
            override fun getSystemService(name: String): Any? = if (name == Context.DOWNLOAD_SERVICE) null else super.getSystemService(name)
        }
        download(withoutDownloads)
        assertEquals(activity.getString(R.string.updater_download_unavailable), toast())
    }
}
