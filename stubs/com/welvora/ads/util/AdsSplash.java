// Stand-in for the ad wrapper's AdsSplash (com.welvora.ads, not served), which shows an app-open
// or interstitial ad on the splash screen. There is no ad here, so the splash flow goes on with
// onNextAction.
package com.welvora.ads.util;

import androidx.appcompat.app.AppCompatActivity;

import com.welvora.ads.callback.AdCallback;
import com.welvora.ads.callback.InterCallback;

public class AdsSplash {

    /** The flags and the rate choose between the two kinds of splash ad; neither exists here. */
    public static AdsSplash init(boolean isShowInterSplash, boolean isShowOpenSplash, String rateAoaSplash) {
        return new AdsSplash();
    }

    public void showAdsSplashApi(AppCompatActivity activity, AdCallback adCallback, InterCallback interCallback) {
        interCallback.onNextAction();
    }

    public void onCheckShowSplashWhenFail(AppCompatActivity activity, AdCallback adCallback, InterCallback interCallback) {
        interCallback.onNextAction();
    }
}
