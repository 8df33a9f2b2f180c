package com.drameto.clock.live.wallpaper.smartclock;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.MyVectorClock;

import java.util.Calendar;

import app.clock.data.AppUtils;
import app.clock.data.ClockUtils;
import base.BaseActivity;
import model.ClockItem;
import theme.ThemeHelper;

/**
 * The screen clock that ScreenEventReceiver opens on screen events, shown over the lock screen. It
 * shows the custom clock saved for the screen when one of the custom flags is set, otherwise the
 * style chosen in the style lists (style_clock 1 digital, 2 analog, 3 animated, 4 smart, 5 edge,
 * 6 the Home picker's clocks; number_style_clock is the 1-based style within that kind), with the
 * date and, when enabled, the battery. It closes on the turn-on-screen gesture and after the stop
 * delay.
 */
public class ClockActivity extends BaseActivity {
    private static final int[] DIGITAL_ROWS = {R.layout.item_digital_style_1, R.layout.item_digital_style_2,
            R.layout.item_digital_style_3, R.layout.item_digital_style_4, R.layout.item_digital_style_5};
    private static final int[] ANALOG_ROWS = {R.layout.item_analog_style_1, R.layout.item_analog_style_2,
            R.layout.item_analog_style_3, R.layout.item_analog_style_4, R.layout.item_analog_style_5};
    private static final int[] ANIMATED_ROWS = {R.layout.item_animated_style_1, R.layout.item_animated_style_2,
            R.layout.item_animated_style_3, R.layout.item_animated_style_4, R.layout.item_animated_style_5};
    private static final int[] ANIMATED_IMAGES = {R.drawable.animated_style_1, R.drawable.animated_style_2,
            R.drawable.animated_style_3, R.drawable.animated_style_4, R.drawable.animated_style_5};
    private static final int[] SMART_ROWS = {R.layout.item_smart_style_1, R.layout.item_smart_style_2,
            R.layout.item_smart_style_3};
    private static final int[] EDGE_ROWS = {R.layout.item_edge_style_1, R.layout.item_edge_style_2};

    // Turn-on-screen settings (AppUtils.getTurnOnScreen): 1 is none.
    private static final int GESTURE_SINGLE_TAP = 2;
    private static final int GESTURE_DOUBLE_TAP = 3;
    private static final int GESTURE_SWIPE_UP = 4;
    private static final int GESTURE_SWIPE_DOWN = 5;
    private static final int GESTURE_SHAKE = 6;
    // About 1 g acts on a phone at rest, so a reading well above it is a shake.
    private static final float SHAKE_THRESHOLD_G = 2.7f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable closeRunnable = this::finish;
    private CountDownTimer clockTimer;
    private SensorManager sensorManager;
    private int gesture;

    private int style;
    // The 0-based style within its kind.
    private int styleIndex;
    // The saved custom clock, or null when a style is shown.
    private ClockItem customClock;
    // The shown clock: a style list row, or the clock face page.
    private View page;
    TextView timeText, amPmText, pmText, hourText, minuteText, secondText, dateText, pinText;
    ImageView pinIcon;

    private final SensorEventListener shakeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0] / SensorManager.GRAVITY_EARTH;
            float y = event.values[1] / SensorManager.GRAVITY_EARTH;
            float z = event.values[2] / SensorManager.GRAVITY_EARTH;
            if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD_G) {
                finish();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showOverLockScreen();
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_clock);
        AppUtils.hideSystemUi(this);

        FrameLayout container = findViewById(R.id.fl_clock);
        style = AppUtils.getStyleClock();
        int number = AppUtils.getNumberStyleClock();
        ClockItem savedClock = AppUtils.getCustomClockModel(this);
        // A custom flag with no clock saved for the screen (a custom clock set only as wallpaper)
        // leaves the chosen style on screen.
        if ((AppUtils.isCustomClockHome() || AppUtils.isCustomClock()) && savedClock != null) {
            customClock = savedClock;
            page = getLayoutInflater().inflate(R.layout.layout_clock_face, container, false);
        } else {
            page = getLayoutInflater().inflate(styleLayout(number), container, false);
        }
        container.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bindViews();
        if (customClock != null) {
            showCustomClock();
        } else {
            showStyle(number);
        }
        if (!AppUtils.isShowBat()) {
            pinText.setVisibility(View.INVISIBLE);
            pinIcon.setVisibility(View.INVISIBLE);
        }

        // Ticks every second for 10 s and restarts itself until onDestroy cancels it.
        clockTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tick();
            }

            @Override
            public void onFinish() {
                start();
            }
        }.start();

        gesture = AppUtils.getTurnOnScreen();
        setupCloseGesture(findViewById(R.id.fl_root));
        if (gesture == GESTURE_SHAKE) {
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        }
        // The stop delay is in minutes; 0 keeps the clock until the gesture closes it.
        int stopDelay = AppUtils.getStopDelay();
        if (stopDelay > 0) {
            handler.postDelayed(closeRunnable, stopDelay * 60_000L);
        }
    }

    /**
     * Shows the window over the lock screen and turns the screen on; the screen is kept on while
     * the clock shows, so only the gesture or the stop delay ends it.
     */
    private void showOverLockScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The list row of the chosen style; style 6 (the Home picker's clocks) uses the clock face
     * page. A number past the last style of its kind shows the last one, as the viewers do.
     */
    private int styleLayout(int number) {
        int[] layouts;
        if (style == 2) {
            layouts = ANALOG_ROWS;
        } else if (style == 3) {
            layouts = ANIMATED_ROWS;
        } else if (style == 4) {
            layouts = SMART_ROWS;
        } else if (style == 5) {
            layouts = EDGE_ROWS;
        } else if (style == 6) {
            styleIndex = number - 1;
            return R.layout.layout_clock_face;
        } else {
            layouts = DIGITAL_ROWS;
        }
        styleIndex = Math.min(number, layouts.length) - 1;
        return layouts[styleIndex];
    }

    private void bindViews() {
        timeText = page.findViewById(R.id.tv_time);
        amPmText = page.findViewById(R.id.tv_am_pm);
        pmText = page.findViewById(R.id.tv_pm);
        hourText = page.findViewById(R.id.tv_time_h);
        minuteText = page.findViewById(R.id.tv_time_m);
        secondText = page.findViewById(R.id.tv_time_s);
        dateText = page.findViewById(R.id.tv_date);
        pinText = page.findViewById(R.id.tv_pin);
        pinIcon = page.findViewById(R.id.iv_pin);
    }

    /**
     * Sets the vector clocks up as their list adapters and the Home picker do, following the
     * current time.
     */
    private void showStyle(int number) {
        if (style != 2 && style != 3 && style != 5 && style != 6) {
            // Digital and smart styles are text, written by tick.
            return;
        }
        MyVectorClock clock = page.findViewById(R.id.clock);
        clock.setCalendar(Calendar.getInstance()).setDiameter(400).setOpacity(1)
                .setScale((style == 2 || style == 3) && styleIndex == 1 ? 0.4f : 0.5f);
        clock.setShowSeconds(true);
        if (style == 2) {
            applyAnalogStyle(clock);
        } else if (style == 3) {
            Glide.with(this).load(ANIMATED_IMAGES[styleIndex]).into((ImageView) page.findViewById(R.id.img_style));
            applyAnimatedStyle(clock);
        } else if (style == 5) {
            // The second edge style has no seconds hand.
            clock.setFirstStyle(styleIndex == 0);
            if (styleIndex == 0) {
                clock.applyFirstStyle();
            } else {
                clock.applySecondStyle();
            }
        } else {
            applyHomePickerClock(clock, number);
        }
        clock.setAutoUpdate(true);
    }

    private void applyAnalogStyle(MyVectorClock clock) {
        if (styleIndex == 0) {
            clock.applyAnalogStyle1();
        } else if (styleIndex == 1) {
            clock.applyAnalogStyle2();
        } else if (styleIndex == 2) {
            clock.applyAnalogStyle3();
        } else if (styleIndex == 3) {
            clock.applyAnalogStyle4();
        } else {
            clock.applyAnalogStyle5();
        }
    }

    private void applyAnimatedStyle(MyVectorClock clock) {
        if (styleIndex == 0) {
            clock.applyAnimatedStyle1();
        } else if (styleIndex == 1) {
            clock.applyAnimatedStyle2();
        } else if (styleIndex == 2) {
            clock.applyAnimatedStyle3();
        } else if (styleIndex == 3) {
            clock.applyAnimatedStyle4();
        } else {
            clock.applyAnimatedStyle5();
        }
    }

    /**
     * The Home picker's eight clocks in its order (HomeFragment gives the fifth the fourth face and
     * the eighth the seventh).
     */
    private void applyHomePickerClock(MyVectorClock clock, int number) {
        if (number <= 1) {
            clock.initClockOne();
        } else if (number == 2) {
            clock.initClockTwo();
        } else if (number == 3) {
            clock.initClockThree();
        } else if (number <= 5) {
            clock.initClockFour();
        } else if (number == 6) {
            clock.initClockSix();
        } else {
            clock.initClockSeven();
        }
    }

    /**
     * Renders the saved custom clock as the previews do: the Home presets (PreviewClockActivity)
     * as time text in their frame over a drawable background, the editor's clocks
     * (PreviewCustomActivity) as a face with hands or as digits over a colour, gradient or image.
     */
    private void showCustomClock() {
        String type = customClock.getStyleClock();
        View headClock = page.findViewById(R.id.head_clock);
        View headLayout = page.findViewById(R.id.ll_head);
        View digitalLayout = page.findViewById(R.id.ll_digital);
        TextView centerText = page.findViewById(R.id.tv_center);
        TextView labelText = page.findViewById(R.id.tv_label);
        ImageView bgImage = findViewById(R.id.iv_bg);
        String background = customClock.getBackgroundView();
        int size = Integer.parseInt(customClock.getSizeClock());
        boolean homeType = type.equals(ClockUtils.digitalClockHomeType) || type.equals(ClockUtils.smartClockHomeType);
        View clockPart;

        headClock.setVisibility(View.GONE);
        if (homeType) {
            // The Home presets keep a drawable id as their background, and their face is the frame
            // around the time (0 for none).
            clockPart = headLayout;
            Glide.with(this).load(Integer.parseInt(background)).into(bgImage);
            headLayout.setBackgroundResource(customClock.getHeadClock() != 0 ? customClock.getHeadClock() : R.drawable.bg_border_ren_null);
        } else {
            if (background.startsWith("#")) {
                // One colour, or "#a,#b" for a top-to-bottom gradient.
                View root = findViewById(R.id.fl_root);
                if (background.contains(",")) {
                    String[] colors = background.split(",");
                    root.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{Color.parseColor(colors[0]), Color.parseColor(colors[1])}));
                } else {
                    root.setBackgroundColor(Color.parseColor(background));
                }
            } else {
                Glide.with(this).load(Uri.parse(background)).into(bgImage);
            }
            if (type.equals(ClockUtils.digitalClockType)) {
                // For digits the face field holds the variant: 1 framed, 2 with seconds.
                clockPart = digitalLayout;
                int variant = customClock.getHeadClock();
                if (variant == 1) {
                    digitalLayout.setBackgroundResource(R.drawable.bg_time_stroke);
                }
                centerText.setVisibility(variant == 1 || variant == 2 ? View.VISIBLE : View.GONE);
                secondText.setVisibility(variant == 2 ? View.VISIBLE : View.GONE);
                hourText.setTextSize(size / 4);
                minuteText.setTextSize(size / 4);
                centerText.setTextSize(size / 4);
                secondText.setTextSize(size / 8);
            } else {
                clockPart = headClock;
                ImageView headImage = page.findViewById(R.id.iv_head_clock);
                if (type.equals(ClockUtils.animatedClockType)) {
                    // Animated clocks draw their number ring over one of two backs.
                    Glide.with(this).load(customClock.getHeadClock() == R.drawable.view_animated_1
                            ? R.drawable.animated_style_1 : R.drawable.animated_style_2).into(headImage);
                    Glide.with(this).load(customClock.getNumberClock()).into((ImageView) page.findViewById(R.id.iv_number_clock));
                } else {
                    Glide.with(this).load(customClock.getHeadClock()).into(headImage);
                }
                MyVectorClock clock = page.findViewById(R.id.clock);
                clock.setCalendar(Calendar.getInstance()).setDiameter(250).setOpacity(1).setScale(0.8f);
                clock.setShowSeconds(true);
                clock.setHands(customClock.getHandHClock(), customClock.getHandMClock(), customClock.getHandSClock());
                clock.setClockSize(size + 190);
                clock.setAutoUpdate(true);
                headClock.getLayoutParams().width = dpToPx(size);
                headClock.getLayoutParams().height = dpToPx(size);
            }
        }
        clockPart.setVisibility(customClock.isClock() ? View.VISIBLE : View.GONE);
        // AM/PM goes with the time, except beside the editor's 24-hour digits.
        amPmText.setVisibility(customClock.isClock() && !type.equals(ClockUtils.digitalClockType) ? View.VISIBLE : View.GONE);
        dateText.setVisibility(customClock.isDate() ? View.VISIBLE : View.GONE);
        labelText.setVisibility(customClock.isLabel() ? View.VISIBLE : View.GONE);
        labelText.setText(customClock.getLabelTxt());

        Typeface typeface = ResourcesCompat.getFont(this, customClock.getFontText());
        for (TextView text : new TextView[]{timeText, amPmText, hourText, minuteText, secondText, centerText, dateText, pinText, labelText}) {
            text.setTypeface(typeface);
        }
        int clockColor = Color.parseColor(customClock.getColorClock());
        int dateColor = Color.parseColor(customClock.getColorDate());
        for (TextView text : new TextView[]{timeText, hourText, minuteText, secondText, centerText}) {
            text.setTextColor(clockColor);
        }
        amPmText.setTextColor(homeType ? clockColor : dateColor);
        dateText.setTextColor(dateColor);
        pinText.setTextColor(dateColor);
        labelText.setTextColor(Color.parseColor(customClock.getColorLabel()));
        // The move setting is the clock's distance from the top of the screen, in pixels.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) page.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = Integer.parseInt(customClock.getMoveClock());
    }

    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    private void tick() {
        // Icon buckets are 0-20, 21-40, 41-60, 61-80 and 81-100.
        int batteryLevel = AppUtils.getBatteryLevel(this);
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
        pinText.setText(batteryLevel + "%");
        dateText.setText(AppUtils.getCurrentDateLong());

        if (customClock != null) {
            tickCustomClock();
        } else if (style == 2) {
            // The analog rows show AM/PM next to the face.
            timeText.setText(AppUtils.getAmPmString(this));
        } else if (style == 4) {
            tickSmart();
        } else if (style != 3 && style != 5 && style != 6) {
            tickDigital();
        }
    }

    /**
     * The fields DigitalStyleAdapter writes per style: 1 hour over minute with AM and PM dimmed in
     * turn, 2 and 4 hour and minute apart, 3 and 5 the time in one line.
     */
    private void tickDigital() {
        String[] time = AppUtils.getCurrentTime12h().split(":");
        if (styleIndex == 0) {
            timeText.setText(time[0] + "\n" + time[1]);
            boolean morning = Integer.parseInt(AppUtils.getCurrentTime24h().split(":")[0]) < 12;
            amPmText.setAlpha(morning ? 1.0f : 0.3f);
            pmText.setAlpha(morning ? 0.3f : 1.0f);
        } else if (styleIndex == 1 || styleIndex == 3) {
            hourText.setText(time[0]);
            minuteText.setText(time[1]);
            amPmText.setText(AppUtils.getAmPmString(this));
        } else {
            timeText.setText(AppUtils.getCurrentTime12h());
            amPmText.setText(AppUtils.getAmPmString(this));
        }
    }

    /**
     * The fields ViewSmartClockActivity writes per style: 1 the time, 2 hours, minutes and seconds
     * apart, 3 the time and the seconds apart.
     */
    private void tickSmart() {
        String[] time = AppUtils.getCurrentTimeWithSeconds12h().split(":");
        amPmText.setText(AppUtils.getAmPmString(this));
        if (styleIndex == 0) {
            timeText.setText(AppUtils.getCurrentTime12h());
        } else if (styleIndex == 1) {
            hourText.setText(time[0]);
            minuteText.setText(time[1]);
            secondText.setText(time[2]);
        } else {
            timeText.setText(AppUtils.getCurrentTime12h());
            secondText.setText(time[2]);
        }
    }

    /**
     * Smart Home presets show 24-hour time with the minutes under the hour, digital Home presets
     * 12-hour time; the editor's digital clocks show 24-hour digits.
     */
    private void tickCustomClock() {
        String type = customClock.getStyleClock();
        amPmText.setText(AppUtils.getAmPmString(this));
        if (type.equals(ClockUtils.smartClockHomeType)) {
            String[] time = AppUtils.getCurrentTime24h().split(":");
            timeText.setText(time[0] + "\n" + time[1]);
        } else if (type.equals(ClockUtils.digitalClockHomeType)) {
            timeText.setText(AppUtils.getCurrentTime12h());
        } else if (type.equals(ClockUtils.digitalClockType)) {
            String[] time = AppUtils.getCurrentTimeWithSeconds24h().split(":");
            hourText.setText(time[0]);
            minuteText.setText(time[1]);
            secondText.setText(time[2]);
        }
    }

    /**
     * Tap, double tap and swipes are read from touches anywhere on the screen; the gesture not
     * chosen does nothing.
     */
    private void setupCloseGesture(View root) {
        GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gesture == GESTURE_SINGLE_TAP) {
                    finish();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gesture == GESTURE_DOUBLE_TAP) {
                    finish();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Screen y grows downwards, so a swipe up has a negative vertical speed.
                if (Math.abs(velocityY) > Math.abs(velocityX)
                        && (gesture == GESTURE_SWIPE_UP && velocityY < 0 || gesture == GESTURE_SWIPE_DOWN && velocityY > 0)) {
                    finish();
                }
                return true;
            }
        });
        root.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gesture == GESTURE_SHAKE) {
            sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gesture == GESTURE_SHAKE) {
            sensorManager.unregisterListener(shakeListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clockTimer.cancel();
        handler.removeCallbacks(closeRunnable);
    }
}
