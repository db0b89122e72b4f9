/*
 * Describes the tile tied to QuickShareShortcut: label, subtitle and icon resource ids, the
 * shortcut class and the preference key tile_quick_share. All values are fixed in the constructor
 * and handed out unchanged by the getters it overrides from BaseTileService.
 */
package com.dravarel.gsl.service.tile;

import com.dravarel.gsl.R;
import com.dravarel.gsl.shortcut.QuickShareShortcut;

import unnamed.BaseTileService;

public final class QuickShareTileService extends BaseTileService {
    public final int label;
    public final int subtitle;
    public final int icon;
    public final Class shortcutClass;
    public final String preferenceKey;

    /**
     * Every field is final, so each getter returns the same value on every call.
     */
    public QuickShareTileService() {
        label = R.string.quick_share;
        subtitle = R.string.share_files;
        icon = R.drawable.ic_shortcut_quick_share;
        shortcutClass = QuickShareShortcut.class;
        preferenceKey = "tile_quick_share";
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
