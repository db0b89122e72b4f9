/*
 * Keeps the chosen theme as a string in the "settings" Preferences DataStore. ThemePreferences
 * writes it with saveTheme and publishes it through themeFlow, which reads "system" until
 * something is saved.
 */
package com.dravarel.gsl.fragments.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The app's preferences DataStore, in the file "settings".
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

class ThemePreferences(private val context: Context) {

    // Emits again on each DataStore change and falls back to "system" when the key has never been
    // written.
    val themeFlow: Flow<String> = context.dataStore.data.map { prefs ->
        prefs[THEME_KEY] ?: "system"
    }

    suspend fun saveTheme(theme: String) {
        context.dataStore.edit { prefs ->
            // Unknown theme values are stored as "system"
            prefs[THEME_KEY] = when (theme) {
                "system", "dark", "light" -> theme
                else -> "system"
            }
        }
    }

    companion object {
        /**
         * themeFlow and saveTheme share this key, so renaming it would leave themes that are
         * already stored unread.
         */
        private val THEME_KEY = stringPreferencesKey("theme_key")
    }
}
