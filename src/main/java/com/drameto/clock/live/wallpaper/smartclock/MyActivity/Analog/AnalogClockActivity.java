/*
 * Shows the list of analog styles. onCreate binds the views, builds the adapter with five style
 * entries, then asks for a native ad to fill the adapter's ad slot. The ad is requested only while
 * canShowAds and the remote flag for storagePermission both allow it; otherwise, or when the load
 * fails, the slot is removed. Coming back from the viewer opened with REQUEST_OPEN loads the ad
 * again when a network connection exists.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.Analog;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvora.ads.callback.NativeCallback;
import com.welvora.ads.service.AdmobApi;
import com.welvora.ads.util.Admob;
import com.google.android.gms.ads.nativead.NativeAd;
import com.drameto.clock.live.wallpaper.smartclock.R;

import java.util.ArrayList;
import java.util.List;

import app.clock.picker.AnalogClockAdapter;
import ads.interstitial.InterstitialAdManager;
import base.BaseActivity;
import config.PermissionHelper;
import theme.ThemeHelper;
import app.clock.data.AppUtils;
import app.clock.data.NetworkUtils;

/**
 * Lists the five analog clock styles and, when ads are allowed, fills the adapter's ad slot with a
 * native ad. A row opens ViewAnalogActivity with its style as "pos".
 */
public class AnalogClockActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ImageView backButton;
    /**
     * Read by the ad callbacks, which run only after setupRecyclerView has set it.
     */
    AnalogClockAdapter adapter;

    private void setupRecyclerView() {
        // One entry per analog style, 0 to 4.
        List<Integer> positions = new ArrayList<>();
        // The five entries match the five analog styles, 0 to 4.
        for (int i = 0; i < 5; i++) {
            positions.add(i);
        }
        adapter = new AnalogClockAdapter(this, positions);
        recyclerView.setAdapter(adapter);
        // After setAdapter, so removeAd and setNativeAd always have an adapter to act on.
        loadNativeAd();
    }

    /**
     * Every branch ends in removeAd or in a load whose failure also calls removeAd, so no empty
     * ad slot is kept.
     */
    private void loadNativeAd() {
        if (!canShowAds() || !PermissionHelper.isRemoteEnabled(this, PermissionHelper.storagePermission)) {
            adapter.removeAd();
            return;
        }
        // Ad unit ids are looked up by the name "native_item". Success hands the ad to the
        // adapter; failure removes the slot.
        Admob.getInstance().loadNativeAd(this, AdmobApi.getInstance().getListIDByName("native_item"), new NativeCallback() {
            @Override
            public void onAdFailedToLoad() {
                super.onAdFailedToLoad();
                adapter.removeAd();
            }

            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                super.onNativeAdLoaded(nativeAd);
                adapter.setNativeAd(nativeAd);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the viewer (opened for REQUEST_OPEN) the ad is loaded again, if it still may be
        // and there is a connection; otherwise the slot keeps its state.
        if (requestCode == REQUEST_OPEN && canShowAds()
                && PermissionHelper.isRemoteEnabled(this, PermissionHelper.storagePermission)
                && NetworkUtils.hasNetworkConnection(this)) {
            loadNativeAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_analog);
        AppUtils.hideSystemUi(this);
        backButton = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.rcl_clock);
        backButton.setOnClickListener(v -> finish());
        setupRecyclerView();
        InterstitialAdManager.loadStorageAd(this);
    }
}
