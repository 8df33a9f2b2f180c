/*
 * Previews one of five digital clock styles full screen and lets the user apply it. onCreate reads
 * the position and model extras and shows the matching ViewFlipper child. The bindStyle method for
 * that child looks up its text and image views into shared fields and starts one of three
 * CountDownTimers. Each timer ticks about once a second and restarts itself when its ten seconds
 * run out, refreshing battery level, time and date until onDestroy cancels it. The
 * position-to-timer mapping in onDestroy must match the bindStyle methods, since styles 2 and 4
 * share clockTimer2 and styles 3 and 5 share clockTimer3.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.Digital;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvora.ads.util.AppOpenManager;
import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.SetClockSuccessActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyService.LiveWallpaper;
import com.drameto.clock.live.wallpaper.smartclock.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import model.ClockModel;
import base.BaseActivity;
import theme.ThemeHelper;
import app.clock.data.AppUtils;

public class ViewDigitalClockActivity extends BaseActivity {
    private ViewFlipper flipper;
    TextView setButton, editButton;
    private ClockModel clockModel;
    /**
     * Index of the chosen style from the "pos" extra, 0 when the extra is absent. It selects the
     * flipper child and the timer, and is saved plus one when the style is applied.
     */
    int position;
    ImageView backButton;

    /**
     * Shared by all styles: whichever bindStyle runs fills these from its own flipper child, and
     * the running timer writes to them. Fields a style does not bind stay null, so each timer may
     * only touch fields its styles set; for example, clockTimer1 uses pmText but never hourText.
     */
    TextView amPmText, dateText, timeText, hourText, minuteText, pinText, pmText, labelText;
    ImageView pinIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_view_digital_clock);
        AppUtils.hideSystemUi(this);
        flipper = findViewById(R.id.vf);

        setButton = findViewById(R.id.tv_set);
        editButton = findViewById(R.id.tv_edit);
        backButton = findViewById(R.id.iv_back);

        Intent intent = getIntent();
        position = intent.getIntExtra("pos", 0);
        clockModel = (ClockModel) intent.getSerializableExtra("model");
        // Positions 0 to 3 map to the flipper child of the same index. Any other value, including
        // a negative one, falls through to child 4 and style 5.
        if (position == 0) {
            flipper.setDisplayedChild(0);
            bindStyle1();
        } else if (position == 1) {
            flipper.setDisplayedChild(1);
            bindStyle2();
        } else if (position == 2) {
            flipper.setDisplayedChild(2);
            bindStyle3();
        } else if (position == 3) {
            flipper.setDisplayedChild(3);
            bindStyle4();
        } else {
            flipper.setDisplayedChild(4);
            bindStyle5();
        }

        setButton.setOnClickListener(view -> {
            // Applying stores style 1 and a number one past the position, so position 2 is saved
            // as number style 3. It also clears both custom clock flags before the success screen
            // opens.
            AppUtils.setStyleClock(1);
            AppUtils.setNumberStyleClock(position+1);
            AppUtils.setCustomClock(false);
            AppUtils.setCustomClockHome(false);
            openSetClockSuccess();
        });
        editButton.setOnClickListener(view -> {
            // Builds the system intent for changing the live wallpaper, naming the app's
            // LiveWallpaper service as the component to preselect.
            Intent intentLive = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intentLive.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(ViewDigitalClockActivity.this, LiveWallpaper.class));
            openActivity(intentLive);
        });
        backButton.setOnClickListener(view -> finish());
        // This runs after the bindStyle call above, which is what sets pinText and pinIcon.
        // INVISIBLE keeps their layout space, and the timers keep writing to them.
        if (!AppUtils.isShowBat()){
            pinText.setVisibility(View.INVISIBLE);
            pinIcon.setVisibility(View.INVISIBLE);
        }
    }
    private void openSetClockSuccess() {
        // The resume setting for SetClockSuccessActivity is changed before that activity is
        // launched.
        AppOpenManager.getInstance().disableAppResumeWithActivity(SetClockSuccessActivity.class);
        openActivity(new Intent(this, SetClockSuccessActivity.class));
    }

    /**
     * Used by styles 2 and 4: writes hour and minute to separate views and the AM/PM word to
     * amPmText. Each run lasts ten seconds with one-second ticks, and onFinish restarting the
     * timer keeps the ticks going until onDestroy cancels it.
     */
    CountDownTimer clockTimer2 = new CountDownTimer(10000, 1000) {
        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            int batteryLevel = readBatteryLevel(ViewDigitalClockActivity.this);
            // Thresholds are checked from the top, so the first bound reached wins: a level of 45
            // skips 20 and 40 and loads ic_pin_60. A value above 100 loads no icon and leaves the
            // previous one in place.
            if (batteryLevel <= 20) {
                Glide.with(ViewDigitalClockActivity.this).load(R.drawable.ic_pin_20).into(pinIcon);
            } else if (batteryLevel <= 40) {
                Glide.with(ViewDigitalClockActivity.this).load(R.drawable.ic_pin_40).into(pinIcon);
            } else if (batteryLevel <= 60) {
                Glide.with(ViewDigitalClockActivity.this).load(R.drawable.ic_pin_60).into(pinIcon);
            } else if (batteryLevel <= 80) {
                Glide.with(ViewDigitalClockActivity.this).load(R.drawable.ic_pin_80).into(pinIcon);
            } else if (batteryLevel <= 100) {
                Glide.with(ViewDigitalClockActivity.this).load(R.drawable.ic_pin_100).into(pinIcon);
            }
            pinText.setText(batteryLevel + "%");
            // hh:mm gives a 12-hour value, so 13:05 becomes "01:05", split into "01" and "05";
            // just after midnight the hour is "12".
            String[] hm12 = getHourMinute12().split(":");
            hourText.setText(hm12[0]);
            minuteText.setText(hm12[1]);
            amPmText.setText(getAmPm());
            dateText.setText(getDateText());
        }

        @Override
        public void onFinish() {
            this.start();
        }
    };

    /**
     * Used by style 1: shows AM and PM as two views and marks the current one by alpha instead of
     * changing any text.
     */
    CountDownTimer clockTimer1 = new CountDownTimer(10000, 1000) {
        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {

            int batteryLevel = readBatteryLevel(ViewDigitalClockActivity.this);
            if (batteryLevel <= 20) {
                Glide.with(ViewDigitalClockActivity.this).load(R.drawable.ic_pin_20).into(pinIcon);
            } else if (batteryLevel <= 40) {
                Glide.with(ViewDigitalClockActivity.this).load(R.drawable.ic_pin_40).into(pinIcon);
            } else if (batteryLevel <= 60) {
                Glide.with(ViewDigitalClockActivity.this).load(R.drawable.ic_pin_60).into(pinIcon);
            } else if (batteryLevel <= 80) {
                Glide.with(ViewDigitalClockActivity.this).load(R.drawable.ic_pin_80).into(pinIcon);
            } else if (batteryLevel <= 100) {
                Glide.with(ViewDigitalClockActivity.this).load(R.drawable.ic_pin_100).into(pinIcon);
            }
            pinText.setText(batteryLevel + "%");
            String[] hm12 = getHourMinute12().split(":");
            // The 24-hour hour decides the half of the day. At 13:05 it is 13, so amPmText is
            // dimmed to 0.3 and pmText is shown at full alpha.
            int hour24 = Integer.parseInt(getHourMinute24().split(":")[0]);
            if (hour24 < 12) {
                amPmText.setAlpha(1f);
                pmText.setAlpha(0.3f);
            } else {
                amPmText.setAlpha(0.3f);
                pmText.setAlpha(1f);
            }
            // Hour and minute are stacked on two lines in one view, e.g. "01\n05".
            timeText.setText(hm12[0] + "\n" + hm12[1]);
            dateText.setText(getDateText());
        }

        @Override
        public void onFinish() {
            this.start();
        }
    };

    /**
     * Used by styles 3 and 5: shows the whole 12-hour time in one view, e.g. "01:05", plus the
     * AM/PM word.
     */
    CountDownTimer clockTimer3 = new CountDownTimer(10000, 1000) {
        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {

            int batteryLevel = readBatteryLevel(ViewDigitalClockActivity.this);
            if (batteryLevel <= 20) {
                Glide.with(ViewDigitalClockActivity.this).load(R.drawable.ic_pin_20).into(pinIcon);
            } else if (batteryLevel <= 40) {
                Glide.with(ViewDigitalClockActivity.this).load(R.drawable.ic_pin_40).into(pinIcon);
            } else if (batteryLevel <= 60) {
                Glide.with(ViewDigitalClockActivity.this).load(R.drawable.ic_pin_60).into(pinIcon);
            } else if (batteryLevel <= 80) {
                Glide.with(ViewDigitalClockActivity.this).load(R.drawable.ic_pin_80).into(pinIcon);
            } else if (batteryLevel <= 100) {
                Glide.with(ViewDigitalClockActivity.this).load(R.drawable.ic_pin_100).into(pinIcon);
            }
            pinText.setText(batteryLevel + "%");
            timeText.setText(getHourMinute12());
            amPmText.setText(getAmPm());
            dateText.setText(getDateText());
        }

        @Override
        public void onFinish() {
            this.start();
        }
    };

    /**
     * Returns the battery capacity property from BatteryManager, the percentage that the timers
     * compare against their thresholds.
     */
    public static int readBatteryLevel(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(BATTERY_SERVICE);
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    private String getDateText() {
        Date currentTime = Calendar.getInstance().getTime();
        // A new formatter is built on every call with the default locale, so weekday and month
        // names follow the device language: full weekday, then day, month name and year.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE,dd MMMM yyyy", Locale.getDefault());
        return sdf.format(currentTime);
    }

    private String getHourMinute24() {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return sdf.format(currentTime);
    }

    private String getHourMinute12() {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm", Locale.getDefault());
        return sdf.format(currentTime);
    }

    private String getAmPm() {
        // Reads the hour from the 24-hour string rather than the 12-hour one, since hh:mm loses
        // the half of the day. For "13:05" the hour is 13, which is 12 or more, so the PM string
        // is returned.
        int hour = Integer.parseInt(getHourMinute24().split(":")[0]);
        if (hour < 12) {
            return getString(R.string.AM);
        } else {
            return getString(R.string.PM);
        }
    }

    private void bindStyle1() {
        // Each view is looked up inside the digital_style1 child, because the children reuse the
        // same ids, such as tv_time. A lookup from the activity root could find another child's
        // view.
        amPmText = flipper.findViewById(R.id.digital_style1).findViewById(R.id.tv_am_pm);
        timeText = flipper.findViewById(R.id.digital_style1).findViewById(R.id.tv_time);
        dateText = flipper.findViewById(R.id.digital_style1).findViewById(R.id.tv_date);
        pinText = flipper.findViewById(R.id.digital_style1).findViewById(R.id.tv_pin);
        labelText = flipper.findViewById(R.id.digital_style1).findViewById(R.id.tv_label);
        pinIcon = flipper.findViewById(R.id.digital_style1).findViewById(R.id.iv_pin);
        pmText = flipper.findViewById(R.id.digital_style1).findViewById(R.id.tv_pm);
        // The timer starts only after the views are bound, because its ticks write to them.
        clockTimer1.start();
    }

    private void bindStyle2() {
        amPmText = flipper.findViewById(R.id.digital_style2).findViewById(R.id.tv_am_pm);
        timeText = flipper.findViewById(R.id.digital_style2).findViewById(R.id.tv_time);
        dateText = flipper.findViewById(R.id.digital_style2).findViewById(R.id.tv_date);
        pinText = flipper.findViewById(R.id.digital_style2).findViewById(R.id.tv_pin);
        labelText = flipper.findViewById(R.id.digital_style2).findViewById(R.id.tv_label);
        pinIcon = flipper.findViewById(R.id.digital_style2).findViewById(R.id.iv_pin);
        // Only styles 2 and 4 bind hourText and minuteText, which clockTimer2 needs.
        hourText = flipper.findViewById(R.id.digital_style2).findViewById(R.id.tv_time_h);
        minuteText = flipper.findViewById(R.id.digital_style2).findViewById(R.id.tv_time_m);
        clockTimer2.start();
    }

    private void bindStyle3() {
        amPmText = flipper.findViewById(R.id.digital_style3).findViewById(R.id.tv_am_pm);
        timeText = flipper.findViewById(R.id.digital_style3).findViewById(R.id.tv_time);
        dateText = flipper.findViewById(R.id.digital_style3).findViewById(R.id.tv_date);
        pinText = flipper.findViewById(R.id.digital_style3).findViewById(R.id.tv_pin);
        labelText = flipper.findViewById(R.id.digital_style3).findViewById(R.id.tv_label);
        pinIcon = flipper.findViewById(R.id.digital_style3).findViewById(R.id.iv_pin);
        // Style 3 binds no hour, minute or PM views, and clockTimer3 touches none of them.
        clockTimer3.start();
    }


    private void bindStyle4() {
        amPmText = flipper.findViewById(R.id.digital_style4).findViewById(R.id.tv_am_pm);
        timeText = flipper.findViewById(R.id.digital_style4).findViewById(R.id.tv_time);
        dateText = flipper.findViewById(R.id.digital_style4).findViewById(R.id.tv_date);
        pinText = flipper.findViewById(R.id.digital_style4).findViewById(R.id.tv_pin);
        labelText = flipper.findViewById(R.id.digital_style4).findViewById(R.id.tv_label);
        pinIcon = flipper.findViewById(R.id.digital_style4).findViewById(R.id.iv_pin);
        hourText = flipper.findViewById(R.id.digital_style4).findViewById(R.id.tv_time_h);
        minuteText = flipper.findViewById(R.id.digital_style4).findViewById(R.id.tv_time_m);
        clockTimer2.start();
    }

    private void bindStyle5() {
        amPmText = flipper.findViewById(R.id.digital_style5).findViewById(R.id.tv_am_pm);
        timeText = flipper.findViewById(R.id.digital_style5).findViewById(R.id.tv_time);
        dateText = flipper.findViewById(R.id.digital_style5).findViewById(R.id.tv_date);
        pinText = flipper.findViewById(R.id.digital_style5).findViewById(R.id.tv_pin);
        labelText = flipper.findViewById(R.id.digital_style5).findViewById(R.id.tv_label);
        pinIcon = flipper.findViewById(R.id.digital_style5).findViewById(R.id.iv_pin);
        clockTimer3.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the one timer started in onCreate, using the same position mapping. Without
        // this, the self-restarting timer keeps running after the activity is destroyed.
        if (position == 0) {
            clockTimer1.cancel();
        } else if (position == 1) {
            clockTimer2.cancel();
        } else if (position == 2) {
            clockTimer3.cancel();
        } else if (position == 3) {
            clockTimer2.cancel();
        } else {
            clockTimer3.cancel();
        }
    }
}
