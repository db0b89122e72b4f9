/*
 * Exercises the settings fragment inside the manager screen: list summaries, the theme change, the
 * expandable shortcut options, the launch delay slider, the updater row and the library row. row()
 * lays the list out and returns the holder bound to a key, so tests can click rows and read their
 * views.
 */
package com.dravarel.gsl

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceViewHolder
import com.dravarel.gsl.activity.LibraryActivity
import com.dravarel.gsl.activity.ManagerActivity
import com.dravarel.gsl.fragments.preferences.ManagerSettingsFragment
import com.google.android.material.slider.Slider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.ShortcutRegistry

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Replaced by a test that needs a start with different stored values.
     */
    private lateinit var controller: ActivityController<ManagerActivity>

    @Before
    fun start() {
        // A fresh update stamp and the dismissed flag keep the update check and the warning dialog
        // out of every test. commit() writes both before the activity reads them.
        prefs().edit().putLong("update_checked", System.currentTimeMillis()).putBoolean("is_warn_dismissed", true).commit()
        controller = Robolectric.buildActivity(ManagerActivity::class.java).setup()
        idle()
    }

    private fun settings() = controller.get().supportFragmentManager.findFragmentById(R.id.manager_content) as ManagerSettingsFragment

    /**
     * Throws a NullPointerException when no preference has the key.
     */
    private fun <T : Preference> preference(key: String): T = settings().findPreference(key)!!

    /** The row that shows [key] on the screen. */
    private fun row(key: String): PreferenceViewHolder {
        idle()
        val list = settings().listView
        list.measure(0, 0)
        // Laying out on a 1080 by 4000 pixel area makes the RecyclerView attach rows. Only
        // attached rows are searched, so a row beyond that height would not be found.
        list.layout(0, 0, 1080, 4000)
        val adapter = list.adapter as PreferenceGroupAdapter
        // single fails unless exactly one laid-out row is bound to the key.
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as PreferenceViewHolder }
            .single { adapter.getItem(it.bindingAdapterPosition).key == key }
    }

    @Test
    fun themeAndAssistantListsShowTheirChoiceAndApplyTheTheme() {
        val theme = preference<ListPreference>("select_theme")
        assertEquals("Follow the system", theme.summary)
        // A true return means the change was accepted, and dark night mode is applied at once.
        assertTrue(theme.callChangeListener("dark"))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        val assistant = preference<ListPreference>("digital_assistant_shortcut")
        // The assistant choices are the registry's keys, in its insertion order.
        assertEquals(ShortcutRegistry.shortcuts.keys.toList(), assistant.entryValues.map { it.toString() })
        assertEquals(app().getString(R.string.not_set), assistant.summary)
        assistant.value = "lens"
        assertEquals("Lens", assistant.summary)
    }

    @Test
    fun shortcutOptionsExpandOnTapAndStayExpandedWhenRecreated() {
        val children = listOf("digital_assistant_shortcut", "device_game_manager", "shortcut_launch_delay")
        // The three options stay hidden until the group row is tapped; the tap also turns the
        // indicator by 180 degrees.
        assertFalse(children.any { preference<Preference>(it).isVisible })
        row("shortcut_options").itemView.performClick()
        assertTrue(children.all { preference<Preference>(it).isVisible })
        assertEquals(180f, row("shortcut_options").findViewById(R.id.expanded_indicator).rotation)

        // The expanded state survives recreation; a second tap hides the options and returns the
        // indicator to 0.
        controller.recreate()
        assertTrue(children.all { preference<Preference>(it).isVisible })
        row("shortcut_options").itemView.performClick()
        assertFalse(children.any { preference<Preference>(it).isVisible })
        assertEquals(0f, (row("shortcut_options").findViewById(R.id.expanded_indicator) as ImageView).rotation)
    }

    @Test
    fun launchDelaySliderStoresItsValueAndSnapsTheStoredOne() {
        prefs().edit().putString("shortcut_launch_delay", "1550").commit()
        // The activity is started again so it reads the stored 1550, which comes back as 1000.
        controller = Robolectric.buildActivity(ManagerActivity::class.java).setup()
        assertEquals("1000", prefs().getString("shortcut_launch_delay", null))
        row("shortcut_options").itemView.performClick()
        val delay = row("shortcut_launch_delay")
        (delay.findViewById(R.id.preference_slider) as Slider).value = 300f
        assertEquals("300", prefs().getString("shortcut_launch_delay", null))
        assertEquals("300 ms", (delay.findViewById(android.R.id.summary) as TextView).text.toString())
    }

    @Test
    fun updaterRowShowsTheVersionAndChecksForUpdates() {
        val updater = row("updater")
        assertEquals("Version 3.4", (updater.findViewById(android.R.id.summary) as TextView).text.toString())
        // No network is set up here, so the check ends with the no-internet message.
        updater.findViewById(R.id.check_updates).performClick()
        idleUntil { snackbarText(controller.get()) != null }
        assertEquals(app().getString(R.string.updater_no_internet_message), snackbarText(controller.get()))
    }

    @Test
    fun libraryRowOpensTheLibraryScreen() {
        row("used_library").itemView.performClick()
        assertEquals(LibraryActivity::class.java.name, shadowOf(app()).nextStartedActivity.component!!.className)
    }
}
