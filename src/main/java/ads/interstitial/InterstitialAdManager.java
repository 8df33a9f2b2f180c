/*
 * Loads and shows four interstitial ads, each tied to its own remote-config key and ad-ID list
 * name. Each load method requests an ad only when its key is enabled and, on success, stores it in
 * a shared static field. The matching show method later passes that field to one private gate. The
 * gate checks consent, the key again and a minimum interval before handing the ad to Admob. When
 * any check fails it calls onNextAction, so the caller's flow continues without an ad.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvora.ads.callback.InterCallback;
import com.welvora.ads.service.AdmobApi;
import com.welvora.ads.util.Admob;
import com.welvora.ads.util.AdsConsentManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import config.PermissionHelper;

public class InterstitialAdManager {
    /**
     * In this class these are written only by the matching load callbacks. A later successful load
     * replaces the stored ad, and a failed load leaves the previous value in place.
     */
    public static InterstitialAd introAd, storageAd, alarmAd, addAd;
    /**
     * Captured once when the class is initialized and not changed in this class, so the interval
     * gate measures elapsed time from that moment.
     */
    public static long startTime = System.currentTimeMillis();
    /**
     * Milliseconds that must pass after startTime before an ad may show. At 0 the elapsed time is
     * never below it while the clock does not go backwards, so the gate never blocks.
     */
    public static long minInterval = 0;

    /**
     * Requests an ad from the "inter_add" ID list only while ADD_KEY is enabled; nothing is stored
     * if the flag is off.
     */
    public static void loadAddAd(Context context) {
        if (PermissionHelper.isRemoteEnabled(context, PermissionHelper.ADD_KEY)) {
            Admob.getInstance().loadInterAdsFloor(context, AdmobApi.getInstance().getListIDByName("inter_add"), new InterCallback() {
                @Override
                public void onAdLoadSuccess(@NonNull InterstitialAd inter) {
                    super.onAdLoadSuccess(inter);
                    // Only success is overridden, so a failed load never touches the field.
                    addAd = inter;
                }
            });
        }
    }

    /**
     * Same pattern as loadAddAd, using ALARM_KEY, the "inter_alarm" list and alarmAd.
     */
    public static void loadAlarmAd(Context context) {
        if (PermissionHelper.isRemoteEnabled(context, PermissionHelper.ALARM_KEY)) {
            Admob.getInstance().loadInterAdsFloor(context, AdmobApi.getInstance().getListIDByName("inter_alarm"), new InterCallback() {
                @Override
                public void onAdLoadSuccess(@NonNull InterstitialAd inter) {
                    super.onAdLoadSuccess(inter);
                    alarmAd = inter;
                }
            });
        }
    }

    /**
     * Same pattern, using INTRO_KEY, the "inter_intro" list and introAd.
     */
    public static void loadIntroAd(Context context) {
        if (PermissionHelper.isRemoteEnabled(context, PermissionHelper.INTRO_KEY)) {
            Admob.getInstance().loadInterAdsFloor(context, AdmobApi.getInstance().getListIDByName("inter_intro"), new InterCallback() {
                @Override
                public void onAdLoadSuccess(@NonNull InterstitialAd inter) {
                    super.onAdLoadSuccess(inter);
                    introAd = inter;
                }
            });
        }
    }

    /**
     * Same pattern, using STORAGE_KEY, the "inter_mystorage" list and storageAd.
     */
    public static void loadStorageAd(Context context) {
        if (PermissionHelper.isRemoteEnabled(context, PermissionHelper.STORAGE_KEY)) {
            Admob.getInstance().loadInterAdsFloor(context, AdmobApi.getInstance().getListIDByName("inter_mystorage"), new InterCallback() {
                @Override
                public void onAdLoadSuccess(@NonNull InterstitialAd inter) {
                    super.onAdLoadSuccess(inter);
                    storageAd = inter;
                }
            });
        }
    }

    /**
     * Gates and shows one stored ad. The remote key is checked again at show time, so turning it
     * off after a load stops the show. Example with minInterval 30000: a call 10000 ms after
     * startTime gives 10000 < 30000, so onNextAction fires and nothing is shown; at 30000 ms or
     * later the ad is passed on.
     */
    private static void showInterAd(Activity activityFrom, String interRemoteKey, InterstitialAd interstitialAd, final InterCallback callback) {
        Log.d("CHECK_INTER", "check inter");
        if (AdsConsentManager.getConsentResult(activityFrom) && PermissionHelper.isRemoteEnabled(activityFrom, interRemoteKey)) {
            if (System.currentTimeMillis() - startTime < minInterval) {
                // The caller is told to proceed right away, because no ad events will follow on
                // this path.
                callback.onNextAction();
                Log.d("CHECK_INTER", "inter cannot show because duration to first inter ad is not enough");
                return;
            }
            Log.d("CHECK_INTER", "show inter");
            // Wraps the caller's callback so each event runs the base InterCallback handling first
            // and is then forwarded unchanged.
            Admob.getInstance().showInterAds(activityFrom, interstitialAd, new InterCallback() {

                @Override
                public void onAdLoadSuccess(@NonNull InterstitialAd inter) {
                    super.onAdLoadSuccess(inter);
                    callback.onAdLoadSuccess(inter);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    callback.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdFailedToShow(@Nullable AdError adError) {
                    super.onAdFailedToShow(adError);
                    callback.onAdFailedToShow(adError);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    callback.onAdClicked();
                }

                @Override
                public void onNextAction() {
                    super.onNextAction();
                    callback.onNextAction();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    callback.onAdImpression();
                }

                @Override
                public void onAdClosedByUser() {
                    super.onAdClosedByUser();
                    callback.onAdClosedByUser();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    callback.onAdClosed();
                }

                @Override
                public void onInterDismiss() {
                    super.onInterDismiss();
                    callback.onInterDismiss();
                }
            });
        } else {
            // Missing consent or a disabled key also ends in onNextAction, so both refusal paths
            // give the caller the same signal to move on.
            callback.onNextAction();
            Log.d("CHECK_INTER", "inter cannot show because remote config is off");
        }
    }

    /**
     * Each show method pairs a remote key with its stored field and passes the field's current
     * value, which is null if no load has succeeded yet.
     */
    public static void showAddAd(Activity activityFrom, final InterCallback callback) {
        showInterAd(activityFrom, PermissionHelper.ADD_KEY, addAd, callback);
    }

    public static void showAlarmAd(Activity activityFrom, final InterCallback callback) {
        showInterAd(activityFrom, PermissionHelper.ALARM_KEY, alarmAd, callback);
    }

    public static void showIntroAd(Activity activityFrom, final InterCallback callback) {
        showInterAd(activityFrom, PermissionHelper.INTRO_KEY, introAd, callback);
    }

    public static void showStorageAd(Activity activityFrom, final InterCallback callback) {
        showInterAd(activityFrom, PermissionHelper.STORAGE_KEY, storageAd, callback);
    }
}
