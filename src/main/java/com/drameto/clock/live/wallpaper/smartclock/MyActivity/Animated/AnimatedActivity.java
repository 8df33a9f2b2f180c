/*
 * Shows five animated clock entries in a RecyclerView and fills the adapter's ad slot with a
 * native ad when allowed. onCreate binds the views, wires the back button, builds the adapter and
 * then starts the ad load. Each outcome handled here calls either setNativeAd or removeAd on that
 * adapter. Returning from REQUEST_OPEN can start the load again.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.Animated;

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

import app.clock.picker.AnimatedClockAdapter;
import ads.interstitial.InterstitialAdManager;
import base.BaseActivity;
import config.PermissionHelper;
import theme.ThemeHelper;
import app.clock.data.AppUtils;
import app.clock.data.NetworkUtils;

public class AnimatedActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ImageView backButton;
    /**
     * Filled once in setupRecyclerView with five entries, 0 through 4, and handed to the adapter.
     */
    private List<Integer> positions;
    AnimatedClockAdapter adapter;

    private void setBackListener() {
        backButton.setOnClickListener(v -> finish());
    }


    private void setupRecyclerView() {
        positions = new ArrayList<>();
        positions.add(0);
        positions.add(1);
        positions.add(2);
        positions.add(3);
        positions.add(4);
        adapter = new AnimatedClockAdapter(this, positions);
        recyclerView.setAdapter(adapter);
        // Runs only after adapter is assigned, because every branch of loadNativeAd calls removeAd
        // or setNativeAd on it; calling it earlier would throw NullPointerException.
        loadNativeAd();
    }

    private void loadNativeAd() {
        // The two early outcomes, canShowAds false or the storagePermission flag off, remove the
        // slot at once without starting a request.
        if (!canShowAds()) {
            adapter.removeAd();
            return;
        }
        if (PermissionHelper.isRemoteEnabled(this, PermissionHelper.storagePermission)){

        // The native_item load is asynchronous; the adapter keeps its current slot until one of
        // the callbacks below runs.
        Admob.getInstance().loadNativeAd(this, AdmobApi.getInstance().getListIDByName("native_item"), new NativeCallback() {
            @Override
            public void onAdFailedToLoad() {
                super.onAdFailedToLoad();

                // A failed load ends in removeAd, the same result as the two refusal branches.
                adapter.removeAd();
            }

            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                super.onNativeAdLoaded(nativeAd);
                adapter.setNativeAd(nativeAd);
            }

        });}
        else adapter.removeAd();
    }

    private void bindViews() {
        backButton =(ImageView) findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.rcl_clock);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from REQUEST_OPEN, the load is retried only if permission and a network
        // connection are both present now; otherwise the slot keeps its earlier state.
        if (requestCode == REQUEST_OPEN) {
            if (canShowAds()) {
                if(PermissionHelper.isRemoteEnabled(this,PermissionHelper.storagePermission)
                &&NetworkUtils.hasNetworkConnection(this))loadNativeAd();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_animated);
        AppUtils.hideSystemUi(this);
        // bindViews must run first, since setBackListener and setupRecyclerView use the views it
        // looks up.
        bindViews();
        setBackListener();
        setupRecyclerView();
        // The interstitial load is started separately from the native ad path above.
        InterstitialAdManager.loadStorageAd(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
