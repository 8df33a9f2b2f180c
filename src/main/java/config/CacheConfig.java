package config;

/* Settings handed to the ad caches when they are made. */
public class CacheConfig {
}
