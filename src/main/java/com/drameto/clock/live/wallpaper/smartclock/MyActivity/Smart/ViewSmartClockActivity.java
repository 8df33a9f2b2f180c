/*
 * Previews one of three smart clock styles, chosen by the "pos" intent extra, inside a
 * ViewFlipper, and lets the user apply it. onCreate shows the flipper child whose index equals the
 * position and points the shared text and icon fields at that child's views. A repeating
 * CountDownTimer then refreshes the battery icon, percentage, date, AM/PM and time in the layout
 * for that position. The set button stores the style choice, clears both custom-clock flags and
 * opens SetClockSuccessActivity. onDestroy cancels the timer.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.Smart;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import base.BaseActivity;
import com.welvora.ads.util.AppOpenManager;
import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.SetClockSuccessActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;
import app.clock.data.AppUtils;
import theme.ThemeHelper;

public class ViewSmartClockActivity extends BaseActivity {
    private ViewFlipper viewFlipper;
    TextView amPmText, timeText, dateText, pinText, labelText;
    ImageView pinIcon, backButton;
    /**
     * The "pos" extra, 0 by default. It selects the flipper child, the view binding, the time
     * layout used in onTick, and the number style the set button saves.
     */
    int position;
    TextView pmText, hourText, minuteText, secondText;
    TextView setButton, editButton;
    /**
     * Kept as a field so onDestroy can cancel the self-restarting timer.
     */
    CountDownTimer clockTimer;

    /**
     * Calls AppOpenManager's disableAppResumeWithActivity for SetClockSuccessActivity, then starts
     * that activity through BaseActivity's openActivity.
     */
    private void openSetClockSuccess() {
        AppOpenManager.getInstance().disableAppResumeWithActivity(SetClockSuccessActivity.class);
        openActivity(new Intent(this, SetClockSuccessActivity.class));
    }

    /**
     * Points the shared fields at views inside the smart_style1 child. The three styles reuse the
     * same view IDs, and a plain findViewById on the activity returns the first match in the tree
     * whatever child is showing, so the search starts from the child. Each bind method overwrites
     * the same ten fields, so the timer writes only to the chosen style.
     */
    private void bindStyle1Views() {
        amPmText = viewFlipper.findViewById(R.id.smart_style1).findViewById(R.id.tv_am_pm);
        timeText = viewFlipper.findViewById(R.id.smart_style1).findViewById(R.id.tv_time);
        dateText = viewFlipper.findViewById(R.id.smart_style1).findViewById(R.id.tv_date);
        pinText = viewFlipper.findViewById(R.id.smart_style1).findViewById(R.id.tv_pin);
        labelText = viewFlipper.findViewById(R.id.smart_style1).findViewById(R.id.tv_label);
        pinIcon = viewFlipper.findViewById(R.id.smart_style1).findViewById(R.id.iv_pin);
        pmText = viewFlipper.findViewById(R.id.smart_style1).findViewById(R.id.tv_pm);
        hourText = viewFlipper.findViewById(R.id.smart_style1).findViewById(R.id.tv_time_h);
        minuteText = viewFlipper.findViewById(R.id.smart_style1).findViewById(R.id.tv_time_m);
        secondText = viewFlipper.findViewById(R.id.smart_style1).findViewById(R.id.tv_time_s);
    }

    /**
     * Same binding as bindStyle1Views, but for the smart_style2 child, which is shown when
     * position is 1.
     */
    private void bindStyle2Views() {
        amPmText = viewFlipper.findViewById(R.id.smart_style2).findViewById(R.id.tv_am_pm);
        timeText = viewFlipper.findViewById(R.id.smart_style2).findViewById(R.id.tv_time);
        dateText = viewFlipper.findViewById(R.id.smart_style2).findViewById(R.id.tv_date);
        pinText = viewFlipper.findViewById(R.id.smart_style2).findViewById(R.id.tv_pin);
        labelText = viewFlipper.findViewById(R.id.smart_style2).findViewById(R.id.tv_label);
        pinIcon = viewFlipper.findViewById(R.id.smart_style2).findViewById(R.id.iv_pin);
        pmText = viewFlipper.findViewById(R.id.smart_style2).findViewById(R.id.tv_pm);
        hourText = viewFlipper.findViewById(R.id.smart_style2).findViewById(R.id.tv_time_h);
        minuteText = viewFlipper.findViewById(R.id.smart_style2).findViewById(R.id.tv_time_m);
        secondText = viewFlipper.findViewById(R.id.smart_style2).findViewById(R.id.tv_time_s);
    }

    /**
     * Same binding as bindStyle1Views, but for the smart_style3 child, which is shown when
     * position is 2.
     */
    private void bindStyle3Views() {
        amPmText = viewFlipper.findViewById(R.id.smart_style3).findViewById(R.id.tv_am_pm);
        timeText = viewFlipper.findViewById(R.id.smart_style3).findViewById(R.id.tv_time);
        dateText = viewFlipper.findViewById(R.id.smart_style3).findViewById(R.id.tv_date);
        pinText = viewFlipper.findViewById(R.id.smart_style3).findViewById(R.id.tv_pin);
        labelText = viewFlipper.findViewById(R.id.smart_style3).findViewById(R.id.tv_label);
        pinIcon = viewFlipper.findViewById(R.id.smart_style3).findViewById(R.id.iv_pin);
        pmText = viewFlipper.findViewById(R.id.smart_style3).findViewById(R.id.tv_pm);
        hourText = viewFlipper.findViewById(R.id.smart_style3).findViewById(R.id.tv_time_h);
        minuteText = viewFlipper.findViewById(R.id.smart_style3).findViewById(R.id.tv_time_m);
        secondText = viewFlipper.findViewById(R.id.smart_style3).findViewById(R.id.tv_time_s);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(ViewSmartClockActivity.this);
        setContentView(R.layout.activity_view_smart_clock);
        AppUtils.hideSystemUi(this);

        viewFlipper = findViewById(R.id.vf);
        setButton = findViewById(R.id.tv_set);
        editButton = findViewById(R.id.tv_edit);
        backButton = findViewById(R.id.iv_back);

        position = getIntent().getIntExtra("pos", 0);
        // The displayed child index equals position. The layout's children must therefore be
        // ordered smart_style1, smart_style2, smart_style3, or the visible child would differ from
        // the one whose views get updated.
        if (position == 0) {
            viewFlipper.setDisplayedChild(0);
            bindStyle1Views();
        } else if (position == 1) {
            viewFlipper.setDisplayedChild(1);
            bindStyle2Views();
        } else if (position == 2) {
            viewFlipper.setDisplayedChild(2);
            bindStyle3Views();
        }

        // Ticks once a second for 10 seconds. onFinish starts it again, so the preview keeps
        // refreshing every second until onDestroy cancels it.
        clockTimer = new CountDownTimer(10000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Picks the first threshold the level fits under. For example, 45 fails 20 and 40
                // and matches 60, so ic_pin_60 is loaded; 100 loads ic_pin_100. Glide is given the
                // application context.
                int batteryLevel = AppUtils.getBatteryLevel(ViewSmartClockActivity.this);
                if (batteryLevel <= 20) {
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

                // Shows the level with a percent sign, for example "45%".
                pinText.setText(batteryLevel + "%");
                dateText.setText(AppUtils.getCurrentDateLong());
                amPmText.setText(AppUtils.getAmPmString(ViewSmartClockActivity.this));

                // Splits on colons, so a value like "09:05:30" gives ["09", "05", "30"]. Positions
                // 1 and 2 read indexes 1 and 2 and so rely on three parts. The split runs on every
                // tick, even though position 0 never uses it.
                String[] timeParts = AppUtils.getCurrentTimeWithSeconds12h().split(":");
                // Position 0 shows the full 12-hour time in one view. Position 1 spreads hours,
                // minutes and seconds over three views. Position 2 shows the 12-hour time plus a
                // separate seconds view.
                if (position == 0) {
                    timeText.setText(AppUtils.getCurrentTime12h());
                } else {
                    if (position == 1) {
                        hourText.setText(timeParts[0]);
                        minuteText.setText(timeParts[1]);
                        secondText.setText(timeParts[2]);
                    } else if (position == 2) {
                        timeText.setText(AppUtils.getCurrentTime12h());
                        secondText.setText(timeParts[2]);
                    }
                }
            }

            // Restart so the clock keeps updating
            public void onFinish() {
                start();
            }
        }.start();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores 4 as the clock style and position plus one as the number style, so
                // positions 0, 1 and 2 are saved as 1, 2 and 3. Both custom-clock flags are
                // cleared before the success screen opens.
                AppUtils.setStyleClock(4);
                AppUtils.setNumberStyleClock(position + 1);
                AppUtils.setCustomClock(false);
                AppUtils.setCustomClockHome(false);
                openSetClockSuccess();
            }
        });
    }

    /**
     * A timer left running would restart itself in onFinish and keep updating views after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clockTimer.cancel();
    }
}
