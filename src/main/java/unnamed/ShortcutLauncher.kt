package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import com.dravarel.gsl.activity.ShizukuSetupActivity

object ShortcutLauncher {
    /**
     * Starts the first intent that can start; shows [message] when none can.
     */
    @JvmStatic
    fun startFirstAvailable(activity: Activity, intents: List<Intent>, message: Int) {
        if (intents.none { launch(activity, it) }) showNotFound(activity, message)
    }

    /**
     * Starts an explicit component. A component that is not exported is refused by the system;
     * then the Shizuku setup opens to start it through Shizuku.
     */
    @JvmStatic
    fun startComponent(activity: Activity, component: ComponentName, message: Int) {
        try {
            activity.startActivity(Intent().setComponent(component))
        } catch (e: SecurityException) {
            activity.startActivity(
                Intent(activity, ShizukuSetupActivity::class.java)
                    .putExtra("shizuku_target_component", component.flattenToString())
                    .putExtra("shizuku_error_message", message)
            )
        } catch (e: ActivityNotFoundException) {
            showNotFound(activity, message)
        }
    }

    /**
     * Answers whether the intent started.
     */
    @JvmStatic
    fun launch(context: Context, intent: Intent): Boolean = try {
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    } catch (e: SecurityException) {
        false
    }

    @JvmStatic
    fun showNotFound(context: Context, message: Int) = showMessage(context, message)

    @JvmStatic
    fun showMessage(context: Context, message: Int) {
        Toast.makeText(context.applicationContext, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Applies the "select_theme" setting: "dark", "light", or anything else to follow the system.
     */
    @JvmStatic
    fun applyTheme(theme: String) {
        AppCompatDelegate.setDefaultNightMode(
            when (theme) {
                "dark" -> AppCompatDelegate.MODE_NIGHT_YES
                "light" -> AppCompatDelegate.MODE_NIGHT_NO
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }
}
