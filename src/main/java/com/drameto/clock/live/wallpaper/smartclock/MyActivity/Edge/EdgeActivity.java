/*
 * Shows the edge clock styles in a RecyclerView and, when the device is online and the
 * AD_EDGE_NATIVE remote flag is on, loads a native ad for the list. onCreate binds the views,
 * wires the back icon, builds the adapter and starts the ad request, then asks
 * InterstitialAdManager to load the storage interstitial. The adapter field is shared by
 * setupClockList and the ad callbacks, which either pass it the loaded NativeAd or call its
 * removeAd. Coming back with request code REQUEST_OPEN starts the ad request again.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.Edge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvora.ads.callback.NativeCallback;
import com.welvora.ads.service.AdmobApi;
import com.welvora.ads.util.Admob;
import com.google.android.gms.ads.nativead.NativeAd;
import com.drameto.clock.live.wallpaper.smartclock.R;

import java.util.ArrayList;
import java.util.List;

import app.clock.picker.EdgeStyleAdapter;
import ads.interstitial.InterstitialAdManager;
import base.BaseActivity;
import config.PermissionHelper;
import theme.ThemeHelper;
import app.clock.data.AppUtils;
import app.clock.data.NetworkUtils;

/**
 * Edge Activity - lists the edge clock styles.
 */
public class EdgeActivity extends BaseActivity {

    private ImageView backButton;
    private RecyclerView clockList;
    /**
     * Style indices handed to the adapter, one entry per list row.
     */
    private List<Integer> positions;
    /**
     * Package-private and shared with the anonymous NativeCallback, which uses it after the load
     * completes.
     */
    EdgeStyleAdapter adapter;

/**
 * Tapping the back icon only finishes the activity; no result is set.
 */
private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

/**
 * Creates two list entries, 0 and 1, one per edge style. The adapter is assigned before
 * loadNativeAd runs, because every branch of that method calls into it.
 */
private void setupClockList() {
        positions = new ArrayList<>();
        positions.add(0);
        positions.add(1);

        adapter = new EdgeStyleAdapter(this, positions);
        clockList.setAdapter(adapter);

        loadNativeAd();
    }

/**
 * Every outcome reaches the adapter: no network or a disabled flag calls removeAd at once, a
 * failed load calls removeAd from the callback, and a successful load calls setNativeAd with the
 * ad.
 */
private void loadNativeAd() {
        if (NetworkUtils.hasNetworkConnection(this)
                && PermissionHelper.isRemoteEnabled(this, PermissionHelper.AD_EDGE_NATIVE)) {
            Admob.getInstance().loadNativeAd(
                    this,
                    AdmobApi.getInstance().getListIDByName("native_item"),
                    new NativeCallback() {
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
        } else {
            adapter.removeAd();
        }
    }

/**
 * Must run before setupBackButton and setupClockList, which use both fields.
 */
private void bindViews() {
        backButton = findViewById(R.id.iv_back);
        clockList = findViewById(R.id.rcl_clock);
    }

@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code REQUEST_OPEN triggers a reload, and only while the same connection and
        // ad-enabled checks that loadNativeAd makes still pass.
        if (requestCode == REQUEST_OPEN && NetworkUtils.hasNetworkConnection(this)
                && PermissionHelper.isRemoteEnabled(this, PermissionHelper.AD_EDGE_NATIVE)) {
            if (NetworkUtils.hasNetworkConnection(this)) {
                loadNativeAd();
            }
        }
    }

@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_edge);
        AppUtils.hideSystemUi(this);

        // The order matters because each step uses what the one before it set up: views first,
        // then listeners, then the adapter and ad request.
        bindViews();
        setupBackButton();
        setupClockList();

        // Runs after the list and native ad request are set up, as the last step of onCreate.
        InterstitialAdManager.loadStorageAd(this);
    }

@Override
    protected void onDestroy() {
        super.onDestroy();
    }

@Override
    protected void onStart() {
        super.onStart();
    }
}
