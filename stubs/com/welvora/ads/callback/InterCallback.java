// Stand-in for the ad wrapper's InterCallback (com.welvora.ads, not served): the events of an
// interstitial's load and show. Callers subclass it and call super, so the methods are empty and
// overridable.
package com.welvora.ads.callback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterCallback {

    public void onAdLoadSuccess(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdFailedToShow(AdError adError) {
    }

    public void onAdClicked() {
    }

    /** Called when the ad flow is over and the caller's screen may go on. */
    public void onNextAction() {
    }

    public void onAdImpression() {
    }

    public void onAdClosedByUser() {
    }

    public void onAdClosed() {
    }

    public void onInterDismiss() {
    }
}
