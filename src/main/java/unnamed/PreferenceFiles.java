package unnamed;

import android.content.Context;

public final class PreferenceFiles {
    private PreferenceFiles() {
    }

    /**
     * Name of the default preference file, the one that the settings screen writes.
     */
    public static String defaultName(Context context) {
        return context.getPackageName() + "_preferences";
    }
}
