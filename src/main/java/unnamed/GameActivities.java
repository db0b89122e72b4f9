package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Device makers' game manager activities, tried in this order.
 */
public final class GameActivities {
    public static final List<ComponentEntry> components = Arrays.asList(
            new ComponentEntry("com.samsung.android.game.gamehome", "com.samsung.android.game.gamehome.main.MainActivity"),
            new ComponentEntry("com.miui.securitycenter", "com.miui.gamebooster.ui.GameBoosterMainActivity"),
            new ComponentEntry("com.oneplus.gamespace", "com.oneplus.gamespace.ui.main.MainActivity"),
            new ComponentEntry("com.coloros.gamespaceui", "com.coloros.gamespaceui.activity.GameSpaceMainActivity"),
            new ComponentEntry("com.asus.gamecenter", "com.asus.gamecenter.MainActivity"));

    private GameActivities() {
    }
}
