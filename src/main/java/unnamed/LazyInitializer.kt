package unnamed

import android.app.Activity
import android.content.Context

/**
 * Creates a lazy value of [owner], chosen by [kind]: 1 the default preferences, 2 the library
 * screen's views, 4 the manager screen's views.
 */
class LazyInitializer(private val owner: Any, private val kind: Byte) : () -> Any {
    override fun invoke(): Any = when (kind.toInt()) {
        1 -> (owner as Context).let { Preferences(it.getSharedPreferences(PreferenceFiles.defaultName(it), Context.MODE_PRIVATE)) }
        2 -> LibraryBinding.inflate((owner as Activity).layoutInflater)
        4 -> ManagerBinding.inflate((owner as Activity).layoutInflater)
        else -> throw IllegalArgumentException("Unknown kind $kind")
    }
}
