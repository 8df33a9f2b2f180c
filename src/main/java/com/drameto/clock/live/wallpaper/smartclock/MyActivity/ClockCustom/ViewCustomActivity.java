/*
 * Shows a full-screen preview of a custom clock received as the serializable "clock" intent extra,
 * and lets the user set it as the live wallpaper or lock-screen clock, open a preview, or edit it.
 * onCreate applies the theme, initialises AppUtils, inflates the layout, creates the calendar,
 * binds views and listeners in initViews, and only then runs applyClockSettings, which writes to
 * those bound fields. applyClockSettings styles fonts, colors, background, the clock face for the
 * chosen style, and the battery, AM/PM, date and label texts, then sizes and positions the clock.
 * Two self-restarting CountDownTimers refresh the digital time and the status texts every second.
 * The set dialog stores the clock through AppUtils and either launches the system live-wallpaper
 * chooser with request code 111, whose OK result opens the success screen, or opens the success
 * screen directly.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.ClockCustom;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import model.ClockItem;

import app.clock.data.AppUtils;
import app.clock.data.ClockUtils;

import com.welvora.ads.util.AppOpenManager;
import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.SetClockSuccessActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyService.LiveWallpaper;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.MyVectorClock;

import base.BaseActivity;
import theme.ThemeHelper;

import java.util.Calendar;

/**
 * Every view field is bound in initViews; clockSettings is assigned only inside
 * applyClockSettings, so the click handlers that forward it depend on onCreate having run both in
 * that order.
 */
public class ViewCustomActivity extends BaseActivity {

    /**
     * Created in onCreate before applyClockSettings runs, then handed to vectorClock for the
     * analog, edge and animated styles.
     */
    private Calendar calendar;
    private ImageView backIcon;
    private TextView setButton;
    private TextView editButton;
    private TextView previewButton;

    RelativeLayout headClockLayout;
    RelativeLayout digitalClockLayout;

    ImageView headClockImage;
    ImageView numberClockImage;
    MyVectorClock vectorClock;

    RelativeLayout digitalBackgroundLayout;

    TextView timeHour;
    TextView hourLabel;
    TextView centerText;

    TextView timeMinute;
    TextView minuteLabel;

    TextView timeSecond;
    TextView dateText;

    TextView pinText;
    ImageView pinIcon;
    TextView timeText;
    ImageView percentIcon;

    TextView labelText;
    ImageView backgroundImage;

    RelativeLayout rootLayout;

    /**
     * The clock being shown, read from the "clock" extra and passed on unchanged to the preview,
     * edit and save actions.
     */
    ClockItem clockSettings;

    ImageView menuIcon;
    private LinearLayout clockContainer;

    /**
     * The size comes from a string, so a non-integer value throws NumberFormatException. Worked
     * example for size 200: head clock 200x200 dp, digital layout 100 dp high, vector clock size
     * 390, hour/minute/center text 50 sp, seconds 25 sp, labels 10 sp, and number image margins of
     * 40 on each side. Integer division truncates, so size 150 gives labels of 7 sp.
     */
    private void applyClockSize() {
        int selectedClockSize = Integer.parseInt(clockSettings.getSizeClock());

        RelativeLayout.LayoutParams clockLayoutParams =
                new RelativeLayout.LayoutParams(dpToPx(selectedClockSize), dpToPx(selectedClockSize));
        headClockLayout.setLayoutParams(clockLayoutParams);

        RelativeLayout.LayoutParams digitalLayoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(selectedClockSize) / 2);
        digitalClockLayout.setLayoutParams(digitalLayoutParams);

        // Passed as a plain number rather than through dpToPx, offset by 190 from the selected
        // size.
        vectorClock.setClockSize(selectedClockSize + 190);

        timeHour.setTextSize(selectedClockSize / 4);
        timeMinute.setTextSize(selectedClockSize / 4);
        timeSecond.setTextSize(selectedClockSize / 8);
        centerText.setTextSize(selectedClockSize / 4);
        hourLabel.setTextSize(selectedClockSize / 20);
        minuteLabel.setTextSize(selectedClockSize / 20);

        // These margins are handed to setViewMargins as raw pixel values, unlike the layout sizes
        // above, which go through dpToPx.
        setViewMargins(numberClockImage, selectedClockSize / 5, selectedClockSize / 5, selectedClockSize / 5, selectedClockSize / 5);
    }

    /**
     * Shared by the lock-screen option and the OK result from the wallpaper chooser.
     * AppOpenManager is told about SetClockSuccessActivity before the activity is opened.
     */
    private void openSuccessScreen() {
        AppOpenManager.getInstance().disableAppResumeWithActivity(SetClockSuccessActivity.class);
        openActivity(new Intent(ViewCustomActivity.this, SetClockSuccessActivity.class));
    }

    /**
     * Only the top margin is set, from getMoveClock parsed as an int and used as pixels. Nothing
     * happens if the container's layout params are not MarginLayoutParams.
     */
    private void applyContainerMargin() {
        setViewMargins(clockContainer, 0, Integer.parseInt(clockSettings.getMoveClock()), 0, 0);
    }

    /**
     * Converts with the current display density and rounds to the nearest pixel. For example, 200
     * dp at density 2.0 gives 400 px.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        ));
    }

    /**
     * Steps run in this order: read the extra, apply fonts and colors, set the background, build
     * the face for the style, fill in the status texts and timers, set the label, set margin and
     * size, and finally apply the clock/date/label toggles. Those toggles come last so they
     * override the visibility chosen by the style branches. A missing extra leaves clockSettings
     * null, and the first getter then throws. Color.parseColor throws on any malformed color
     * string.
     */
    private void applyClockSettings() {
        clockSettings = (ClockItem) getIntent().getSerializableExtra("clock");
        // Starting visibility that the style branches below adjust: the number image and digital
        // layout are hidden, and the analog head is shown.
        numberClockImage.setVisibility(View.INVISIBLE);
        digitalClockLayout.setVisibility(View.INVISIBLE);
        headClockLayout.setVisibility(View.VISIBLE);
        Typeface font = ResourcesCompat.getFont(this, clockSettings.getFontText());
        dateText.setTypeface(font);
        pinText.setTypeface(font);
        labelText.setTypeface(font);
        timeHour.setTypeface(font);
        timeMinute.setTypeface(font);
        timeSecond.setTypeface(font);
        centerText.setTypeface(font);
        hourLabel.setTypeface(font);
        minuteLabel.setTypeface(font);
        timeText.setTypeface(font);
        timeText.setTextColor(Color.parseColor(clockSettings.getColorDate()));
        dateText.setTextColor(Color.parseColor(clockSettings.getColorDate()));
        pinText.setTextColor(Color.parseColor(clockSettings.getColorDate()));
        pinIcon.setColorFilter(Color.parseColor(clockSettings.getColorDate()));
        labelText.setTextColor(Color.parseColor(clockSettings.getColorLabel()));
        timeHour.setTextColor(Color.parseColor(clockSettings.getColorClock()));
        timeMinute.setTextColor(Color.parseColor(clockSettings.getColorClock()));
        timeSecond.setTextColor(Color.parseColor(clockSettings.getColorClock()));
        centerText.setTextColor(Color.parseColor(clockSettings.getColorClock()));
        hourLabel.setTextColor(Color.parseColor(clockSettings.getColorClock()));
        minuteLabel.setTextColor(Color.parseColor(clockSettings.getColorClock()));
        // The background is either a color ("#..."), a two-color gradient ("#...,#...") or an image URI
        if (clockSettings.getBackgroundView().substring(0, 1).equals("#")) {
            backgroundImage.setVisibility(View.INVISIBLE);
            if (clockSettings.getBackgroundView().contains(",")) {
                // Only the first two comma-separated parts are used; any further parts are
                // ignored. The first color is drawn at the top and the second at the bottom.
                int startColor = Color.parseColor(clockSettings.getBackgroundView().split(",")[0]);
                int endColor = Color.parseColor(clockSettings.getBackgroundView().split(",")[1]);
                GradientDrawable gradient = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{startColor, endColor}
                );
                rootLayout.setBackgroundDrawable(gradient);
            } else {
                rootLayout.setBackgroundColor(Color.parseColor(clockSettings.getBackgroundView()));
            }
        } else {
            // A value that does not start with "#" is treated as an image URI. The bitmap is read
            // through the content resolver and scaled to the screen size reported by ClockUtils.
            // Any exception, such as an unreadable URI, hides the image view and leaves a fully
            // transparent root background.
            try {
                backgroundImage.setVisibility(View.VISIBLE);
                Uri imageUri = Uri.parse(clockSettings.getBackgroundView());
                if (imageUri != null) {
                    Bitmap bitmap = ClockUtils.scaleBitmap(
                            MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri),
                            ClockUtils.getScreenWidth(),
                            ClockUtils.getScreenHeight()
                    );
                    backgroundImage.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                backgroundImage.setVisibility(View.INVISIBLE);
                rootLayout.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
        // Analog and edge styles share one setup. Glide loads the head resource into the face
        // image. The vector clock gets the shared calendar, a fixed diameter of 250, full opacity,
        // 0.8 scale and seconds, plus the three hand resources from the settings.
        if (clockSettings.getStyleClock().equals(ClockUtils.analogClockType) || clockSettings.getStyleClock().equals(ClockUtils.edgeClockType)) {
            Glide.with(this)
                    .load(clockSettings.getHeadClock())
                    .into(headClockImage);
            vectorClock.setCalendar(calendar)
                    .setDiameter(250.0f)
                    .setOpacity(1.0f)
                    .setScale(0.8f);
            vectorClock.setShowSeconds(true);
            vectorClock.setHands(clockSettings.getHandHClock(), clockSettings.getHandMClock(), clockSettings.getHandSClock());
        } else if (clockSettings.getStyleClock().equals(ClockUtils.animatedClockType)) {
            numberClockImage.setVisibility(View.VISIBLE);
            if (clockSettings.getHeadClock() == R.drawable.view_animated_1) {
                Glide.with(this)
                        .load(R.drawable.animated_style_1)
                        .into(headClockImage);
            } else {
                Glide.with(this)
                        .load(R.drawable.animated_style_2)
                        .into(headClockImage);
            }
            Glide.with(this)
                    .load(clockSettings.getNumberClock())
                    .into(numberClockImage);
            vectorClock.setCalendar(calendar)
                    .setDiameter(250.0f)
                    .setOpacity(1.0f)
                    .setScale(0.8f);
            vectorClock.setShowSeconds(true);
            vectorClock.setHands(clockSettings.getHandHClock(), clockSettings.getHandMClock(), clockSettings.getHandSClock());
        } else {
            headClockLayout.setVisibility(View.GONE);
            digitalClockLayout.setVisibility(View.VISIBLE);
            hourLabel.setVisibility(View.GONE);
            minuteLabel.setVisibility(View.GONE);
            centerText.setVisibility(View.GONE);
            timeSecond.setVisibility(View.GONE);
            if (clockSettings.getHeadClock() == 0) {
                digitalBackgroundLayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                hourLabel.setVisibility(View.VISIBLE);
                minuteLabel.setVisibility(View.VISIBLE);
            } else if (clockSettings.getHeadClock() == 1) {
                digitalBackgroundLayout.setBackgroundDrawable(getDrawable(R.drawable.bg_time_stroke));
                centerText.setVisibility(View.VISIBLE);
            } else if (clockSettings.getHeadClock() == 2) {
                digitalBackgroundLayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                centerText.setVisibility(View.VISIBLE);
                timeSecond.setVisibility(View.VISIBLE);
            }
            // Restarts itself when finished so the digital time keeps updating every second
            // while the screen is shown
            ClockUtils.runWhileAttached(timeHour, new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The time string is split on colons, and the first three parts are taken as
                    // hour, minute and second. A string with fewer than three parts would throw
                    // ArrayIndexOutOfBoundsException on every tick.
                    String timeString = AppUtils.getCurrentTimeWithSeconds24h();
                    String[] timeParts = timeString.split(":");
                    timeHour.setText(timeParts[0]);
                    timeMinute.setText(timeParts[1]);
                    timeSecond.setText(timeParts[2]);
                }

                @Override
                public void onFinish() {
                    // Each run lasts 10 seconds with a tick every second. Restarting here makes
                    // the updates continue until the screen closes.
                    start();
                }
            });
        }
        // Picks the battery icon by the first threshold the level does not exceed. For example, 35
        // loads ic_pin_40 and 81 loads ic_pin_100. A value above 100 loads nothing and leaves the
        // previous icon. The same ladder is repeated in the timer below, so any change must be
        // made in both places.
        int batteryLevel = AppUtils.getBatteryLevel(this);
        if (batteryLevel <= 20) {
            Glide.with(getApplicationContext())
                    .load(R.drawable.ic_pin_20)
                    .into(pinIcon);
        } else if (batteryLevel <= 40) {
            Glide.with(getApplicationContext())
                    .load(R.drawable.ic_pin_40)
                    .into(pinIcon);
        } else if (batteryLevel <= 60) {
            Glide.with(getApplicationContext())
                    .load(R.drawable.ic_pin_60)
                    .into(pinIcon);
        } else if (batteryLevel <= 80) {
            Glide.with(getApplicationContext())
                    .load(R.drawable.ic_pin_80)
                    .into(pinIcon);
        } else if (batteryLevel <= 100) {
            Glide.with(getApplicationContext())
                    .load(R.drawable.ic_pin_100)
                    .into(pinIcon);
        }
        pinText.setText(batteryLevel + "%");
        timeText.setText(AppUtils.getAmPmString(this));
        dateText.setText(AppUtils.getCurrentDateLong());
        // Restarts itself when finished so battery, time and date keep updating every second
        // while the screen is shown
        ClockUtils.runWhileAttached(pinText, new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Reads the level again on each tick, so the icon and percentage follow charging
                // changes while the screen is open.
                int batteryLevel = AppUtils.getBatteryLevel(ViewCustomActivity.this);
                if (batteryLevel <= 20) {
                    Glide.with(getApplicationContext())
                            .load(R.drawable.ic_pin_20)
                            .into(pinIcon);
                } else if (batteryLevel <= 40) {
                    Glide.with(getApplicationContext())
                            .load(R.drawable.ic_pin_40)
                            .into(pinIcon);
                } else if (batteryLevel <= 60) {
                    Glide.with(getApplicationContext())
                            .load(R.drawable.ic_pin_60)
                            .into(pinIcon);
                } else if (batteryLevel <= 80) {
                    Glide.with(getApplicationContext())
                            .load(R.drawable.ic_pin_80)
                            .into(pinIcon);
                } else if (batteryLevel <= 100) {
                    Glide.with(getApplicationContext())
                            .load(R.drawable.ic_pin_100)
                            .into(pinIcon);
                }
                pinText.setText(batteryLevel + "%");
                timeText.setText(AppUtils.getAmPmString(ViewCustomActivity.this));
                dateText.setText(AppUtils.getCurrentDateLong());
            }

            @Override
            public void onFinish() {
                start();
            }
        });
        // Set regardless of isLabel; the isLabel toggle at the end only changes whether the text
        // is visible.
        labelText.setText(clockSettings.getLabelTxt());

        // Both calls rely on clockSettings already being set above and on the views bound in
        // initViews.
        applyContainerMargin();
        applyClockSize();

        // Final visibility pass. When isClock is false, the head layout and AM/PM text are hidden
        // for every style, and for the digital style the digital layout is hidden as well. When it
        // is true, the analog head and AM/PM text are shown again for non-digital styles, undoing
        // the digital-only GONE above only where the style allows it.
        if (clockSettings.isClock()) {
            if (!clockSettings.getStyleClock().equals(ClockUtils.digitalClockType)) {
                headClockLayout.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                digitalClockLayout.setVisibility(View.INVISIBLE);
            } else {
                digitalClockLayout.setVisibility(View.VISIBLE);
                headClockLayout.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
            }
        } else {
            if (!clockSettings.getStyleClock().equals(ClockUtils.digitalClockType)) {
                headClockLayout.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
            } else {
                digitalClockLayout.setVisibility(View.GONE);
                headClockLayout.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
            }
        }
        if (clockSettings.isDate()) {
            dateText.setVisibility(View.VISIBLE);
        } else {
            dateText.setVisibility(View.GONE);
        }
        if (clockSettings.isLabel()) {
            labelText.setVisibility(View.VISIBLE);
        } else {
            labelText.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. The
     * listeners read clockSettings when clicked, not when bound, so they see the value assigned
     * later in applyClockSettings.
     */
    private void initViews() {
        headClockLayout = findViewById(R.id.head_clock);
        digitalClockLayout = findViewById(R.id.rl_digital_clock);
        headClockImage = findViewById(R.id.iv_head_clock);
        numberClockImage = findViewById(R.id.iv_number_clock);
        vectorClock = findViewById(R.id.clock);
        digitalBackgroundLayout = findViewById(R.id.rl_bg_digital);
        timeHour = findViewById(R.id.tv_time_h);
        hourLabel = findViewById(R.id.tv_h);
        centerText = findViewById(R.id.tv_center);
        timeMinute = findViewById(R.id.tv_time_m);
        minuteLabel = findViewById(R.id.tv_m);
        timeSecond = findViewById(R.id.tv_time_s);
        dateText = findViewById(R.id.tv_date);
        pinText = findViewById(R.id.tv_pin);
        pinIcon = findViewById(R.id.iv_pin);
        timeText = findViewById(R.id.tv_time);
        percentIcon = findViewById(R.id.iv_per);
        labelText = findViewById(R.id.tv_label);
        backgroundImage = findViewById(R.id.iv_bg);
        rootLayout = findViewById(R.id.rl_layout);
        menuIcon = findViewById(R.id.iv_menu);
        clockContainer = findViewById(R.id.ll_view_clock);
        backIcon = findViewById(R.id.iv_back);
        setButton = findViewById(R.id.tv_set);
        editButton = findViewById(R.id.tv_edit);
        previewButton = findViewById(R.id.tv_preview);
        previewButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(ViewCustomActivity.this, PreviewCustomActivity.class);
                // The preview screen receives the clock under "ClockPreviewCustom", while the edit
                // screen below uses "clock" plus a "key" of "edit".
                intent.putExtra("ClockPreviewCustom", ViewCustomActivity.this.clockSettings);
                openActivity(intent);
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewCustomActivity.this, CreateAndEditClockActivity.class);
                intent.putExtra("key", "edit");
                intent.putExtra("clock", ViewCustomActivity.this.clockSettings);
                openActivity(intent);
            }
        });
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSetDialog();
            }
        });
    }

    /**
     * Values are in pixels and replace all four existing margins. requestLayout makes the change
     * take effect. Views whose params lack margin support are left untouched.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginParams.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Both options first set the custom-clock flag on and the home flag off. The wallpaper option
     * saves through saveCustomClockModelWall, tells AppOpenManager about this activity, and opens
     * the system live-wallpaper chooser preset to the LiveWallpaper service. The lock-screen
     * option saves through saveCustomClockModel and goes straight to the success screen.
     */
    private void showSetDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_set);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView setWallpaper = dialog.findViewById(R.id.tv_set_wall);
        TextView setScreenLock = dialog.findViewById(R.id.tv_set_screen);

        setWallpaper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                AppUtils.setCustomClock(true);
                AppUtils.setCustomClockHome(false);
                AppUtils.saveCustomClockModelWall(ViewCustomActivity.this, clockSettings);
                AppOpenManager.getInstance().disableAppResumeWithActivity(ViewCustomActivity.class);
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(
                        ViewCustomActivity.this, LiveWallpaper.class));
                // The request code 111 is the one onActivityResult checks before opening the
                // success screen.
                startActivityForResult(intent, 111);

            }
        });

        setScreenLock.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                AppUtils.setCustomClock(true);

                AppUtils.setCustomClockHome(false);
                AppUtils.saveCustomClockModel(ViewCustomActivity.this, clockSettings);
                openSuccessScreen();


            }
        });

        dialog.show();
    }

    /**
     * Only an OK result for request 111 moves on to the success screen. A cancelled wallpaper
     * chooser returns the user to this screen with the clock already saved.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == RESULT_OK) {
          openSuccessScreen();
        }
    }
    /**
     * The theme is applied and AppUtils initialised before the layout is inflated and used. The
     * calendar is created before applyClockSettings because that method passes it to the vector
     * clock. The same code 111 used for the wallpaper request is also passed to setupBackHandler.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ThemeHelper.applyTheme(this);
        AppUtils.init(this);
        AppUtils.initScreenSize(this);
        setContentView(R.layout.activity_view_custom);
        this.calendar = Calendar.getInstance();
        // Adding 0 leaves the current time unchanged.
        this.calendar.add(Calendar.HOUR, 0);
        initViews();
        applyClockSettings();
        setupBackHandler(111);
    }

}
