/*
 * Lists the clock presets of one style, with an optional native ad inside the list. onCreate reads
 * the "style" extra, and clockStyle then decides both the title in initViews and which catalog
 * loadClockItems builds: 1 gives fourteen smart presets, and any other value gives ten digital
 * presets. Each catalog method fills clockItems and calls setupAdapter, which hands the list to a
 * HomeClockAdapter and then has loadNativeAd either fill or remove the ad slot. Returning from a
 * REQUEST_OPEN activity retries the ad when ads are allowed and a network connection is present.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads.interstitial.InterstitialAdManager;

import app.clock.data.AppUtils;
import app.clock.data.ClockUtils;
import app.clock.data.NetworkUtils;
import app.clock.picker.HomeClockAdapter;

import model.ClockItem;

import com.welvora.ads.callback.NativeCallback;
import com.welvora.ads.service.AdmobApi;
import com.welvora.ads.util.Admob;
import com.google.android.gms.ads.nativead.NativeAd;
import com.drameto.clock.live.wallpaper.smartclock.R;

import base.BaseActivity;
import theme.ThemeHelper;
import config.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class ListClockHomeActivity extends BaseActivity {

    private RecyclerView clockList;
    private ImageView backButton;
    private TextView titleText;
    /**
     * The initial 1 is never used, because onCreate overwrites it from the intent before initViews
     * or loadClockItems runs; a launch without the extra ends up as 2.
     */
    private int clockStyle = 1;

    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Replaced by a new list on each loadClockItems call and passed to the adapter in
     * setupAdapter.
     */
    private List<ClockItem> clockItems;

    /**
     * Must run after initViews, because setupAdapter sets the adapter on clockList. Only the value
     * 1 selects smart clocks; 2, 0 or any unexpected value selects the digital catalog. For
     * example, "style" = 1 gives 14 items, and a missing extra gives 2 and therefore 10 items.
     */
    private void loadClockItems() {
        clockItems = new ArrayList<>();
        if (clockStyle == 1) {
            addSmartClocks();
        } else {
            addDigitalClocks();
        }
    }

    /**
     * Ten presets that share white for all three color arguments and the same "200" strings and
     * true flags, and differ only in font and background. R.font.digital appears three times. The
     * background drawable id is passed as its decimal string, through String.valueOf.
     */
    private void addDigitalClocks() {
        clockItems.add(new ClockItem(ClockUtils.digitalClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#FFFFFF", "#FFFFFF", "#FFFFFF", R.font.digital, String.valueOf(R.drawable.digital_bg_1), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.digitalClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#FFFFFF", "#FFFFFF", "#FFFFFF", R.font.digital_dream, String.valueOf(R.drawable.digital_bg_2), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.digitalClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#FFFFFF", "#FFFFFF", "#FFFFFF", R.font.arcade, String.valueOf(R.drawable.digital_bg_3), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.digitalClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#FFFFFF", "#FFFFFF", "#FFFFFF", R.font.radioland, String.valueOf(R.drawable.digital_bg_4), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.digitalClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#FFFFFF", "#FFFFFF", "#FFFFFF", R.font.digitgraphics_regular, String.valueOf(R.drawable.digital_bg_5), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.digitalClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#FFFFFF", "#FFFFFF", "#FFFFFF", R.font.sf_digitalreadout_medium, String.valueOf(R.drawable.digital_bg_6), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.digitalClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#FFFFFF", "#FFFFFF", "#FFFFFF", R.font.merchant_copy, String.valueOf(R.drawable.digital_bg_7), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.digitalClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#FFFFFF", "#FFFFFF", "#FFFFFF", R.font.digital, String.valueOf(R.drawable.digital_bg_8), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.digitalClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#FFFFFF", "#FFFFFF", "#FFFFFF", R.font.digital, String.valueOf(R.drawable.digital_bg_9), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.digitalClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#FFFFFF", "#FFFFFF", "#FFFFFF", R.font.digitgraphics_regular, String.valueOf(R.drawable.digital_bg_10), "200", "200", true, true, true));
        setupAdapter(clockStyle);
    }

    /**
     * Fourteen presets, each of which uses one color for all three color arguments, taken from
     * white, #EE6A6A, #47B06B and #FF7A00. Each has its own background, while
     * R.font.bungee_regular is reused for the fifth to seventh entries. Like the digital catalog,
     * this ends by attaching the adapter.
     */
    private void addSmartClocks() {
        clockItems.add(new ClockItem(ClockUtils.smartClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#FFFFFF", "#FFFFFF", "#FFFFFF", R.font.sf_medium, String.valueOf(R.drawable.smart_bg_1), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.smartClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#EE6A6A", "#EE6A6A", "#EE6A6A", R.font.american_type, String.valueOf(R.drawable.smart_bg_2), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.smartClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#47B06B", "#47B06B", "#47B06B", R.font.didot, String.valueOf(R.drawable.smart_bg_3), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.smartClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#FF7A00", "#FF7A00", "#FF7A00", R.font.daniel, String.valueOf(R.drawable.smart_bg_4), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.smartClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#FFFFFF", "#FFFFFF", "#FFFFFF", R.font.bungee_regular, String.valueOf(R.drawable.smart_bg_5), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.smartClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#EE6A6A", "#EE6A6A", "#EE6A6A", R.font.bungee_regular, String.valueOf(R.drawable.smart_bg_6), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.smartClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#47B06B", "#47B06B", "#47B06B", R.font.bungee_regular, String.valueOf(R.drawable.smart_bg_7), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.smartClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#FFFFFF", "#FFFFFF", "#FFFFFF", R.font.spacegrotesk_regular, String.valueOf(R.drawable.smart_bg_8), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.smartClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#FF7A00", "#FF7A00", "#FF7A00", R.font.pacifico, String.valueOf(R.drawable.smart_bg_9), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.smartClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#47B06B", "#47B06B", "#47B06B", R.font.comicsansms3, String.valueOf(R.drawable.smart_bg_10), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.smartClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#EE6A6A", "#EE6A6A", "#EE6A6A", R.font.library, String.valueOf(R.drawable.smart_bg_11), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.smartClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#FFFFFF", "#FFFFFF", "#FFFFFF", R.font.noteworthy_lt, String.valueOf(R.drawable.smart_bg_12), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.smartClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#FF7A00", "#FF7A00", "#FF7A00", R.font.zero_hour, String.valueOf(R.drawable.smart_bg_13), "200", "200", true, true, true));
        clockItems.add(new ClockItem(ClockUtils.smartClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0, "", "#EE6A6A", "#EE6A6A", "#EE6A6A", R.font.nasalization_rg, String.valueOf(R.drawable.smart_bg_14), "200", "200", true, true, true));

        setupAdapter(clockStyle);
    }

    /**
     * The parameter shadows the field, and both callers pass the field itself, so the adapter gets
     * the same style that chose the catalog.
     */
    private void setupAdapter(int clockStyle) {
        clockAdapter = new HomeClockAdapter(this, clockItems, clockStyle);
        // Each call builds a fresh adapter and replaces any previous one on the list; clockAdapter
        // then points to the newest one.
        clockList.setAdapter(clockAdapter);
        // Must run after clockAdapter is assigned, because every branch of loadNativeAd calls
        // into the adapter.
        loadNativeAd();
    }

    /**
     * The ad is requested only when canShowAds and the remote nativeListClock switch both allow
     * it. Otherwise the adapter is told at once to remove its ad, so no ad path waits on a request
     * that was never made.
     */
    private void loadNativeAd() {
        if (canShowAds() && PermissionHelper.isRemoteEnabled(this, PermissionHelper.nativeListClock)) {
            // The unit id is looked up under the name "native_item". On success the loaded ad goes
            // to the adapter, and on failure the ad is removed. Both callbacks read the
            // clockAdapter field when they fire, not when the request starts.
            Admob.getInstance().loadNativeAd(this, AdmobApi.getInstance().getListIDByName("native_item"), new NativeCallback() {
                @Override
                public void onAdFailedToLoad() {
                    super.onAdFailedToLoad();
                    clockAdapter.removeAd();
                }

                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    super.onNativeAdLoaded(nativeAd);
                    clockAdapter.setNativeAd(nativeAd);
                }
            });
        } else {
            clockAdapter.removeAd();
        }
    }

    /**
     * Must run after setContentView. The title applies the same clockStyle == 1 test as
     * loadClockItems, so the heading always matches the catalog shown.
     */
    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        clockList = findViewById(R.id.rcl_clock);
        titleText = findViewById(R.id.tv_title);
        if (clockStyle == 1) {
            titleText.setText(getString(R.string.Smart_Clock));
        } else {
            titleText.setText(getString(R.string.Digital_Clock));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result REQUEST_OPEN only retries the ad, and only with a network connection. loadNativeAd
        // itself does not check the network.
        if (requestCode == REQUEST_OPEN) {
            if (canShowAds() && PermissionHelper.isRemoteEnabled(this, PermissionHelper.nativeListClock) && NetworkUtils.hasNetworkConnection(this)) {
                loadNativeAd();
            }
        }
    }

    /**
     * Package-visible reference to the current adapter. It is set only in setupAdapter and read by
     * loadNativeAd and its callbacks.
     */
    HomeClockAdapter clockAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        AppUtils.hideSystemUi(this);
        setContentView(R.layout.activity_list_clock_home);
        // Read before initViews and loadClockItems, both of which branch on it. The fallback 2
        // makes a launch without the extra show the digital list under the Digital_Clock title.
        clockStyle = getIntent().getIntExtra("style", 2);
        initViews();
        setupBackButton();
        // This single call builds the catalog, attaches the adapter and starts or skips the native
        // ad request.
        loadClockItems();
        // The interstitial load is started only after the list and its native ad request have been
        // set up.
        InterstitialAdManager.loadStorageAd(this);
    }
}
