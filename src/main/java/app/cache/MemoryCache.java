/*
 * Holds just the context and cache configuration passed in; nothing else is defined on this layer.
 */
package app.cache;

import android.content.Context;

import config.CacheConfig;

/* Ad cache layer in memory, made by AdCacheHolder with the application context. */
public class MemoryCache {

    private final Context context;
    private final CacheConfig config;

    public MemoryCache(Context context, CacheConfig config) {
        this.context = context;
        this.config = config;
    }
}
