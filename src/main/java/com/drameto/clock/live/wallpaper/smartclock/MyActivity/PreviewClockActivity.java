package com.drameto.clock.live.wallpaper.smartclock.MyActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.R;

import app.clock.data.AppUtils;
import model.ClockItem;
import base.BaseActivity;
import theme.ThemeHelper;

public class PreviewClockActivity extends BaseActivity {
    ClockItem clockModel;
    RelativeLayout layoutRoot;
    LinearLayout  headLayout;
    TextView amPmText, timeText, dateText, pinText, labelText, pmText;
    ImageView pinIcon, backIcon;

    /**
     * onCreate overwrites the default 1 with the extra, which itself defaults to 2 when absent.
     */
    int clockStyle = 1;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_clock);
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        AppUtils.hideSystemUi(this);

        Intent intent = getIntent();
        // The model must be present, because applyModelStyle dereferences it without a check.
        clockModel = (ClockItem) intent.getSerializableExtra("modelPreview");
        clockStyle = intent.getIntExtra("stylePreview", 2);
        // 2 selects the plain preview layout and any other value the smart one. This call replaces
        // the earlier layout, and views are looked up only after it.
        if (clockStyle == 2) {
            setContentView(R.layout.activity_preview_clock);
        } else {
            setContentView(R.layout.activity_preview_clock_smart);
        }
        Log.e("TAG", "onCreate: " + clockStyle);
        initViews();
    }

    /**
     * Ten-second timer ticking every second; onFinish restarts it, so the ticks continue until it
     * is cancelled.
     */
    CountDownTimer refreshTimer = new CountDownTimer(10 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            int batteryPercent = AppUtils.getBatteryLevel(PreviewClockActivity.this);
            // Battery is bucketed in steps of 20; for example, 35% falls in (20, 40] and loads
            // ic_pin_40. A value above 100 leaves the icon unchanged while the text still updates.
            if (batteryPercent <= 20) {
                Glide.with(PreviewClockActivity.this).load(R.drawable.ic_pin_20).into(pinIcon);
            } else if (batteryPercent > 20 && batteryPercent <= 40) {
                Glide.with(PreviewClockActivity.this).load(R.drawable.ic_pin_40).into(pinIcon);
            } else if (batteryPercent > 40 && batteryPercent <= 60) {
                Glide.with(PreviewClockActivity.this).load(R.drawable.ic_pin_60).into(pinIcon);
            } else if (batteryPercent > 60 && batteryPercent <= 80) {
                Glide.with(PreviewClockActivity.this).load(R.drawable.ic_pin_80).into(pinIcon);
            } else if (batteryPercent > 80 && batteryPercent <= 100) {
                Glide.with(PreviewClockActivity.this).load(R.drawable.ic_pin_100).into(pinIcon);
            }
            pinText.setText(batteryPercent + "%");

            String time = AppUtils.getCurrentTime12h();
            String[] timeParts = AppUtils.getCurrentTime12h().split(":");
            // Style 1 shows 24-hour time with hour and minute on two lines; if the time is "18:05"
            // the text becomes "18" over "05".
            if (clockStyle == 1) {
                time = AppUtils.getCurrentTime24h();
                timeParts = time.split(":");
                time = timeParts[0] + "\n" + timeParts[1];
            }

            SpannableString spannable = new SpannableString(time);
            ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#33FFFFFF"));
            // Fades the first character with translucent white. The span is used only when the
            // hour part parses below 10, so for "07:45" the leading 0 is dimmed.
            spannable.setSpan(color, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (Integer.parseInt(timeParts[0]) < 10) {
                timeText.setText(spannable, TextView.BufferType.SPANNABLE);
            } else {
                timeText.setText(time);
            }


            amPmText.setText(AppUtils.getAmPmString(PreviewClockActivity.this));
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
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * Requires the model's colour strings to be accepted by Color.parseColor and its background
     * value to be a decimal drawable resource id; either one failing throws. A head drawable id of
     * 0 means none and falls back to bg_border_ren_null.
     */
    private void applyModelStyle() {
        labelText.setText(clockModel.getLabelTxt());

        Typeface typeface = ResourcesCompat.getFont(this, clockModel.getFontText());
        dateText.setTypeface(typeface);
        pinText.setTypeface(typeface);
        labelText.setTypeface(typeface);
        timeText.setTypeface(typeface);
        amPmText.setTypeface(typeface);
        amPmText.setTextColor(Color.parseColor(clockModel.getColorClock()));

        timeText.setTextColor(Color.parseColor(clockModel.getColorClock()));
        dateText.setTextColor(Color.parseColor(clockModel.getColorDate()));
        if (clockModel.getHeadClock() != 0) {
            headLayout.setBackgroundDrawable(getDrawable(clockModel.getHeadClock()));
        } else {
            headLayout.setBackgroundDrawable(getDrawable(R.drawable.bg_border_ren_null));
        }

        layoutRoot.setBackgroundDrawable(getDrawable(Integer.parseInt(clockModel.getBackgroundView())));

    }

    /**
     * Views must exist before applyModelStyle and the first tick, so the timer is started last.
     */
    private void initViews() {
        amPmText = findViewById(R.id.tv_am_pm);
        timeText = findViewById(R.id.tv_time);
        dateText = findViewById(R.id.tv_date);
        pinText = findViewById(R.id.tv_pin);
        labelText = findViewById(R.id.tv_label);
        pmText = findViewById(R.id.tv_pm);
        pinIcon = findViewById(R.id.iv_pin);
        backIcon = findViewById(R.id.iv_back);
        headLayout = findViewById(R.id.ll_head);
        layoutRoot = findViewById(R.id.rl_layout);

        applyModelStyle();
        backIcon.setOnClickListener(view -> finish());
        refreshTimer.start();

    }


}
