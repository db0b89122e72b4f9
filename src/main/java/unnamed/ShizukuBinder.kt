/*
 * Binds a Shizuku-hosted service by suspending a coroutine until the connection is resolved, and
 * builds on that to report whether a component's permission is available. Binding goes through
 * ServiceRegistry, ServiceBinder and ServiceConnectionImpl, which share one done flag so that only
 * one path finishes the call. The companion also creates requests with random ids and opens an APK
 * through a FileProvider URI. Instances, chosen by a kind byte, supply preference summaries and
 * poll DownloadManager until a download ends.
 */
package unnamed

import android.app.DownloadManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import androidx.core.content.FileProvider
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.dravarel.gsl.R
import com.dravarel.gsl.service.ShizukuService
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * The kind byte picks the summary branch in provideSummary, where 14 means an EditTextPreference
 * and any other value a ListPreference, so the shared instances for kinds 1 to 8 all take the list
 * branch.
 */
open class ShizukuBinder(@JvmField val kind: Byte) : Preference.SummaryProvider<Preference>, CustomBinder, BinderFeature {
    companion object {
        @JvmField
        var sInstance: ShizukuBinder? = null
        @JvmField
        var sLastInstance: ShizukuBinder? = null
        /**
         * There is one shared instance for each kind from 1 to 8, and each is created when the
         * companion is initialised.
         */
        @JvmField
        val KIND_ONE = ShizukuBinder(1.toByte())
        @JvmField
        val KIND_TWO = ShizukuBinder(2.toByte())
        @JvmField
        val KIND_THREE = ShizukuBinder(3.toByte())
        @JvmField
        val KIND_FOUR = ShizukuBinder(4.toByte())
        @JvmField
        val KIND_FIVE = ShizukuBinder(5.toByte())
        @JvmField
        val KIND_SIX = ShizukuBinder(6.toByte())
        @JvmField
        val KIND_SEVEN = ShizukuBinder(7.toByte())
        @JvmField
        val KIND_EIGHT = ShizukuBinder(8.toByte())

        /**
         * Suspends until the continuation is resumed, either by the ServiceConnectionImpl given
         * the continuation or by the failure path below.
         */
        @JvmStatic
        suspend fun bindShizukuService(context: Context): BoundService =
            suspendCancellableCoroutine { continuation ->
                val component = ComponentName(context, ShizukuService::class.java)
                val options = ServiceOptions(component)
                options.bound = false
                options.tag = "shizuku"
                options.key = "gsl_shizuku"

                // The connection, the cancellation handler and the failure path share this flag,
                // and whichever sets it first owns the cleanup or the resume.
                val done = AtomicBoolean(false)
                lateinit var connection: ServiceConnection
                connection = ServiceConnectionImpl(continuation, options, done)
                // The handler is registered before the bind starts, so a cancellation during setup
                // still unbinds, but only if nothing else has finished the call.
                continuation.invokeOnCancellation {
                    if (done.compareAndSet(false, true)) {
                        ServiceBinder.unbindService(options, connection)
                    }
                }
                val key = options.key ?: component.className
                try {
                    // Binds that use the same key share one record, and the connection is added
                    // before addUserService so that the record already holds it when the service
                    // responds.
                    var entry = ServiceRegistry.services[key]
                    if (entry == null) {
                        entry = ServiceRecord(options)
                        ServiceRegistry.services[key] = entry
                    }
                    entry.connections.add(connection)
                    try {
                        val service = ServiceBinder.requireService()
                        val bundle = options.toBundle()
                        service.addUserService(entry, bundle)
                    } catch (e: RemoteException) {
                        // The wrapper is caught by the outer catch, so the continuation fails with
                        // a RuntimeException whose cause is the RemoteException.
                        throw RuntimeException(e)
                    }
                } catch (e: Throwable) {
                    // The failed bind leaves the record it joined.
                    ServiceRegistry.services[key]?.connections?.remove(connection)
                    // Only the first of binding failure or cancellation may finish the continuation.
                    if (done.compareAndSet(false, true)) {
                        continuation.resumeWith(Result.failure(e))
                    }
                }
            }

        @JvmStatic
        fun createRequest(kind: RequestKind?, config: RequestConfig, arguments: Bundle?, values: RequestValues, callback: RequestCallback?): RequestImpl {
            // Each call draws a fresh random UUID string, so two requests built from equal
            // arguments still get different ids.
            val requestId: String = UUID.randomUUID().toString()
            return RequestImpl(kind, config, arguments, values, callback, requestId, null)
        }

        @JvmStatic
        fun shareFileWithProvider(context: Context, file: File) {
            // The authority is the package name plus ".provider", so a provider declared with that
            // exact authority is needed, and a file outside its configured paths makes
            // getUriForFile throw.
            val authority = "${context.packageName}.provider"
            val uri = FileProvider.getUriForFile(context, authority, file)

            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                // NEW_TASK allows starting from a context that is not an activity, and the read
                // grant lets the APK viewer open the content URI.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }

            context.startActivity(intent)
        }

        @JvmStatic
        suspend fun checkPermission(context: Context, component: ComponentName): PermissionState {
            val service = try {
                bindShizukuService(context)
            } catch (e: Throwable) {
                // A cancelled caller stops here; a SecurityException anywhere in the cause chain
                // means permission is missing.
                if (e is CancellationException) throw e
                // Walks the whole cause chain, so a RuntimeException wrapping a SecurityException
                // still returns PERMISSION_REQUIRED, and any other failure returns UNAVAILABLE.
                for (cause in generateSequence(e) { it.cause }) {
                    if (cause is SecurityException) {
                        return PermissionState.PERMISSION_REQUIRED
                    }
                }
                return PermissionState.UNAVAILABLE
            }
            try {
                // The lookup runs on the IO dispatcher, and the finally block releases the binder
                // whether it returns or throws, swallowing release errors so they cannot replace
                // the result.
                return withContext(Dispatchers.IO) { service.resolvePermission(component) }
            } finally {
                try {
                    ServiceBinder.release(service.binder)
                } catch (_: Throwable) {
                }
            }
        }
    }

    /**
     * Intentionally empty: changes are ignored.
     */
    override fun onChanged(x: PreferenceState, z: Boolean) {
    }

    override fun provideSummary(preference: Preference): CharSequence? {
        when (kind.toInt()) {
            14 -> {
                val editTextPreference = preference as EditTextPreference
                return if (TextUtils.isEmpty(editTextPreference.text)) editTextPreference.context.getString(R.string.not_set) else editTextPreference.text
            }
            else -> {
                val listPreference = preference as ListPreference
                val entries: Array<CharSequence>? = listPreference.entries
                val index: Int = listPreference.findIndexOfValue(listPreference.value)
                var summary: CharSequence? = null
                // For example, value "b" with entry values [a, b] and entries [X, Y] gives index 1
                // and the summary "Y", while a value not in the list gives -1 and the not_set
                // string.
                if (TextUtils.isEmpty(if (index >= 0 && entries != null) entries[index] else null)) {
                    summary = listPreference.context.getString(R.string.not_set)
                } else {
                    val valueIndex: Int = listPreference.findIndexOfValue(listPreference.value)
                    if (valueIndex >= 0 && entries != null) {
                        summary = entries[valueIndex]
                    }
                }
                return summary
            }
        }
    }

    /**
     * True only for instances of the ExtendedBinder subtype.
     */
    fun isExtended(): Boolean {
        return this is ExtendedBinder
    }

    fun scrollBy(f: Float, f2: Float, f3: Float, consumer: ScrollTarget) {
        // Only f is used, as the x position; the y position is fixed at 0, and f2 and f3 are
        // ignored.
        consumer.scrollTo(f, 0.0f)
    }

    /**
     * Always returns false, whatever the state.
     */
    override fun canHandle(x: PreferenceState): Boolean {
        return false
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageSignatures(packageManager: PackageManager, packageName: String): Array<Signature>? {
        // Without GET_SIGNATURES the returned signatures array is not filled in. An unknown package
        // throws NameNotFoundException.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    // Polls the download until it finishes, fails, or the coroutine is no longer active.
    suspend fun monitorDownload(
        manager: DownloadManager,
        downloadId: Long,
        destinationFile: File,
        onProgress: (Int) -> Unit,
        onComplete: (File) -> Unit,
        onFailure: () -> Unit
    ) {
        try {
            // Each pass opens a fresh cursor, waits 1000 ms between polls while the download is
            // paused, and waits 300 ms in every other unfinished state.
            while (coroutineContext.isActive) {
                val query = DownloadManager.Query().setFilterById(downloadId)
                val cursor = manager.query(query)

                // A null or empty cursor means the id matches no download, and that is reported as
                // a failure.
                if (cursor == null || !cursor.moveToFirst()) {
                    cursor?.close()
                    withContext(Dispatchers.Main) { onFailure() }
                    return
                }

                val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                val bytesSoFarIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                val totalSizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)

                // Without a status column the outcome cannot be known, so this fails, whereas
                // missing byte columns only default to 0.
                if (statusIndex == -1) {
                    cursor.close()
                    withContext(Dispatchers.Main) { onFailure() }
                    return
                }

                val status = cursor.getInt(statusIndex)
                val bytesDownloaded = if (bytesSoFarIndex != -1) cursor.getLong(bytesSoFarIndex) else 0L
                val totalSizeBytes = if (totalSizeIndex != -1) cursor.getLong(totalSizeIndex) else 0L

                // The cursor is closed before any suspension, so it is never held across a delay
                // or a switch to the main thread.
                cursor.close()

                // While the download is paused, no progress is reported.
                if (status == DownloadManager.STATUS_PAUSED) {
                    delay(1000.milliseconds)
                    continue
                }

                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    withContext(Dispatchers.Main) { onComplete(destinationFile) }
                    return
                }

                if (status == DownloadManager.STATUS_FAILED) {
                    withContext(Dispatchers.Main) { onFailure() }
                    return
                }

                // A total of 0 or less means the size is unknown, so progress is skipped;
                // otherwise, for example, 100 × 512000 / 2048000 = 25, computed as a Long first
                // and truncated by integer division.
                if (totalSizeBytes > 0) {
                    val progress = (100L * bytesDownloaded / totalSizeBytes).toInt()
                    withContext(Dispatchers.Main) { onProgress(progress) }
                }
                delay(300.milliseconds)
            }
        } catch (e: CancellationException) {
            // Cancelled in a delay or a hand-off to the main thread: the download is removed as
            // below, then the cancellation goes on.
            manager.remove(downloadId)
            // The rethrow keeps the cancellation going to the caller after the cleanup.
            throw e
        }
        // Reached when the loop exits because the coroutine stopped being active; the finished,
        // failed and missing cases return before this removal.
        manager.remove(downloadId)
    }
}
