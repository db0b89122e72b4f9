/*
 * Opens one of three Google web pages as a coroutine body. Because it is a suspend
 * (CoroutineScope) -> Unit, an instance can be passed straight to launch as its block.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dravarel.gsl.R
import kotlinx.coroutines.CoroutineScope

/**
 * Opens a Google page, chosen by [kind]: 1 finance, 2 shopping, 3 travel.
 */
class ShortcutRoutine(private val activity: Activity, private val kind: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any kind other than 1 or 2, including 0 or 3, falls through to the travel page.
        val page = when (kind.toInt()) {
            1 -> "https://www.google.com/finance/"
            2 -> "https://shopping.google.com/"
            else -> "https://www.google.com/travel/"
        }
        // A single VIEW intent is handed over, with the no_browser_found string as the message.
        ShortcutLauncher.startFirstAvailable(activity, listOf(Intent(Intent.ACTION_VIEW, Uri.parse(page))), R.string.no_browser_found)
    }
}
