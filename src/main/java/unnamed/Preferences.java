package unnamed;

import android.content.SharedPreferences;

/**
 * Holds the default SharedPreferences.
 */
public final class Preferences {
    public final SharedPreferences sharedPreferences;

    public Preferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }
}
