package unnamed

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Reads the library information and hands the resulting list to [listener] on the main thread.
 */
class LibraryInfoLoader(private val config: pv, private val listener: FlowCollector<Any?>) {
    suspend fun loadLibraries() {
        val libs = this.listener
        val context = this.config.b
        val libsConfig = this.config.c

        // Any failure reading the library data is logged and answered with an empty list, so the
        // collector always receives a result.
        val libsResult = try {
            config.d.c()
        } catch (e: Throwable) {
            Log.e("AboutLibraries", "Unable to read the library information", e)
            withContext(Dispatchers.Main) { ShizukuSetupContinuation(libs, 0.toByte()).invoke() }
            // Return after the fallback emit so a second list is never sent.
            return
        }
        val libraries = libsResult.a

        val libsList = ArrayList<Any>()
        // A missing package entry only drops the header icon; loading continues with a null icon.
        val applicationInfo = try {
            context.packageManager.getApplicationInfo(context.packageName, 0)
        } catch (e: Exception) {
            null
        }
        val applicationIcon = applicationInfo?.loadIcon(context.packageManager)

        // The header is only added when it has something to show.
        if (libsConfig.h && (libsConfig.k || libsConfig.n || libsConfig.p)) {
            libsList += es().also {
                it.b = libsConfig
                it.d = this.config.e
                it.c = this.config.f
                it.e = applicationIcon
            }
        }

        for (library in libraries) {
            libsList += ev(library, libsConfig)
        }

        // Emission is moved to the main thread because this method runs on the IO dispatcher.
        withContext(Dispatchers.Main) { libs.emit(libsList) }
    }

    suspend fun loadLibrariesFlow() {
        // Show a loading entry first, then load on the IO dispatcher.
        listener.emit(listOf(cy()))
        // A fresh loader with the same config and listener does the work, so the loading entry
        // emitted above is replaced by the final list.
        withContext(Dispatchers.IO) { LibraryInfoLoader(config, listener).loadLibraries() }
    }
}
