// Stand-in for the ad wrapper's AdsConsentManager (com.welvora.ads, not served), which asks for
// ad consent through a consent form. There is no consent form here: the request answers true at
// once and the consent result is true.
package com.welvora.ads.util;

import android.app.Activity;
import android.content.Context;

public class AdsConsentManager {

    public interface UMPResultListener {
        void onCheckUMPSuccess(boolean isFanAvailable);
    }

    public AdsConsentManager(Activity activity) {
    }

    /** The two flags and the test device id only set up the consent form, which does not exist here. */
    public void requestUMP(boolean firstFlag, String testDeviceId, boolean secondFlag, UMPResultListener listener) {
        listener.onCheckUMPSuccess(true);
    }

    public static boolean getConsentResult(Context context) {
        return true;
    }
}
