/*
 * Shows a confirmation layout with back and home buttons and loads a native ad into it. Back
 * simply finishes. Home starts MainActivity, then finishAffinity closes the activities below in
 * this task so the user lands on a fresh main screen.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvora.ads.service.AdmobApi;
import com.drameto.clock.live.wallpaper.smartclock.R;

import app.clock.data.AppUtils;
import base.BaseActivity;
import theme.ThemeHelper;
import config.PermissionHelper;

public class SetClockSuccessActivity extends BaseActivity {
    private ImageView backIcon, homeIcon, giftIcon;
    public FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        AppUtils.applyBlackToolbar(this);
        AppUtils.hideSystemUi(this);
        setContentView(R.layout.activity_set_clock_success);

        adContainer = findViewById(R.id.fr_ads);
        backIcon = findViewById(R.id.iv_back);
        homeIcon = findViewById(R.id.iv_home);
        giftIcon = findViewById(R.id.iv_gift);

        backIcon.setOnClickListener(view -> finish());

        // Because finishAffinity runs after startActivity, pressing back on the new main screen
        // does not return here.
        homeIcon.setOnClickListener(view -> {
            Intent intent = new Intent(SetClockSuccessActivity.this, MainActivity.class);
            startActivity(intent);
            finishAffinity();
        });
        loadNativeAd();

    }

    private void loadNativeAd() {
        // Ad unit IDs are looked up under the name "native_success".
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_view);
        // The two layout ids and PermissionHelper.nativeAdConfig are handed to showNativeAd
        // together with the container found above.
        showNativeAd(this, this, nativeAdContainer,
                AdmobApi.getInstance().getListIDByName("native_success"), R.layout.ads_native_shimer, R.layout.ads_native_language, PermissionHelper.nativeAdConfig);

    }
}
