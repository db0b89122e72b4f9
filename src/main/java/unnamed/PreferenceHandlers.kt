package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.dravarel.gsl.R
import com.dravarel.gsl.preference.ExpandablePreference
import com.dravarel.gsl.preference.ShortcutLaunchDelayPreference
import com.dravarel.gsl.preference.UpdaterPreference
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.Slider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Taps on the settings rows' own views, by [kind]: 1 toggles an ExpandablePreference group, 2 runs
 * the update check of an UpdaterPreference row.
 */
class ClickHandler(private val first: Any, private val second: Any, private val kind: Byte) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind.toInt()) {
            1 -> {
                val indicator = first as ImageView
                val group = second as ExpandablePreference
                group.expanded = !group.expanded
                for (i in 0 until group.preferenceCount) group.getPreference(i).isVisible = group.expanded
                indicator.rotation = if (group.expanded) 180f else 0f
            }
            2 -> {
                val preference = first as UpdaterPreference
                val holder = second as PreferenceViewHolder
                if (preference.updater?.job?.isActive == true) return
                val activity = preference.context.findActivity()
                preference.updater = Updater(preference.scope.launch(
                    block = UpdateCheckTask(activity, holder.itemView, activity.supportFragmentManager)))
            }
        }
    }

    private fun Context.findActivity(): FragmentActivity {
        var context = this
        while (context !is FragmentActivity) context = (context as ContextWrapper).baseContext
        return context
    }
}

/**
 * A settings row's own tap, by [kind]: 1 performs the preference's click.
 */
class PreferenceClickHandler(private val preference: Preference, private val kind: Byte) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind.toInt() == 1) preference.performClick()
    }
}

/**
 * The update check that an UpdaterPreference row runs.
 */
class Updater(val job: Job)

/**
 * The launch delay's summary: the stored delay in milliseconds.
 */
class SummaryHelper : Preference.SummaryProvider<ShortcutLaunchDelayPreference> {
    override fun provideSummary(preference: ShortcutLaunchDelayPreference): CharSequence =
        preference.context.getString(R.string.pref_launch_delay_summary, preference.sliderValue)
}

/**
 * The launch delay slider's label, in milliseconds.
 */
class DelayLabelFormatter(private val preference: ShortcutLaunchDelayPreference) : LabelFormatter {
    override fun getFormattedValue(value: Float): String =
        preference.context.getString(R.string.pref_launch_delay_summary, value.toInt())
}

/**
 * Stores the slider's value, snapped to its step, and shows it in the summary.
 */
class DelayChangeListener(private val preference: ShortcutLaunchDelayPreference, private val summary: TextView) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        preference.sliderValue = value.toInt() / 100 * 100
        preference.sharedPreferences?.edit()?.putString(preference.key, preference.sliderValue.toString())?.apply()
        summary.text = preference.summary
    }
}
