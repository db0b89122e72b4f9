/*
 * Maps each shortcut id to the class that handles it, filled once by the static block when the
 * class loads. Iteration follows insertion order, and the settings screen's digital assistant list
 * offers exactly these keys in this order.
 */
package unnamed;

import com.dravarel.gsl.service.MusicSearchHistory;
import com.dravarel.gsl.shortcut.AssistantShortcut;
import com.dravarel.gsl.shortcut.FilesShortcut;
import com.dravarel.gsl.shortcut.FinanceShortcut;
import com.dravarel.gsl.shortcut.GamesShortcut;
import com.dravarel.gsl.shortcut.IncognitoShortcut;
import com.dravarel.gsl.shortcut.LensShortcut;
import com.dravarel.gsl.shortcut.MusicSearchShortcut;
import com.dravarel.gsl.shortcut.PasswordManagerShortcut;
import com.dravarel.gsl.shortcut.QuickShareShortcut;
import com.dravarel.gsl.shortcut.ScannerShortcut;
import com.dravarel.gsl.shortcut.SearchShortcut;
import com.dravarel.gsl.shortcut.ShoppingShortcut;
import com.dravarel.gsl.shortcut.TravelShortcut;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only static state, and the private constructor keeps it from being instantiated.
 */
public final class ShortcutRegistry {
    /**
     * Each shortcut's id, the value that the settings store (R.array.shortcut_ids), to its class.
     */
    public static final Map<String, Class<?>> shortcuts = new LinkedHashMap<>();

    static {
        // Moving a line here reorders the assistant choices, because LinkedHashMap iterates in
        // insertion order. Putting an id a second time replaces its class but keeps the id's first
        // position.
        shortcuts.put("assistant", AssistantShortcut.class);
        shortcuts.put("search", SearchShortcut.class);
        shortcuts.put("music_search", MusicSearchShortcut.class);
        shortcuts.put("music_search_history", MusicSearchHistory.class);
        shortcuts.put("lens", LensShortcut.class);
        shortcuts.put("scanner", ScannerShortcut.class);
        shortcuts.put("files", FilesShortcut.class);
        shortcuts.put("games", GamesShortcut.class);
        shortcuts.put("incognito", IncognitoShortcut.class);
        shortcuts.put("quick_share", QuickShareShortcut.class);
        shortcuts.put("password_manager", PasswordManagerShortcut.class);
        shortcuts.put("finance", FinanceShortcut.class);
        shortcuts.put("shopping", ShoppingShortcut.class);
        shortcuts.put("travel", TravelShortcut.class);
    }

    private ShortcutRegistry() {
    }
}
