/*
 * Previews one of two edge clock styles, chosen by the "pos" intent extra, and lets the user apply
 * it. onCreate shows the matching ViewFlipper child and binds that child's clock, date text,
 * battery text and battery icon into shared fields, fills them, and fills the battery and date
 * again one second later. Tapping set saves the style through AppUtils and opens
 * SetClockSuccessActivity when the app may write system settings and draw overlays. Otherwise a
 * PermissionDialogFragment is shown, and its result goes through onPermissionResult to the same
 * saving steps or to a toast. A native ad is requested into native_ad_view at the start.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.Edge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.welvora.ads.service.AdmobApi;
import com.welvora.ads.util.AppOpenManager;
import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.SetClockSuccessActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.MyVectorClock;

import java.util.Calendar;

import base.BaseActivity;
import config.PermissionHelper;
import app.permission.PermissionDialogFragment;
import theme.ThemeHelper;
import app.clock.data.AppUtils;

/**
 * View Edge Activity - Preview and set edge screen style
 */
public class ViewEdgeActivity extends BaseActivity {

    ImageView backButton, pinImage;
    /**
     * Style index from the "pos" extra; it is saved as position + 1, so 0 is stored as 1 and 1 as
     * 2.
     */
    int position;
    TextView setButton, editButton, dateText, pinText;
    /**
     * clock, dateText, pinText and pinImage are assigned by setupStyle1 or setupStyle2 from inside
     * the displayed flipper child, so one of those must run before the battery and date code
     * writes to them.
     */
    MyVectorClock clock;
    Calendar calendar;
    private ViewFlipper viewFlipper;

    /**
     * The AppOpenManager call for SetClockSuccessActivity is made before openActivity shows that
     * screen.
     */
    private void openSetClockSuccess() {
        AppOpenManager.getInstance().disableAppResumeWithActivity(SetClockSuccessActivity.class);
        openActivity(new Intent(ViewEdgeActivity.this, SetClockSuccessActivity.class));
    }

    /**
     * Style 1 is 400 in diameter, scaled by 0.8 and fully opaque, with seconds shown and
     * setAutoUpdate(true).
     */
    private void setupStyle1() {
        clock = viewFlipper.findViewById(R.id.edge_style1).findViewById(R.id.clock);
        dateText = viewFlipper.findViewById(R.id.edge_style1).findViewById(R.id.tv_date);
        pinText = viewFlipper.findViewById(R.id.edge_style1).findViewById(R.id.tv_pin);
        pinImage = viewFlipper.findViewById(R.id.edge_style1).findViewById(R.id.iv_pin);

        clock.setCalendar(calendar).setDiameter(400).setOpacity(1F).setScale(0.8f);
        clock.setShowSeconds(true);
        clock.applyFirstStyle();
        clock.setAutoUpdate(true);
    }

/**
 * Uses the same size, opacity and scale as style 1, but hides seconds, applies the second style
 * and calls setAutoUpdate(false).
 */
private void setupStyle2() {
        clock = viewFlipper.findViewById(R.id.edge_style2).findViewById(R.id.clock);
        dateText = viewFlipper.findViewById(R.id.edge_style2).findViewById(R.id.tv_date);
        pinText = viewFlipper.findViewById(R.id.edge_style2).findViewById(R.id.tv_pin);
        pinImage = viewFlipper.findViewById(R.id.edge_style2).findViewById(R.id.iv_pin);

        clock.setCalendar(calendar).setDiameter(400).setOpacity(1F).setScale(0.8f);
        clock.setShowSeconds(false);
        clock.applySecondStyle();
        clock.setAutoUpdate(false);
    }

/**
 * A granted result runs the same four AppUtils writes as onSetClick and then opens the success
 * screen; a refusal only shows a short toast and saves nothing.
 */
private void onPermissionResult(boolean granted) {
        if (granted) {
            AppUtils.setStyleClock(5);
            AppUtils.setNumberStyleClock(position + 1);
            AppUtils.setCustomClock(false);
            AppUtils.setCustomClockHome(false);
            openSetClockSuccess();
        } else {
            Toast.makeText(ViewEdgeActivity.this, R.string.Please_permission, Toast.LENGTH_SHORT)
                    .show();
        }
    }

/**
 * Both checks must pass: permission to write system settings and permission to draw overlays. If
 * either one is missing, the dialog is opened instead and nothing is saved yet.
 */
private void onSetClick(View v) {
        if (Settings.System.canWrite(ViewEdgeActivity.this)
                && Settings.canDrawOverlays(ViewEdgeActivity.this)) {
            AppUtils.setStyleClock(5);
            AppUtils.setNumberStyleClock(position + 1);
            AppUtils.setCustomClock(false);
            AppUtils.setCustomClockHome(false);
            openSetClockSuccess();
        } else {
            PermissionDialogFragment permissionDialogFragment = new PermissionDialogFragment();
            permissionDialogFragment.setListener(
                    result -> onPermissionResult(result));
            permissionDialogFragment.show(getSupportFragmentManager(), "PermissionDialog");
        }
    }

/**
 * Passes the native_view ad unit, a shimmer layout, the ad layout and the AD_VIEW_NATIVE flag to
 * the inherited showNativeAd, which fills native_ad_view.
 */
private void loadNativeAd() {
        FrameLayout frameLayout = findViewById(R.id.native_ad_view);
        showNativeAd(
                this,
                this,
                frameLayout,
                AdmobApi.getInstance().getListIDByName("native_view"),
                R.layout.shimmer_native_intro,
                R.layout.ads_native_view,
                PermissionHelper.AD_VIEW_NATIVE);
    }

@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_view_edge);
        AppUtils.hideSystemUi(this);

        loadNativeAd();

        viewFlipper = findViewById(R.id.vf);
        setButton = findViewById(R.id.tv_set);
        editButton = findViewById(R.id.tv_edit);
        backButton = findViewById(R.id.iv_back);

        // One Calendar at the current time is shared by whichever style gets set up.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, 0);

        // Falls back to 0, the first style, when the extra is missing.
        position = getIntent().getIntExtra("pos", 0);

        if (position == 0) {
            viewFlipper.setDisplayedChild(0);
            setupStyle1();
        } else if (position == 1) {
            viewFlipper.setDisplayedChild(1);
            setupStyle2();
        }

        // Picks the first bucket whose upper bound the level does not exceed: for example 35 skips
        // 20 and loads ic_pin_40, and 100 loads ic_pin_100; a level above 100 loads no icon.
        int batteryLevel = AppUtils.getBatteryLevel(ViewEdgeActivity.this);
        if (batteryLevel <= 20) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_20)
                    .into(pinImage);
        } else if (batteryLevel <= 40) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_40)
                    .into(pinImage);
        } else if (batteryLevel <= 60) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_60)
                    .into(pinImage);
        } else if (batteryLevel <= 80) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_80)
                    .into(pinImage);
        } else if (batteryLevel <= 100) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_100)
                    .into(pinImage);
        }

        // The raw level is shown with a percent sign, for example "35%".
        pinText.setText(batteryLevel + "%");
        dateText.setText(AppUtils.getCurrentDateLong());

        // A one-shot refresh: new Handler() posts on the looper of the thread running onCreate,
        // runs once after 1000 ms and does not post itself again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Repeats the bucket choice above with a fresh battery reading and also rewrites
                // the date text.
                int batteryLevel = AppUtils.getBatteryLevel(ViewEdgeActivity.this);
                if (batteryLevel <= 20) {
                    Glide.with(getApplicationContext()).load(R.drawable.ic_pin_20)
                            .into(pinImage);
                } else if (batteryLevel <= 40) {
                    Glide.with(getApplicationContext()).load(R.drawable.ic_pin_40)
                            .into(pinImage);
                } else if (batteryLevel <= 60) {
                    Glide.with(getApplicationContext()).load(R.drawable.ic_pin_60)
                            .into(pinImage);
                } else if (batteryLevel <= 80) {
                    Glide.with(getApplicationContext()).load(R.drawable.ic_pin_80)
                            .into(pinImage);
                } else if (batteryLevel <= 100) {
                    Glide.with(getApplicationContext()).load(R.drawable.ic_pin_100)
                            .into(pinImage);
                }

                pinText.setText(batteryLevel + "%");
                dateText.setText(AppUtils.getCurrentDateLong());
            }
        }, 1000);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Saving and permission handling happen in onSetClick.
        setButton.setOnClickListener(v -> onSetClick(v));
        // When battery display is off, the text and icon are made INVISIBLE, so they keep their
        // place in the layout while hidden.
        if (AppUtils.isShowBat()) {
        } else {
            pinText.setVisibility(View.INVISIBLE);
            pinImage.setVisibility(View.INVISIBLE);
        }
    }
}
