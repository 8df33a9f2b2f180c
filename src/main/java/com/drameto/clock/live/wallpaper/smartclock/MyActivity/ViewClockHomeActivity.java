/*
 * Shows a full-screen preview of the ClockItem passed in the "model" extra. The layout is chosen
 * by the "style" extra: 2, which is also the default, gives one layout, and any other value gives
 * the smart layout. A repeating timer refreshes the battery icon, time and date every second. The
 * set button opens a dialog offering either a live wallpaper, chosen through the system chooser
 * with request 111 and answered in onActivityResult, or a clock screen that needs write-settings
 * and overlay permissions. Both routes save the model and open SetClockSuccessActivity, while the
 * preview button passes the model and style to PreviewClockActivity.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.welvora.ads.service.AdmobApi;
import com.welvora.ads.util.AppOpenManager;
import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.MyService.LiveWallpaper;
import com.drameto.clock.live.wallpaper.smartclock.R;

import java.util.List;

import base.BaseActivity;
import config.PermissionHelper;
import app.permission.PermissionDialogFragment;
import model.ClockItem;
import theme.ThemeHelper;
import app.clock.data.AppUtils;

public class ViewClockHomeActivity extends BaseActivity {
    TextView amPmText;
    TextView clockTimeText;
    TextView dateText;
    TextView pinText;
    TextView labelText;
    TextView pmText;
    TextView setButton;
    TextView editButton;
    ImageView pinImage;
    ImageView backButton;
    LinearLayout headLayout;
    RelativeLayout rootLayout;
    TextView previewText;
    /**
     * This comes from the intent and is what gets saved and previewed. applyModelStyle assumes it
     * is non-null.
     */
    ClockItem clockModel;
    /**
     * This holds the wallpaper model stored before the dialog changes it, so a cancelled chooser
     * can put it back.
     */
    ClockItem savedModel;
    int style = 1;


    private void openSetClockSuccess() {
        // The app-open ad is excluded for the success screen before it opens, so it does not
        // appear there.
        AppOpenManager.getInstance().disableAppResumeWithActivity(SetClockSuccessActivity.class);
        openActivity(new Intent(ViewClockHomeActivity.this, SetClockSuccessActivity.class));
    }

    private void bindViews() {
        amPmText = findViewById(R.id.tv_am_pm);
        clockTimeText = findViewById(R.id.tv_time);
        dateText = findViewById(R.id.tv_date);
        pinText = findViewById(R.id.tv_pin);
        labelText = findViewById(R.id.tv_label);
        pmText = findViewById(R.id.tv_pm);
        setButton = findViewById(R.id.tv_set);
        editButton = findViewById(R.id.tv_edit);
        pinImage = findViewById(R.id.iv_pin);
        backButton = findViewById(R.id.iv_back);
        headLayout = findViewById(R.id.ll_head);
        rootLayout = findViewById(R.id.rl_layout);
        previewText = findViewById(R.id.tv_preview);
        // This must run after every findViewById above, because it styles those views. The timer
        // is then started on views that are already bound.
        applyModelStyle();
        backButton.setOnClickListener(view -> finish());
        refreshTimer.start();
        setButton.setOnClickListener(view -> showSetDialog());
        previewText.setOnClickListener(view -> {
            Intent previewIntent = new Intent(ViewClockHomeActivity.this, PreviewClockActivity.class);
            previewIntent.putExtra("modelPreview", clockModel);
            previewIntent.putExtra("stylePreview", style);
            openActivity(previewIntent);
        });

    }

    private void onWritePermissionResult(Dialog dialog, boolean result) {
        // A grant saves the model and moves on exactly like the direct path in
        // checkOverlayPermission. A refusal only shows a toast and leaves the dialog open.
        if (result) {
            dialog.dismiss();
            AppUtils.setCustomClockHome(true);
            AppUtils.saveCustomClockModel(this, clockModel);
            openSetClockSuccess();
        } else {
            Toast.makeText(this, R.string.Please_permission, Toast.LENGTH_SHORT).show();
        }
    }

    private void checkOverlayPermission(Dialog dialog, View view) {
        // Both write-settings and overlay permission must already be held. If either one is
        // missing, the permission dialog decides through onWritePermissionResult.
        if (Settings.System.canWrite(this) && Settings.canDrawOverlays(this)) {
            dialog.dismiss();
            AppUtils.setCustomClockHome(true);
            AppUtils.saveCustomClockModel(this, clockModel);
            openSetClockSuccess();
        } else {
            PermissionDialogFragment permissionDialog = new PermissionDialogFragment();
            permissionDialog.setListener(granted -> onWritePermissionResult(dialog, granted));
            permissionDialog.show(getSupportFragmentManager(), "PermissionDialog");
        }
    }

    private void setupNativeAd() {
        FrameLayout adContainer = findViewById(R.id.native_ad_view);
        List<String> adIds = AdmobApi.getInstance().getListIDByName("native_view");

        // The ad slot uses the ids registered as "native_view", the shimmer layout while loading,
        // and KEY_Q as the config key handed to the base class.
        showNativeAd(
                this,
                this,
                adContainer,
                adIds,
                R.layout.shimmer_native_intro,
                R.layout.ads_native_view,
                PermissionHelper.KEY_Q
        );
    }

    private void applyModelStyle() {
        labelText.setText(clockModel.getLabelTxt());
        // getFontText is a font resource id, and the font is applied to all five text views so
        // they match.
        Typeface font = ResourcesCompat.getFont(this, clockModel.getFontText());

        dateText.setTypeface(font);
        pinText.setTypeface(font);
        labelText.setTypeface(font);
        clockTimeText.setTypeface(font);
        amPmText.setTypeface(font);
        // set text colors------------------
        amPmText.setTextColor(Color.parseColor(clockModel.getColorClock()));
        clockTimeText.setTextColor(Color.parseColor(clockModel.getColorClock()));
        dateText.setTextColor(Color.parseColor(clockModel.getColorDate()));
        // A head id of 0 means the model has no head drawable, so the bg_border_ren_null
        // background is used instead.
        if (clockModel.getHeadClock() != 0) {
            headLayout.setBackgroundDrawable(getDrawable(clockModel.getHeadClock()));
        } else {
            headLayout.setBackgroundDrawable(getDrawable(R.drawable.bg_border_ren_null));
        }
        // The background is stored as a string and parsed as a drawable id. A non-numeric value
        // throws NumberFormatException.
        rootLayout.setBackgroundDrawable(getDrawable(Integer.parseInt(clockModel.getBackgroundView())));

    }

    /**
     * The timer ticks every 1 s for 10 s, and onFinish restarts it, so the refresh repeats until
     * onDestroy cancels it.
     */
    CountDownTimer refreshTimer = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            int level = AppUtils.getBatteryLevel(ViewClockHomeActivity.this);
            // Battery buckets round up to the next icon, so 15 shows ic_pin_20 and 55 shows
            // ic_pin_60. A level above 100 leaves the icon unchanged.
            if (level <= 20) {
                Glide.with(ViewClockHomeActivity.this).load(R.drawable.ic_pin_20).into(pinImage);
            } else if (level <= 40) {
                Glide.with(ViewClockHomeActivity.this).load(R.drawable.ic_pin_40).into(pinImage);
            } else if (level <= 60) {
                Glide.with(ViewClockHomeActivity.this).load(R.drawable.ic_pin_60).into(pinImage);
            } else if (level <= 80) {
                Glide.with(ViewClockHomeActivity.this).load(R.drawable.ic_pin_80).into(pinImage);
            } else if (level <= 100) {
                Glide.with(ViewClockHomeActivity.this).load(R.drawable.ic_pin_100).into(pinImage);
            }
            pinText.setText(level + "%");
            String timeText = AppUtils.getCurrentTime12h();
            // By default the time is the 12-hour string, and the hour comes from its first part.
            // Style 1 replaces both with the 24-hour value shown on two lines.
            String[] parts = AppUtils.getCurrentTime12h().split(":");
            if (style == 1) {
                parts = AppUtils.getCurrentTime24h().split(":");
                timeText = parts[0] + "\n" + parts[1];
            }
            Spannable spannable = new SpannableString(timeText);
            // The span greys out only the first character, in white at alpha 0x33. For example,
            // "07\n45" shows the "0" faint.
            spannable.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#33FFFFFF")),
                    0,
                    1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // The span is applied only when the hour is below 10, which is the case where the
            // first character is a leading zero.
            int hour = Integer.parseInt(parts[0]);
            if (hour < 10) {
                clockTimeText.setText(spannable, TextView.BufferType.SPANNABLE);
            } else {
                clockTimeText.setText(timeText);
            }
            amPmText.setText(AppUtils.getAmPmString(ViewClockHomeActivity.this));
            dateText.setText(AppUtils.getCurrentDateLong());
        }

        @Override
        public void onFinish() {
            start();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer must be cancelled here because onFinish restarts it. Otherwise its ticks would
        // keep updating views after the activity is destroyed.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    private void showSetDialog() {
        Dialog setDialog = new Dialog(this);
        setDialog.setContentView(R.layout.dialog_set);
        setDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView setWallpaper = setDialog.findViewById(R.id.tv_set_wall);
        TextView setAsScreen = setDialog.findViewById(R.id.tv_set_screen);
        setWallpaper.setOnClickListener(view -> {
            setDialog.dismiss();
            // The current wallpaper model is captured before it is overwritten. If none is stored,
            // savedModel keeps its earlier value.
            if (AppUtils.getCustomClockModelWall(this) != null) {
                savedModel = AppUtils.getCustomClockModelWall(this);
            }
            AppUtils.setCustomClock(true);
            AppUtils.setCustomClockHome(true);
            // The new model is stored before the chooser opens, so the wallpaper service already
            // has it by the time the user confirms.
            AppUtils.saveCustomClockModelWall(this, clockModel);
            // This keeps the app-open ad from showing when the user returns from the system
            // chooser.
            AppOpenManager.getInstance().disableAppResumeWithActivity(ViewClockHomeActivity.class);
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(this, LiveWallpaper.class)
            );
            // 111 ties this request to the check in onActivityResult.
            startActivityForResult(intent, 111);
        });
        setAsScreen.setOnClickListener(view -> checkOverlayPermission(setDialog, view));
        setDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                openSetClockSuccess();
            } else {
                // When the chooser is cancelled, the model captured in the dialog is written back,
                // so the new clock does not replace the previous wallpaper model.
                AppUtils.saveCustomClockModelWall(this, savedModel);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        AppUtils.hideSystemUi(this);
        Intent intent = getIntent();
        clockModel = (ClockItem) intent.getSerializableExtra("model");
        // The field default of 1 is replaced here, and a missing extra gives 2.
        style = intent.getIntExtra("style", 2);
        if (style == 2) {
            setContentView(R.layout.activity_view_clock_home);
        } else {
            setContentView(R.layout.activity_view_clock_home_smart);
        }
        setupBackHandler(111);
        Log.e("TAG", "onCreate: " + style);
        bindViews();
        setupNativeAd();
    }


}
