/*
 * Opens a games screen chosen by a stored boolean preference. When device_game_manager is true,
 * every GameActivities.components entry becomes an explicit launcher intent and the whole list
 * goes to the shared launcher. Otherwise a single fixed component is tried with its own not-found
 * string.
 */
package com.dravarel.gsl.shortcut;

import android.content.Intent;

import com.dravarel.gsl.R;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import unnamed.GameActivities;
import unnamed.LazyInitializer;
import unnamed.ComponentEntry;
import unnamed.Preferences;
import unnamed.ShortcutBase;
import unnamed.ShortcutLauncher;

public final class GamesShortcut extends ShortcutBase {

    /**
     * Preferences are created on the first getValue call, not when the shortcut object is
     * constructed.
     */
    public final Lazy preferences = LazyKt.lazy(new LazyInitializer(this, (byte) 1));

    @Override
    public void launch() {
        if (((Preferences) this.preferences.getValue()).sharedPreferences.getBoolean("device_game_manager", false)) {

            // Presized to the component count; the intents keep the list's order and each targets
            // its entry's package and class with MAIN and LAUNCHER set.
            ArrayList<Intent> intents = new ArrayList<>(GameActivities.components.size());

            for (ComponentEntry entry : GameActivities.components) {
                Intent i = new Intent();
                i.setClassName(entry.packageName, entry.className);
                i.setAction(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                intents.add(i);
            }

            ShortcutLauncher.startFirstAvailable(this, intents, R.string.game_manager_not_found);
            // Returning here keeps the fixed fallback below from also running.
            return;
        }

        Intent playGamesIntent = new Intent();
        playGamesIntent.setClassName("com.google.android.play.games", "com.google.android.apps.play.games.features.gamefolder.GameFolderTrampolineActivity");

        ShortcutLauncher.startFirstAvailable(this, CollectionsKt.listOf(playGamesIntent), R.string.play_games_not_found);
    }
}
