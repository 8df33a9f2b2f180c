// Stand-in for the ad wrapper's Admob (com.welvora.ads, not served), which loads and shows
// Google Mobile Ads. No ad SDK or network is here: every load fails through its callback and
// showing an interstitial goes straight on with onNextAction.
package com.welvora.ads.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.welvora.ads.callback.InterCallback;
import com.welvora.ads.callback.NativeCallback;

import java.util.List;

public class Admob {
    private static Admob instance;

    public static Admob getInstance() {
        if (instance == null) {
            instance = new Admob();
        }
        return instance;
    }

    /** There is no ad SDK to start. */
    public void initAdmod(Context context) {
    }

    /** No interstitial is ever shown, so there is no gap between two of them to keep. */
    public void setTimeInterval(long timeInterval) {
    }

    public void loadNativeAd(Context context, List<String> adIds, NativeCallback callback) {
        callback.onAdFailedToLoad();
    }

    public void loadInterAdsFloor(Context context, List<String> adIds, InterCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError());
    }

    /** There is no ad to show, whatever was passed: the caller's flow goes on. */
    public void showInterAds(Activity activity, InterstitialAd interstitialAd, InterCallback callback) {
        callback.onNextAction();
    }

    /** No native ad ever loads, so there is never one to put into the view. */
    public void pushAdsToViewCustom(NativeAd nativeAd, NativeAdView adView) {
    }
}
