/*
 * Static read and write of string values in one private SharedPreferences file, which is opened by
 * name on every call.
 */
package prefs;

import android.content.Context;

/**
 * Keeps the lock-screen clock service switch as a string ("true" / "false") in its own
 * SharedPreferences file.
 */
public class ServicePrefs {
    private static final String PREFS = "service_prefs";

    /**
     * def comes back only when the key has never been written.
     */
    public static String getString(Context context, String key, String def) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
