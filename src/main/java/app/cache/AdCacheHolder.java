/*
 * Lazily creates and then keeps one process-wide holder of four caches, all built from the same
 * config and the application context.
 */
package app.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import config.CacheConfig;

public class AdCacheHolder {

    private PrefsCache prefsCache;
    private DiskCache diskCache;
    private MemoryCache memoryCache;
    private NetworkCache networkCache;

    /**
     * Using the application context keeps the caches from holding on to an Activity that was
     * passed in.
     */
    private AdCacheHolder(@NonNull Context context, @NonNull CacheConfig config) {
        Context ctx = context.getApplicationContext();
        prefsCache = new PrefsCache(ctx, config);
        diskCache = new DiskCache(ctx, config);
        memoryCache = new MemoryCache(ctx, config);
        networkCache = new NetworkCache(ctx, config);
    }

    private static AdCacheHolder INSTANCE;

    @NonNull
    public static synchronized AdCacheHolder getInstance(Context context, CacheConfig config) {
        if (INSTANCE == null) {
            INSTANCE = new AdCacheHolder(context, config);
        }
        return INSTANCE;
    }

    @NonNull
    public PrefsCache getPrefsCache() {
        return prefsCache;
    }

    @NonNull
    public DiskCache getDiskCache() {
        return diskCache;
    }

    @NonNull
    public MemoryCache getMemoryCache() {
        return memoryCache;
    }

    @NonNull
    public NetworkCache getNetworkCache() {
        return networkCache;
    }
}
