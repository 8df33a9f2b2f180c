/*
 * Holds the two values an ad request is built with. Both are fixed at construction and returned as
 * given, so the Bundle is shared, not copied.
 */
package config;

import android.os.Bundle;

/* What every ad request carries: the request agent and the AdMob network extras. */
public class AdConfig {

    private final String requestAgent;
    private final Bundle networkExtras;

    public AdConfig(String requestAgent, Bundle networkExtras) {
        this.requestAgent = requestAgent;
        this.networkExtras = networkExtras;
    }

    public String getRequestAgent() {
        return requestAgent;
    }

    public Bundle getNetworkExtras() {
        return networkExtras;
    }
}
