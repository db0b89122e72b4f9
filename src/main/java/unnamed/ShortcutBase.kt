package unnamed

import android.content.ComponentName
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.dravarel.gsl.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A shortcut: on create it waits the launch delay of the settings ("shortcut_launch_delay", in
 * milliseconds), calls [launch] and closes.
 */
abstract class ShortcutBase : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = getSharedPreferences(PreferenceFiles.defaultName(this), MODE_PRIVATE)
        val delayMillis = prefs.getString("shortcut_launch_delay", null)?.toLongOrNull() ?: 0L
        lifecycleScope.launch {
            delay(delayMillis)
            launch()
            finish()
        }
    }

    /**
     * Opens the music search history of Now Playing, which is not exported on every device.
     */
    open fun launch() {
        ShortcutLauncher.startComponent(
            this,
            ComponentName("com.google.intelligence.sense", "com.google.intelligence.sense.ambientmusic.history.HistoryActivity"),
            R.string.google_not_found
        )
    }
}
