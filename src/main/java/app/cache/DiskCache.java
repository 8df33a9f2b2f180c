/*
 * Keeps only the context and cache configuration it is given; no method reads them here.
 */
package app.cache;

import android.content.Context;

import config.CacheConfig;

/* Ad cache layer in files on disk, made by AdCacheHolder with the application context. */
public class DiskCache {

    private final Context context;
    private final CacheConfig config;

    public DiskCache(Context context, CacheConfig config) {
        this.context = context;
        this.config = config;
    }
}
