/*
 * Previews one analog clock style full screen and saves it as the chosen clock. onCreate clamps
 * the pos extra to a flipper page. bindStyle then points the view fields at that page's widgets
 * and starts its clock, and showInfo fills them, so bindStyle must run before showInfo and before
 * the battery views are hidden. The Set button checks two system permissions: with both granted it
 * goes straight to applyStyle, otherwise the permission dialog reports back through
 * onPermissionResult. applyStyle writes the choice through AppUtils and opens the success screen.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.Analog;

import android.content.Intent;
import android.os.Bundle;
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
import app.permission.PermissionDialogFragment;
import config.PermissionHelper;
import theme.ThemeHelper;
import app.clock.data.AppUtils;

/**
 * Shows one of the five analog clock styles, chosen by the "pos" extra (0 to 4), with battery
 * level, AM/PM and date, and stores it as the selected clock when Set is pressed.
 */
public class ViewAnalogActivity extends BaseActivity {
    /**
     * Flipper page ids in style order. One index picks both the displayed child and the page whose
     * views get bound, so this order must match the flipper's children.
     */
    private static final int[] PAGES = {R.id.analog_style1, R.id.analog_style2, R.id.analog_style3,
            R.id.analog_style4, R.id.analog_style5};

    private ViewFlipper viewFlipper;
    /**
     * The pos extra as received, before clamping; applyStyle derives the stored style number from
     * it.
     */
    int position;
    /**
     * Set by bindStyle to the widgets of the shown page; null until it runs.
     */
    MyVectorClock clockView;
    TextView dateText, pinText, amPmText;
    ImageView pinIcon;

    private void openSetClockSuccess() {
        // SetClockSuccessActivity is registered with the app-open manager before it is opened, as
        // WallpaperActivity also does.
        AppOpenManager.getInstance().disableAppResumeWithActivity(SetClockSuccessActivity.class);
        openActivity(new Intent(this, SetClockSuccessActivity.class));
    }

    /**
     * Style 2 is stored as the analog type with its 1-based number, and the custom clocks are no
     * longer the selected ones.
     */
    private void applyStyle() {
        // Example: pos 2 stores style type 2 with style number 3.
        AppUtils.setStyleClock(2);
        AppUtils.setNumberStyleClock(position + 1);
        AppUtils.setCustomClock(false);
        AppUtils.setCustomClockHome(false);
        openSetClockSuccess();
    }

    /**
     * Reached through the permission dialog's listener; a refusal only shows a toast and saves
     * nothing.
     */
    private void onPermissionResult(boolean granted) {
        if (granted) {
            applyStyle();
        } else {
            Toast.makeText(this, R.string.Please_permission, Toast.LENGTH_SHORT).show();
        }
    }

    private void onSetClick(View v) {
        // The screen clock needs both write-settings and overlay permission; the dialog asks for
        // whichever is missing.
        if (Settings.System.canWrite(this) && Settings.canDrawOverlays(this)) {
            applyStyle();
        } else {
            PermissionDialogFragment dialog = new PermissionDialogFragment();
            dialog.setListener(this::onPermissionResult);
            dialog.show(getSupportFragmentManager(), "PermissionDialog");
        }
    }

    /**
     * Points the fields at the views of the shown page and sets its clock up as the analog list
     * does (style 2 is drawn a little smaller).
     */
    private void bindStyle(int index) {
        // Looked up inside the page rather than the whole activity, so each page can reuse the
        // same child ids without clashing.
        View page = viewFlipper.findViewById(PAGES[index]);
        clockView = page.findViewById(R.id.clock);
        dateText = page.findViewById(R.id.tv_date);
        pinText = page.findViewById(R.id.tv_pin);
        pinIcon = page.findViewById(R.id.iv_pin);
        amPmText = page.findViewById(R.id.tv_time);
        clockView.setCalendar(Calendar.getInstance()).setDiameter(400).setOpacity(1).setScale(index == 1 ? 0.4f : 0.5f);
        clockView.setShowSeconds(true);
        // Index 4 falls to the last branch; onCreate never passes anything above 4.
        if (index == 0) {
            clockView.applyAnalogStyle1();
        } else if (index == 1) {
            clockView.applyAnalogStyle2();
        } else if (index == 2) {
            clockView.applyAnalogStyle3();
        } else if (index == 3) {
            clockView.applyAnalogStyle4();
        } else {
            clockView.applyAnalogStyle5();
        }
        clockView.setAutoUpdate(true);
    }

    /**
     * Battery, AM/PM and date are read once here and are not refreshed while the screen stays
     * open.
     */
    private void showInfo() {
        // Icon buckets are 0-20, 21-40, 41-60, 61-80 and 81-100.
        int batteryLevel = AppUtils.getBatteryLevel(this);
        // Example: a level of 55 fails the 20 and 40 tests and loads the 60 icon; a level above
        // 100 matches no branch and leaves the icon from the layout.
        if (batteryLevel <= 20) {
            // Glide gets the application context, so these loads are not tied to this activity's
            // lifecycle.
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_20).into(pinIcon);
        } else if (batteryLevel <= 40) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_40).into(pinIcon);
        } else if (batteryLevel <= 60) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_60).into(pinIcon);
        } else if (batteryLevel <= 80) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_80).into(pinIcon);
        } else if (batteryLevel <= 100) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_100).into(pinIcon);
        }
        pinText.setText(batteryLevel + "%");
        amPmText.setText(AppUtils.getAmPmString(this));
        dateText.setText(AppUtils.getCurrentDateLong());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Toolbar, theme, layout, then system UI: the same order PolicyActivity and
        // WallpaperActivity use.
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_view_analog);
        AppUtils.hideSystemUi(this);
        FrameLayout adFrame = findViewById(R.id.native_ad_view);
        // The ad unit ids come from the list named native_view; PermissionHelper.nativeStyle is
        // the preference key name, not a stored value.
        showNativeAd(this, this, adFrame, AdmobApi.getInstance().getListIDByName("native_view"), R.layout.shimmer_native_intro, R.layout.ads_native_view, PermissionHelper.nativeStyle);
        viewFlipper = findViewById(R.id.vf);
        TextView setButton = findViewById(R.id.tv_set);
        ImageView backButton = findViewById(R.id.iv_back);

        // A missing extra means style 1; any value outside 0 to 4 shows style 5, as in the other
        // viewers.
        position = getIntent().getIntExtra("pos", 0);
        // Example: pos 7 or -1 both give index 4.
        int index = position >= 0 && position < PAGES.length ? position : PAGES.length - 1;
        viewFlipper.setDisplayedChild(index);
        bindStyle(index);
        showInfo();

        backButton.setOnClickListener(v -> finish());
        setButton.setOnClickListener(this::onSetClick);
        // INVISIBLE keeps the space of the hidden battery views.
        if (!AppUtils.isShowBat()) {
            // Works only because bindStyle has already bound these views; showInfo has still set
            // their content, it is just not seen.
            pinText.setVisibility(View.INVISIBLE);
            pinIcon.setVisibility(View.INVISIBLE);
        }
    }
}
