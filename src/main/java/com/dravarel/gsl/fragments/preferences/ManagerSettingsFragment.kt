package com.dravarel.gsl.fragments.preferences

import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import com.dravarel.gsl.R
import unnamed.ShizukuBinder
import unnamed.ShortcutLauncher

/**
 * The manager screen's settings rows (R.xml.manager_preferences).
 */
class ManagerSettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.manager_preferences, rootKey)
        findPreference<ListPreference>("select_theme")!!.apply {
            summaryProvider = ShizukuBinder.KIND_ONE
            setOnPreferenceChangeListener { _, theme ->
                ShortcutLauncher.applyTheme(theme as String)
                true
            }
        }
        findPreference<ListPreference>("digital_assistant_shortcut")!!.summaryProvider = ShizukuBinder.KIND_ONE
    }
}
