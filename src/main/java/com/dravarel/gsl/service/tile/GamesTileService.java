/*
 * Describes the tile tied to GamesShortcut: label, subtitle and icon resource ids, the shortcut
 * class and the preference key tile_games. The values are fixed in the constructor and returned
 * unchanged by the getters it overrides from BaseTileService.
 */
package com.dravarel.gsl.service.tile;

import com.dravarel.gsl.R;
import com.dravarel.gsl.shortcut.GamesShortcut;

import unnamed.BaseTileService;

public final class GamesTileService extends BaseTileService {
    public final int label;
    public final int subtitle;
    public final int icon;
    public final Class shortcutClass;
    public final String preferenceKey;

    /**
     * Every field is final, so each getter returns the same value on every call.
     */
    public GamesTileService() {
        label = R.string.games;
        subtitle = R.string.open_games;
        icon = R.drawable.ic_shortcut_games;
        shortcutClass = GamesShortcut.class;
        preferenceKey = "tile_games";
    }

    @Override
    public final int getLabel() {
        return label;
    }

    @Override
    public final int getSubtitle() {
        return subtitle;
    }

    @Override
    public final int getIcon() {
        return icon;
    }

    @Override
    public final Class getShortcutClass() {
        return shortcutClass;
    }

    @Override
    public final String getPreferenceKey() {
        return preferenceKey;
    }
}
