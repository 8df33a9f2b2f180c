// Stand-in for the ad wrapper's NativeCallback (com.welvora.ads, not served): the result of a
// native ad load. Callers subclass it and call super, so the methods are empty and overridable.
package com.welvora.ads.callback;

import com.google.android.gms.ads.nativead.NativeAd;

public class NativeCallback {

    public void onAdFailedToLoad() {
    }

    public void onNativeAdLoaded(NativeAd nativeAd) {
    }
}
