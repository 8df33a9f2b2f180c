/*
 * Shows a full-screen preview of a customized clock described by a serialized ClockItem passed in
 * the launching Intent. onCreate applies the theme and system UI, inflates the layout and binds
 * the views, then runs applyConfig. applyConfig applies fonts, colors and the background, and
 * picks an analog/edge, animated or digital face. It then starts repeating timers for the digits
 * and the battery/date line, and applies the margin and sizes. Visibility set by the style branch
 * is later overridden by the config's clock, date and label flags, so the order of these steps
 * matters.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.ClockCustom;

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

import androidx.core.content.res.ResourcesCompat;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.MyVectorClock;

import theme.ThemeHelper;

import java.util.Calendar;

import model.ClockItem;

import app.clock.data.AppUtils;
import app.clock.data.ClockUtils;

public class PreviewCustomActivity extends BaseActivity {

    RelativeLayout headClockLayout;
    RelativeLayout digitalClockLayout;
    ImageView headClockImage;

    ImageView numberClockImage;
    RelativeLayout digitalBgLayout;


    MyVectorClock vectorClock;
    TextView hourText;
    TextView hourLabel;
    TextView centerText;
    TextView minuteText;
    TextView minuteLabel;
    TextView secondText;
    TextView dateText;
    TextView pinText;
    ImageView pinIcon;
    TextView timeText;
    ImageView percentIcon;
    TextView labelText;
    ImageView bgImage;
    RelativeLayout backgroundLayout;

    ImageView menuIcon;

    private LinearLayout clockContainer;
    private ImageView backIcon;

    private Calendar calendar;
    /**
     * Filled in applyConfig from the "ClockPreviewCustom" extra; if the extra is missing this is
     * null and the first getter call throws NullPointerException.
     */
    ClockItem config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        AppUtils.applyGradientToolbar(this);
        AppUtils.hideSystemUi(this);
        // The layout must be inflated before bindViews, because findViewById returns null until
        // then and applyConfig dereferences every bound field.
        setContentView(R.layout.activity_preview_custom);
        this.calendar = Calendar.getInstance();
        // Adding zero hours leaves the calendar at the current time; this instance is handed to
        // the vector clock.
        this.calendar.add(Calendar.HOUR, 0);
        bindViews();
        applyConfig();
    }

    /**
     * Resolves every view the preview touches by id; the back icon simply finishes the activity,
     * returning to the caller.
     */
    private void bindViews() {
        headClockLayout = (RelativeLayout) findViewById(R.id.head_clock);
        digitalClockLayout = (RelativeLayout) findViewById(R.id.rl_digital_clock);

        headClockImage = (ImageView) findViewById(R.id.iv_head_clock);
        numberClockImage = (ImageView) findViewById(R.id.iv_number_clock);

        vectorClock = (MyVectorClock) findViewById(R.id.clock);


        digitalBgLayout = (RelativeLayout) findViewById(R.id.rl_bg_digital);
        hourText = (TextView) findViewById(R.id.tv_time_h);
        hourLabel = (TextView) findViewById(R.id.tv_h);
        centerText = (TextView) findViewById(R.id.tv_center);
        minuteText = (TextView) findViewById(R.id.tv_time_m);
        minuteLabel = (TextView) findViewById(R.id.tv_m);
        secondText = (TextView) findViewById(R.id.tv_time_s);

        dateText = (TextView) findViewById(R.id.tv_date);
        pinText = (TextView) findViewById(R.id.tv_pin);
        pinIcon = (ImageView) findViewById(R.id.iv_pin);

        timeText = (TextView) findViewById(R.id.tv_time);
        percentIcon = (ImageView) findViewById(R.id.iv_per);
        labelText = (TextView) findViewById(R.id.tv_label);
        bgImage = (ImageView) findViewById(R.id.iv_bg);

        backgroundLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        menuIcon = (ImageView) findViewById(R.id.iv_menu);
        clockContainer = (LinearLayout) findViewById(R.id.ll_view_clock);

        backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreviewCustomActivity.this.finish();
            }
        });
    }

    /**
     * Reads the config, then applies typeface, colors, background, face style, timers, margin,
     * sizes and finally visibility flags, in that order.
     */
    private void applyConfig() {
        this.config = (ClockItem) getIntent().getSerializableExtra("ClockPreviewCustom");
        // Defaults to the head-clock face with the number overlay and digital layout hidden; the
        // style branch below adjusts these.
        this.numberClockImage.setVisibility(View.INVISIBLE);
        this.digitalClockLayout.setVisibility(View.INVISIBLE);
        this.headClockLayout.setVisibility(View.VISIBLE);

        // One Typeface loaded from the config's font resource id is shared by every text view on
        // the screen.
        Typeface currentTypeface = ResourcesCompat.getFont(this, this.config.getFontText());

        this.dateText.setTypeface(currentTypeface);
        this.pinText.setTypeface(currentTypeface);
        this.labelText.setTypeface(currentTypeface);
        this.hourText.setTypeface(currentTypeface);
        this.minuteText.setTypeface(currentTypeface);
        this.secondText.setTypeface(currentTypeface);
        this.centerText.setTypeface(currentTypeface);
        this.hourLabel.setTypeface(currentTypeface);
        this.minuteLabel.setTypeface(currentTypeface);
        this.timeText.setTypeface(currentTypeface);


        // The date color also tints the AM/PM text, battery percentage and battery icon;
        // Color.parseColor throws IllegalArgumentException for strings it cannot read.
        this.timeText.setTextColor(Color.parseColor(this.config.getColorDate()));
        this.dateText.setTextColor(Color.parseColor(this.config.getColorDate()));
        this.pinText.setTextColor(Color.parseColor(this.config.getColorDate()));
        this.pinIcon.setColorFilter(Color.parseColor(this.config.getColorDate()));
        this.labelText.setTextColor(Color.parseColor(this.config.getColorLabel()));

        this.hourText.setTextColor(Color.parseColor(this.config.getColorClock()));
        this.minuteText.setTextColor(Color.parseColor(this.config.getColorClock()));
        this.secondText.setTextColor(Color.parseColor(this.config.getColorClock()));
        this.centerText.setTextColor(Color.parseColor(this.config.getColorClock()));
        this.hourLabel.setTextColor(Color.parseColor(this.config.getColorClock()));
        this.minuteLabel.setTextColor(Color.parseColor(this.config.getColorClock()));

        // The background is a color, a "color1,color2" gradient, or an image URI.
        if (this.config.getBackgroundView().substring(0, 1).equals("#")) {
            this.bgImage.setVisibility(View.INVISIBLE);
            if (this.config.getBackgroundView().contains(",")) {
                // Only the first two entries are used, e.g. "#FF0000,#0000FF" gives red at the top
                // fading to blue at the bottom.
                String[] colors = this.config.getBackgroundView().split(",");
                GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor(colors[0]), Color.parseColor(colors[1])});
                this.backgroundLayout.setBackgroundDrawable(gradient);
            } else {
                this.backgroundLayout.setBackgroundColor(Color.parseColor(this.config.getBackgroundView()));
            }
        } else {
            try {
                // Any value not starting with "#" is treated as a content URI; the bitmap is read
                // through MediaStore and scaled to the screen width and height.
                this.bgImage.setVisibility(View.VISIBLE);
                Uri uriBackground = Uri.parse(this.config.getBackgroundView());
                if (uriBackground != null) {
                    Bitmap bitmap = ClockUtils.scaleBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), uriBackground), ClockUtils.getScreenWidth(), ClockUtils.getScreenHeight());
                    this.bgImage.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                // On any failure, such as an unreadable URI, the image is hidden and the
                // background falls back to fully transparent.
                this.bgImage.setVisibility(View.INVISIBLE);
                this.backgroundLayout.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }

        // Analog and edge share the same drawing: Glide loads the head image, and the vector clock
        // gets a fixed 250 diameter, full opacity, 0.8 scale, a seconds hand and the config's
        // three hand resources.
        if (this.config.getStyleClock().equals(ClockUtils.analogClockType) || this.config.getStyleClock().equals(ClockUtils.edgeClockType)) {
            Glide.with(this).load(this.config.getHeadClock()).into(this.headClockImage);
            this.vectorClock.setCalendar(this.calendar).setDiameter(250.0f).setOpacity(1.0f).setScale(0.8f);
            this.vectorClock.setShowSeconds(true);
            this.vectorClock.setHands(this.config.getHandHClock(), this.config.getHandMClock(), this.config.getHandSClock());
        } else if (this.config.getStyleClock().equals(ClockUtils.animatedClockType)) {
            // The animated style adds the number overlay on top of the face; the head drawable is
            // style 1 only when the config matches view_animated_1, otherwise style 2.
            this.numberClockImage.setVisibility(View.VISIBLE);
            if (this.config.getHeadClock() == R.drawable.view_animated_1) {
                Glide.with(this).load(R.drawable.animated_style_1).into(this.headClockImage);
            } else {
                Glide.with(this).load(R.drawable.animated_style_2).into(this.headClockImage);
            }
            Glide.with(this).load(this.config.getNumberClock()).into(this.numberClockImage);
            this.vectorClock.setCalendar(this.calendar).setDiameter(250.0f).setOpacity(1.0f).setScale(0.8f);
            this.vectorClock.setShowSeconds(true);
            this.vectorClock.setHands(this.config.getHandHClock(), this.config.getHandMClock(), this.config.getHandSClock());
        } else {
            // The digital branch hides every optional part first, then each variant enables its
            // own: 0 is transparent with h/m labels, 1 is stroked with the center separator, 2 is
            // transparent with separator and seconds. Other values show only hour and minute.
            this.headClockLayout.setVisibility(View.GONE);
            this.digitalClockLayout.setVisibility(View.VISIBLE);
            this.hourLabel.setVisibility(View.GONE);
            this.minuteLabel.setVisibility(View.GONE);
            this.centerText.setVisibility(View.GONE);
            this.secondText.setVisibility(View.GONE);
            if (this.config.getHeadClock() == 0) {
                this.digitalBgLayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.hourLabel.setVisibility(View.VISIBLE);
                this.minuteLabel.setVisibility(View.VISIBLE);
            } else if (this.config.getHeadClock() == 1) {
                this.digitalBgLayout.setBackgroundDrawable(getDrawable(R.drawable.bg_time_stroke));
                this.centerText.setVisibility(View.VISIBLE);
            } else if (this.config.getHeadClock() == 2) {
                this.digitalBgLayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.centerText.setVisibility(View.VISIBLE);
                this.secondText.setVisibility(View.VISIBLE);
            }

            // A 10 s countdown with 1 s ticks, restarted in onFinish, so the digits refresh about
            // once a second while the screen is shown.
            ClockUtils.runWhileAttached(this.hourText, new CountDownTimer(10000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Expects "HH:mm:ss", e.g. "09:05:30" splits into "09", "05" and "30" for the
                    // three text views.
                    String[] timeParts = AppUtils.getCurrentTimeWithSeconds24h().split(":");
                    PreviewCustomActivity.this.hourText.setText(timeParts[0]);
                    PreviewCustomActivity.this.minuteText.setText(timeParts[1]);
                    PreviewCustomActivity.this.secondText.setText(timeParts[2]);
                }

                @Override
                public void onFinish() {
                    // Restart so the preview keeps updating.
                    start();
                }
            });
        }

        // Picks the first band whose bound is at least the level, e.g. 35 loads ic_pin_40 and 20
        // loads ic_pin_20; a value above 100 loads no icon.
        int batteryLevel = AppUtils.getBatteryLevel(this);
        if (batteryLevel <= 20) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_20).into(this.pinIcon);
        } else if (batteryLevel <= 40) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_40).into(this.pinIcon);
        } else if (batteryLevel <= 60) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_60).into(this.pinIcon);
        } else if (batteryLevel <= 80) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_80).into(this.pinIcon);
        } else if (batteryLevel <= 100) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_100).into(this.pinIcon);
        }
        this.pinText.setText(batteryLevel + "%");
        this.timeText.setText(AppUtils.getAmPmString(this));
        this.dateText.setText(AppUtils.getCurrentDateLong());
        // A second repeating 10 s timer refreshes the battery icon and percentage, the AM/PM text
        // and the long date every tick, using the same bands as above.
        ClockUtils.runWhileAttached(this.pinText, new CountDownTimer(10000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                int batteryLevel2 = AppUtils.getBatteryLevel(PreviewCustomActivity.this);
                if (batteryLevel2 <= 20) {
                    Glide.with(PreviewCustomActivity.this.getApplicationContext()).load(R.drawable.ic_pin_20).into(PreviewCustomActivity.this.pinIcon);
                } else if (batteryLevel2 <= 40) {
                    Glide.with(PreviewCustomActivity.this.getApplicationContext()).load(R.drawable.ic_pin_40).into(PreviewCustomActivity.this.pinIcon);
                } else if (batteryLevel2 <= 60) {
                    Glide.with(PreviewCustomActivity.this.getApplicationContext()).load(R.drawable.ic_pin_60).into(PreviewCustomActivity.this.pinIcon);
                } else if (batteryLevel2 <= 80) {
                    Glide.with(PreviewCustomActivity.this.getApplicationContext()).load(R.drawable.ic_pin_80).into(PreviewCustomActivity.this.pinIcon);
                } else if (batteryLevel2 <= 100) {
                    Glide.with(PreviewCustomActivity.this.getApplicationContext()).load(R.drawable.ic_pin_100).into(PreviewCustomActivity.this.pinIcon);
                }
                PreviewCustomActivity.this.pinText.setText(batteryLevel2 + "%");
                timeText.setText(AppUtils.getAmPmString(PreviewCustomActivity.this));
                PreviewCustomActivity.this.dateText.setText(AppUtils.getCurrentDateLong());
            }

            @Override
            public void onFinish() {
                // Restarting on finish keeps the battery and date line refreshing without end.
                start();
            }
        });

        this.labelText.setText(this.config.getLabelTxt());
        // The margin is set before sizes; applySizes replaces the head and digital layout params
        // with fresh RelativeLayout.LayoutParams, which carry no margins or layout rules from the
        // XML.
        applyContainerMargin();
        applySizes();

        // This final pass overrides the style branch: with the clock flag off, a digital face
        // hides both layouts, while other faces hide only the head layout, leaving the digital
        // layout as the branch left it.
        if (this.config.isClock()) {
            if (this.config.getStyleClock().equals(ClockUtils.digitalClockType)) {
                this.digitalClockLayout.setVisibility(View.VISIBLE);
                this.headClockLayout.setVisibility(View.GONE);
                this.timeText.setVisibility(View.GONE);
            } else {
                this.headClockLayout.setVisibility(View.VISIBLE);
                this.timeText.setVisibility(View.VISIBLE);
                this.digitalClockLayout.setVisibility(View.INVISIBLE);
            }
        } else if (this.config.getStyleClock().equals(ClockUtils.digitalClockType)) {
            this.digitalClockLayout.setVisibility(View.GONE);
            this.headClockLayout.setVisibility(View.GONE);
            this.timeText.setVisibility(View.GONE);
        } else {
            this.headClockLayout.setVisibility(View.GONE);
            this.timeText.setVisibility(View.GONE);
        }
        // Date and label visibility follow their flags alone, independent of the clock style.
        if (this.config.isDate()) {
            this.dateText.setVisibility(View.VISIBLE);
        } else {
            this.dateText.setVisibility(View.GONE);
        }

        if (this.config.isLabel()) {
            this.labelText.setVisibility(View.VISIBLE);
        } else {
            this.labelText.setVisibility(View.GONE);
        }
    }


    /**
     * Sizes derive from one dp value; e.g. 200 gives a 200 dp square head, a digital row 100 dp
     * tall and a clock size of 390. Text is 50 for hour, minute and separator, 25 for seconds and
     * 10 for labels, and the number overlay gets 40 px margins. parseInt throws
     * NumberFormatException on a non-numeric string.
     */
    private void applySizes() {
        int base = Integer.parseInt(this.config.getSizeClock());
        this.headClockLayout.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(base), dpToPx(base)));
        this.digitalClockLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(base) / 2));
        this.vectorClock.setClockSize(base + 190);
        // setTextSize without a unit uses sp, and integer division truncates, e.g. a base of 30
        // gives labels of size 1.
        this.hourText.setTextSize(base / 4);
        this.minuteText.setTextSize(base / 4);
        this.secondText.setTextSize(base / 8);
        this.centerText.setTextSize(base / 4);
        this.hourLabel.setTextSize(base / 20);
        this.minuteLabel.setTextSize(base / 20);
        setViewMargins(this.numberClockImage, base / 5, base / 5, base / 5, base / 5);
    }

    private void applyContainerMargin() {
        // The move value becomes the container's top margin in raw pixels, not converted from dp.
        setViewMargins(this.clockContainer, 0, Integer.parseInt(this.config.getMoveClock()), 0, 0);
    }

    /**
     * Rounds to the nearest whole pixel after scaling by the display density.
     */
    private int dpToPx(int dp) {
        // For example, 100 dp at density 2.75 gives 275 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * Only views whose params support margins are changed; any other view is left untouched.
     * requestLayout makes the new margins take effect on the next layout pass.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
