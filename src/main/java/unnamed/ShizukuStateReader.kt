package unnamed

import android.content.Context
import android.content.pm.PackageManager
import rikka.shizuku.Shizuku

object ShizukuStateReader {
    /**
     * Reads the state from the Shizuku API: a server that answers, its version, then the permission.
     */
    @JvmStatic
    fun readState(context: Context): ShizukuState {
        if (!Shizuku.pingBinder()) {
            val installed = try {
                context.packageManager.getPackageInfo(SHIZUKU_PACKAGE, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
            return if (installed) ShizukuState.NOT_RUNNING else ShizukuState.NOT_INSTALLED
        }
        if (Shizuku.isPreV11() || Shizuku.getVersion() < 11) return ShizukuState.UNSUPPORTED
        return if (Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED) ShizukuState.READY
        else ShizukuState.PERMISSION_REQUIRED
    }

    const val SHIZUKU_PACKAGE = "moe.shizuku.privileged.api"
}
