/*
 * Stores remote values in the private preferences file named remote_config, always as strings. The
 * typed savers turn numbers into text with String.valueOf, and the typed getters parse that text
 * back. A value saved through one typed saver can therefore be read by another getter when its
 * text fits. Missing values read as the empty string, which getBoolean turns into false and
 * getLong into 0.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the remote flags and values in SharedPreferences as strings. Each key is also the name of
 * its remote-config parameter, so the same constant is used to fetch and to store a value.
 */
public class PermissionHelper {
    public static final String KEY_A = "KEY_A";
    public static final String KEY_B = "KEY_B";
    public static final String KEY_C = "KEY_C";
    public static final String KEY_D = "KEY_D";
    public static final String KEY_E = "KEY_E";
    public static final String KEY_F = "KEY_F";
    public static final String KEY_G = "KEY_G";
    public static final String KEY_H = "KEY_H";
    public static final String KEY_I = "KEY_I";
    public static final String KEY_J = "KEY_J";
    public static final String KEY_K = "KEY_K";
    public static final String KEY_L = "KEY_L";
    public static final String KEY_M = "KEY_M";
    public static final String KEY_N = "KEY_N";
    public static final String KEY_O = "KEY_O";
    public static final String KEY_P = "KEY_P";
    public static final String KEY_Q = "KEY_Q";
    public static final String KEY_R = "KEY_R";
    public static final String KEY_S = "KEY_S";

    /**
     * These four stored and fetched keys are the string values, which differ from the constant
     * names.
     */
    public static final String ADD_KEY = "inter_add";
    public static final String ALARM_KEY = "inter_alarm";
    public static final String INTRO_KEY = "inter_intro";
    public static final String STORAGE_KEY = "inter_mystorage";

    public static final String AD_INTRO_NATIVE = "AD_INTRO_NATIVE";
    public static final String AD_VIEW_NATIVE = "AD_VIEW_NATIVE";
    public static final String AD_EDGE_NATIVE = "AD_EDGE_NATIVE";
    public static final String NATIVE_ITEM = "NATIVE_ITEM";
    public static final String REQUIRED_PERMISSION = "REQUIRED_PERMISSION";
    public static final String storagePermission = "storagePermission";
    public static final String nativeStyle = "nativeStyle";
    public static final String nativeAdConfig = "nativeAdConfig";
    public static final String nativeAdEnabled = "nativeAdEnabled";
    public static final String nativeListClock = "nativeListClock";
    public static final String nativeAlarmSetting = "nativeAlarmSetting";
    public static final String defaultStyle = "defaultStyle";

    /**
     * Looked up on every call; Android returns the same SharedPreferences object for a given name
     * within the process.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveInt(Context context, String key, int value) {
        // Example: 30 is stored as the text 30 and getLong reads it back as 30.
        saveString(context, key, String.valueOf(value));
    }

    public static void saveLong(Context context, String key, long value) {
        saveString(context, key, String.valueOf(value));
    }

    /** "" when nothing is stored. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        // Only the text true, in any case, gives true; 1, yes or the empty string give false.
        return Boolean.parseBoolean(getString(context, key));
    }

    /** 0 when nothing is stored or the value is not a number. */
    public static long getLong(Context context, String key) {
        try {
            // Example: a stored 2.5, or a number beyond long range, throws NumberFormatException
            // and reads as 0.
            return Long.parseLong(getString(context, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the remote flag is on; off until a fetched value turns it on. */
    public static boolean isRemoteEnabled(Context context, String key) {
        return getBoolean(context, key);
    }
}
