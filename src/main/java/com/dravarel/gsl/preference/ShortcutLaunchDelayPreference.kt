/*
 * Stores a launch delay as a string preference and edits it with a Material slider that runs from
 * 0 to 1000 in steps of 100. When the preference is first set up, the stored value is parsed,
 * clamped, snapped to a step and written back, so storage and slider start out in agreement. Each
 * bind configures the slider again from sliderValue, then attaches a change listener that receives
 * this preference and the row's summary view.
 */
package com.dravarel.gsl.preference

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.google.android.material.slider.Slider
import com.dravarel.gsl.R
import unnamed.DelayChangeListener
import unnamed.DelayLabelFormatter
import unnamed.SummaryHelper

class ShortcutLaunchDelayPreference : Preference {

    /**
     * Delay shown on the slider; onSetInitialValue keeps it a multiple of 100 between 0 and 1000.
     */
    var sliderValue: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutResource = R.layout.preference_material_slider
        // Clicks on the row itself are not handled; input comes only through the slider.
        isSelectable = false
        summaryProvider = SummaryHelper()
    }

    /**
     * The XML default is read as a string to match the string-based storage.
     */
    override fun onGetDefaultValue(array: TypedArray, index: Int): Any? = array.getString(index)

    override fun onSetInitialValue(defaultValue: Any?) {
        // A missing or non-numeric string falls back to 0; for example "750" becomes 700, "-5"
        // becomes 0 and "2500" becomes 1000.
        val value = getPersistedString(defaultValue as? String)?.toLongOrNull() ?: 0L
        // Clamp to the slider range and snap down to a whole step of 100
        sliderValue = value.coerceIn(0L, 1000L).toInt() / 100 * 100
        // Writes the snapped value back, so a stored "750" is replaced by "700".
        persistString(sliderValue.toString())
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val slider = holder.findViewById(R.id.preference_slider) as Slider
        val summaryView = holder.findViewById(android.R.id.summary) as TextView

        slider.run {
            // Views are rebound as the list scrolls, so listeners from an earlier bind are removed
            // first; otherwise they would stack up, each holding an old summary view.
            clearOnChangeListeners()
            valueFrom = 0f
            valueTo = 1000f
            stepSize = 100f
            // Range and step are set before the value, and sliderValue is always a step multiple
            // within range, which the slider's step size requires.
            value = sliderValue.toFloat()
            isEnabled = this@ShortcutLaunchDelayPreference.isEnabled
            contentDescription = this@ShortcutLaunchDelayPreference.title

            setLabelFormatter(DelayLabelFormatter(this@ShortcutLaunchDelayPreference))

            val spacing = this@ShortcutLaunchDelayPreference.context.resources
                .getDimensionPixelSize(R.dimen.preference_slider_horizontal_spacing)
            val trackPadding = trackSidePadding
            // Shift the slider so its track lines up with the preference's horizontal spacing
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // For example, a spacing of 16 px and a track padding of 10 px gives a 6 px margin
                // on each side.
                marginStart = spacing - trackPadding
                marginEnd = spacing - trackPadding
                // The params are assigned back so the new margins take effect in layout.
                layoutParams = this
            }

            // The listener is added last so that setting the value above does not trigger it.
            addOnChangeListener(DelayChangeListener(this@ShortcutLaunchDelayPreference, summaryView))
        }
    }
}
