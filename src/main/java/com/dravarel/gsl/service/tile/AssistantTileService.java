/*
 * Describes the tile tied to AssistantShortcut: a label, a subtitle and an icon resource id, the
 * shortcut class and the preference key tile_assistant. All values are fixed in the constructor
 * and handed out unchanged by the getters it overrides from BaseTileService.
 */
package com.dravarel.gsl.service.tile;

import com.dravarel.gsl.R;
import com.dravarel.gsl.shortcut.AssistantShortcut;

import unnamed.BaseTileService;

public final class AssistantTileService extends BaseTileService {
    public final int label;
    public final int subtitle;
    public final int icon;
    public final Class shortcutClass;
    public final String preferenceKey;

    /**
     * Every field is final, so each getter returns the same value on every call.
     */
    public AssistantTileService() {
        label = R.string.assistant;
        subtitle = R.string.start_assistant;
        icon = R.drawable.ic_shortcut_assistant;
        shortcutClass = AssistantShortcut.class;
        preferenceKey = "tile_assistant";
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
