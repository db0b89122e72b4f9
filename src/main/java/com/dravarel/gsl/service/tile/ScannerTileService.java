/*
 * Describes the tile tied to ScannerShortcut: label, subtitle and icon resource ids, the shortcut
 * class and the preference key tile_scanner. The values are fixed in the constructor and returned
 * unchanged by the getters it overrides from BaseTileService.
 */
package com.dravarel.gsl.service.tile;

import com.dravarel.gsl.R;
import com.dravarel.gsl.shortcut.ScannerShortcut;

import unnamed.BaseTileService;

public final class ScannerTileService extends BaseTileService {
    public final int label;
    public final int subtitle;
    public final int icon;
    public final Class shortcutClass;
    public final String preferenceKey;

    /**
     * Every field is final, so each getter returns the same value on every call.
     */
    public ScannerTileService() {
        label = R.string.scanner;
        subtitle = R.string.scan_code;
        icon = R.drawable.ic_shortcut_scanner;
        shortcutClass = ScannerShortcut.class;
        preferenceKey = "tile_scanner";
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
