/*
 * Screens extend this class for three shared helpers: openActivity starts every screen for a
 * result under one request code, showNativeAd fills a container first with a shimmer and then with
 * a loaded native ad, and setupBackHandler makes back finish the screen with a chosen result code.
 * Ads are gated first on consent, then on a remote flag read through PermissionHelper.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.welvora.ads.callback.NativeCallback;
import com.welvora.ads.util.Admob;
import com.welvora.ads.util.AdsConsentManager;

import java.util.List;

import config.PermissionHelper;

/**
 * The base of the app's screens: opening the next screen, the native ad slot and the ad gate.
 */
public class BaseActivity extends AppCompatActivity {
    /** Screens opened through openActivity report back under this code (the lists reload their ad row). */
    public static final int REQUEST_OPEN = 1000;

    public void openActivity(Intent intent) {
        // Every screen uses the same request code, so the opener tells results apart by result
        // code.
        startActivityForResult(intent, REQUEST_OPEN);
    }

    /** Ads may be shown only with the user's consent. */
    public boolean canShowAds() {
        return AdsConsentManager.getConsentResult(this);
    }

    /**
     * Shows the shimmer in the container while a native ad loads from the given ids, then the ad
     * in adLayout. With the remote flag off, no consent or a failed load, the container is emptied.
     */
    public void showNativeAd(Activity activity, Context context, FrameLayout container, List<String> adIds,
                             int shimmerLayout, int adLayout, String remoteKey) {
        // Cleared before the checks, so an old ad or shimmer does not stay when ads are off.
        container.removeAllViews();
        if (!canShowAds() || !PermissionHelper.isRemoteEnabled(this, remoteKey)) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // The shimmer is the only child until the load succeeds or fails.
        container.addView(inflater.inflate(shimmerLayout, container, false));
        Admob.getInstance().loadNativeAd(activity, adIds, new NativeCallback() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                super.onNativeAdLoaded(nativeAd);
                NativeAdView adView = (NativeAdView) inflater.inflate(adLayout, container, false);
                Admob.getInstance().pushAdsToViewCustom(nativeAd, adView);
                // The shimmer is removed before the ad is added, so the container holds just the
                // ad.
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void onAdFailedToLoad() {
                super.onAdFailedToLoad();
                container.removeAllViews();
            }
        });
    }

    /** Back closes the screen and hands resultCode back to the screen that opened it. */
    public void setupBackHandler(int resultCode) {
        // Tied to this activity's lifecycle, so it is dropped when the activity is destroyed; if
        // it is called twice, the later callback handles back first.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setResult(resultCode);
                finish();
            }
        });
    }
}
