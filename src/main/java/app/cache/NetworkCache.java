/*
 * Stores the given context and cache configuration and nothing more; no behaviour is defined on
 * this layer.
 */
package app.cache;

import android.content.Context;

import config.CacheConfig;

/* Ad cache layer fed from the network, made by AdCacheHolder with the application context. */
public class NetworkCache {

    private final Context context;
    private final CacheConfig config;

    public NetworkCache(Context context, CacheConfig config) {
        this.context = context;
        this.config = config;
    }
}
