// Stand-in for Firebase Remote Config (firebase-config, not served), read by the project's
// config.ConfigHelper. There is no config server here: a fetch fails and every value is the
// default ("" or 0), unless a test has handed this stand-in values to serve with setServerValues.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    /** What a server would send; null while there is none. */
    private Map<String, String> serverValues;
    private final Map<String, String> activeValues = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** For tests: the values the next fetches get, as if from a server; null for no server again. */
    public void setServerValues(Map<String, String> values) {
        serverValues = values;
    }

    /** Fails with no server; otherwise makes the served values the active ones and gives true. */
    public Task<Boolean> fetchAndActivate() {
        if (serverValues == null) {
            // Firebase fetches over the network; this stub fails at once unless test values were
            // set.
            return Tasks.forException(new Exception("No remote config server"));
        }
        activeValues.clear();
        activeValues.putAll(serverValues);
        return Tasks.forResult(true);
    }

    /**
     * Firebase falls back on in-app defaults set with setDefaultsAsync; this stub has none.
     */
    public String getString(String key) {
        String value = activeValues.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
