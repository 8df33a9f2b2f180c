/*
 * Static wrappers over the FirebaseRemoteConfig singleton. The getters read whatever values are
 * currently active, so calls made before a fetch completes see earlier values.
 */
package config;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Reads the app's remote configuration. A fetch activates the fetched values and reports whether
 * it succeeded.
 */
public class ConfigHelper {

    public static void fetchRemoteConfig(OnCompleteListener<Boolean> listener) {
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(listener);
    }

    public static String getStringValue(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    public static int getIntValue(String key) {
        // A narrowing cast: a value outside int range wraps instead of failing.
        return (int) getLongValue(key);
    }

    public static long getLongValue(String key) {
        return FirebaseRemoteConfig.getInstance().getLong(key);
    }
}
