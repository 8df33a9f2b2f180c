/*
 * Shows a list of digital clock styles in a RecyclerView and can add a native ad to it. onCreate
 * applies the toolbar styling and theme, inflates the layout, binds the views and fills the
 * adapter with five fixed ClockModel entries. It then requests the native ad and preloads an
 * interstitial. The adapter is the shared state: the ad callbacks either hand it the loaded ad or
 * tell it to drop its ad slot. Returning from a screen opened with REQUEST_OPEN starts a fresh ad
 * request if a network connection is present.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.Digital;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvora.ads.callback.NativeCallback;
import com.welvora.ads.service.AdmobApi;
import com.welvora.ads.util.Admob;
import com.google.android.gms.ads.nativead.NativeAd;
import com.drameto.clock.live.wallpaper.smartclock.R;

import java.util.ArrayList;
import java.util.List;

import model.ClockModel;
import base.BaseActivity;
import theme.ThemeHelper;
import config.PermissionHelper;
import ads.interstitial.InterstitialAdManager;
import app.clock.data.AppUtils;
import app.clock.data.NetworkUtils;
import app.clock.picker.DigitalStyleAdapter;

public class DigitalClockActivity extends BaseActivity {
    private RecyclerView clockRecycler;
    private List<ClockModel> clockList;
    /**
     * Created in loadClockItems. loadNativeAd and its callbacks call methods on it, so it must be
     * set before any ad request is made.
     */
    DigitalStyleAdapter clockAdapter;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_digital_clock);

        AppUtils.hideSystemUi(this);

        // Order matters: the views must be bound before the back click and the list use them, and
        // the adapter must exist before loadNativeAd, whose callbacks and else branch call it.
        bindViews();
        bindBackClick();
        loadClockItems();
        loadNativeAd();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from a screen started with REQUEST_OPEN, a new native ad is requested only if ads
        // are allowed, the remote flag is on and there is a network connection. Unlike the first
        // request in onCreate, this path also checks connectivity.
        if (requestCode == REQUEST_OPEN) {
            if (canShowAds() && PermissionHelper.isRemoteEnabled(this, PermissionHelper.REQUIRED_PERMISSION) && NetworkUtils.hasNetworkConnection(this)) {
                loadNativeAd();
            }
        }
    }
    private void bindBackClick() {
        backButton.setOnClickListener(v -> finish());
    }
    private void loadClockItems() {
        // The list is rebuilt on each call with five entries in a fixed order, and this list is
        // what the adapter is built from, so item index follows insertion order.
        clockList = new ArrayList<>();

        ClockModel clock1 = new ClockModel("label ", "#FF0000", "#FFFFFF","#FF0000","#FFFFFF", "digital.ttf", "#000000");
        ClockModel clock2 = new ClockModel("label 2", "#FF3700B3", "#FF3700B3", "#FF3700B3", "#FF3700B3", "nunito_bold.ttf", "#000000");
        ClockModel clock3 = new ClockModel("label 3", "#FF03DAC5", "#FF03DAC5", "#FF03DAC5", "#FF03DAC5", "digital.ttf", "#000000");
        ClockModel clock4 = new ClockModel("label 3", "#FF03DAC5", "#FF03DAC5", "#FF03DAC5", "#FF03DAC5", "digital.ttf", "#000000");
        ClockModel clock5 = new ClockModel("label 3", "#FF03DAC5", "#FF03DAC5", "#FF03DAC5", "#FF03DAC5", "digital.ttf", "#000000");
        clockList.add(clock1);
        clockList.add(clock2);
        clockList.add(clock3);
        clockList.add(clock4);
        clockList.add(clock5);

        clockAdapter = new DigitalStyleAdapter(this,clockList);
        clockRecycler.setAdapter(clockAdapter);
    }
    private void loadNativeAd() {
        // If either check fails, no request is made and the adapter is told to remove its ad at
        // once.
        if (canShowAds() && PermissionHelper.isRemoteEnabled(this, PermissionHelper.REQUIRED_PERMISSION)) {
            Admob.getInstance().loadNativeAd(this, AdmobApi.getInstance().getListIDByName("native_item"), new NativeCallback() {
                @Override
                public void onAdFailedToLoad() {
                    super.onAdFailedToLoad();
                    // A failed load has the same outcome as the else branch below: the ad slot is
                    // removed.
                    clockAdapter.removeAd();
                }

                @Override
                public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                    super.onNativeAdLoaded(nativeAd);
                    // On success the loaded NativeAd is handed to the adapter to show.
                    clockAdapter.setNativeAd(nativeAd);
                }
            });
        } else {
            clockAdapter.removeAd();
        }
    }


    private void bindViews() {
        backButton=findViewById(R.id.iv_back);
        clockRecycler=findViewById(R.id.rcl_clock);
    }
}
