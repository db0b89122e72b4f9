package unnamed;

import java.util.Arrays;
import java.util.List;

public final class BrowserActivities {
    /**
     * Browsers' activities that open a new incognito tab, tried in this order.
     */
    public static final List<ComponentEntry> incognito = Arrays.asList(
            new ComponentEntry("com.android.chrome", "org.chromium.chrome.browser.incognito.IncognitoTabLauncher"),
            new ComponentEntry("com.chrome.beta", "org.chromium.chrome.browser.incognito.IncognitoTabLauncher"),
            new ComponentEntry("com.chrome.dev", "org.chromium.chrome.browser.incognito.IncognitoTabLauncher"),
            new ComponentEntry("com.chrome.canary", "org.chromium.chrome.browser.incognito.IncognitoTabLauncher"),
            new ComponentEntry("com.brave.browser", "org.chromium.chrome.browser.incognito.IncognitoTabLauncher"));

    /**
     * Quick Share's activities in Google Play services, tried in this order.
     */
    public static final List<ComponentEntry> quickShare = Arrays.asList(
            new ComponentEntry("com.google.android.gms", "com.google.android.gms.nearby.sharing.receive.ReceiveSurfaceActivity"),
            new ComponentEntry("com.google.android.gms", "com.google.android.gms.nearby.sharing.ShareSheetActivity"));

    private BrowserActivities() {
    }
}
