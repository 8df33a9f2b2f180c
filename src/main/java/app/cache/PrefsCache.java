/*
 * Keeps the context and cache configuration handed to it; no methods use them here.
 */
package app.cache;

import android.content.Context;

import config.CacheConfig;

/* Ad cache layer in SharedPreferences, made by AdCacheHolder with the application context. */
public class PrefsCache {

    private final Context context;
    private final CacheConfig config;

    public PrefsCache(Context context, CacheConfig config) {
        this.context = context;
        this.config = config;
    }
}
