/*
 * Shows a full-screen clock over the lock screen, either a saved custom clock face or one style
 * row inflated from the style lists. The clock closes on the chosen gesture or after the stop
 * delay. onCreate picks the branch. styleLayout picks the row and sets styleIndex, which showStyle
 * and the tick methods read later, so it must run before them. A repeating CountDownTimer calls
 * tick every second, which either redraws the custom face or rewrites the row's text and battery.
 * The gesture setting read in onCreate is also read by the touch detector and by onResume and
 * onPause, which hold the shake listener only while the screen is in front.
 */
package com.drameto.clock.live.wallpaper.smartclock;

import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.MyVectorClock;

import java.util.Calendar;
import java.util.Date;

import app.clock.data.AppUtils;
import app.clock.face.ClockFaceView;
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
    /**
     * Rows are indexed by styleIndex, and each kind's array length caps the number styleLayout
     * accepts; for example SMART_ROWS holds only three rows.
     */
    private static final int[] DIGITAL_ROWS = {R.layout.item_digital_style_1, R.layout.item_digital_style_2,
            R.layout.item_digital_style_3, R.layout.item_digital_style_4, R.layout.item_digital_style_5};
    private static final int[] ANALOG_ROWS = {R.layout.item_analog_style_1, R.layout.item_analog_style_2,
            R.layout.item_analog_style_3, R.layout.item_analog_style_4, R.layout.item_analog_style_5};
    private static final int[] ANIMATED_ROWS = {R.layout.item_animated_style_1, R.layout.item_animated_style_2,
            R.layout.item_animated_style_3, R.layout.item_animated_style_4, R.layout.item_animated_style_5};
    /**
     * One image per animated row, at the same index as ANIMATED_ROWS; showStyle loads it behind
     * the vector clock.
     */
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

    /**
     * A main-thread handler runs the delayed close on the UI thread; onDestroy removes the
     * runnable before the activity is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so removeCallbacks in onDestroy finds the same object that was posted.
     */
    private final Runnable closeRunnable = this::finish;
    private CountDownTimer clockTimer;
    private SensorManager sensorManager;
    /**
     * Read once in onCreate. The values 2 to 6 match the constants above; any other value makes
     * every gesture do nothing.
     */
    private int gesture;

    /**
     * Read once in onCreate and kept for tick, which chooses by it what text to write.
     */
    private int style;
    // The 0-based style within its kind.
    private int styleIndex;
    // The saved custom clock's face, or null when a style row is shown.
    private ClockFaceView clockFace;
    /**
     * Filled by bindViews from the inflated row. Besides the date and battery fields written for
     * every row, tick writes only the fields that the current style and styleIndex select.
     */
    TextView timeText, amPmText, pmText, hourText, minuteText, secondText, dateText, pinText;
    ImageView pinIcon;

    /**
     * Each axis is divided by standard gravity, so the length of the vector is in g.
     */
    private final SensorEventListener shakeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0] / SensorManager.GRAVITY_EARTH;
            float y = event.values[1] / SensorManager.GRAVITY_EARTH;
            float z = event.values[2] / SensorManager.GRAVITY_EARTH;
            // A phone lying still reads about (0, 0, 9.81): a length of 1.0, far under 2.7, so
            // only a hard shake passes this test and closes the screen.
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
        // number is 1-based; styleLayout turns it into the 0-based styleIndex.
        style = AppUtils.getStyleClock();
        int number = AppUtils.getNumberStyleClock();
        // May be null; the test below checks it before any use.
        ClockItem savedClock = AppUtils.getCustomClockModel(this);
        // A custom flag with no clock saved for the screen (a custom clock set only as wallpaper)
        // leaves the chosen style on screen.
        if ((AppUtils.isCustomClockHome() || AppUtils.isCustomClock()) && savedClock != null) {
            // The saved clock is drawn whole, with its date and battery, as the live wallpaper
            // draws its own; as a RelativeLayout the face is skipped unless told it draws itself.
            clockFace = new ClockFaceView(this);
            clockFace.configure(0, 0, 0, new Date(), new Paint(Paint.ANTI_ALIAS_FLAG), new int[0], false);
            clockFace.setClockItem(savedClock);
            clockFace.setWillNotDraw(false);
            container.addView(clockFace);
        } else {
            // Inflating with the container as parent but unattached lets the row's root take
            // FrameLayout params. It is then added with its own params: full width, its content's
            // height, centred.
            View row = getLayoutInflater().inflate(styleLayout(number), container, false);
            container.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Must run before the timer starts below, since tick writes through these fields.
            bindViews(row);
            showStyle(row, number);
            // Only the views are hidden: tick still writes the level into pinText, which stays
            // invisible. This applies to style rows only.
            if (!AppUtils.isShowBat()) {
                pinText.setVisibility(View.INVISIBLE);
                pinIcon.setVisibility(View.INVISIBLE);
            }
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

        // Only the shake setting needs a SensorManager, so sensorManager stays null for the
        // others. onResume and onPause test the same value before touching it.
        gesture = AppUtils.getTurnOnScreen();
        setupCloseGesture(container);
        if (gesture == GESTURE_SHAKE) {
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        }
        // The stop delay is in minutes; 0 keeps the clock until the gesture closes it.
        int stopDelay = AppUtils.getStopDelay();
        if (stopDelay > 0) {
            // The L suffix makes the product a long; for example a delay of 2 gives 120000 ms.
            handler.postDelayed(closeRunnable, stopDelay * 60_000L);
        }
    }

    /**
     * Shows the window over the lock screen and turns the screen on; the screen is kept on while
     * the clock shows, so that the stop delay, not the system's screen timeout, ends it.
     */
    private void showOverLockScreen() {
        // From API 27 the activity methods take over from the window flags, which remain the path
        // on older versions.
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
     * The list row of the chosen style; style 6 (the Home picker's clocks) shows its face in the
     * first analog row. A number past the last style of its kind shows the last one, as the
     * viewers do.
     */
    private int styleLayout(int number) {
        // Style 1 and any value outside 2 to 6 fall through to the digital rows.
        int[] layouts;
        if (style == 2 || style == 6) {
            layouts = ANALOG_ROWS;
        } else if (style == 3) {
            layouts = ANIMATED_ROWS;
        } else if (style == 4) {
            layouts = SMART_ROWS;
        } else if (style == 5) {
            layouts = EDGE_ROWS;
        } else {
            layouts = DIGITAL_ROWS;
        }
        // Sets styleIndex as a side effect for showStyle and the tick methods. Example: the smart
        // style with number 4 gives min(4, 3) - 1 = 2, the third smart row; number 1 gives index
        // 0.
        styleIndex = style == 6 ? 0 : Math.min(number, layouts.length) - 1;
        return layouts[styleIndex];
    }

    private void bindViews(View row) {
        timeText = row.findViewById(R.id.tv_time);
        amPmText = row.findViewById(R.id.tv_am_pm);
        pmText = row.findViewById(R.id.tv_pm);
        hourText = row.findViewById(R.id.tv_time_h);
        minuteText = row.findViewById(R.id.tv_time_m);
        secondText = row.findViewById(R.id.tv_time_s);
        dateText = row.findViewById(R.id.tv_date);
        pinText = row.findViewById(R.id.tv_pin);
        pinIcon = row.findViewById(R.id.iv_pin);
    }

    /**
     * Sets the vector clocks up as their list adapters and the Home picker do, following the
     * current time.
     */
    private void showStyle(View row, int number) {
        if (style != 2 && style != 3 && style != 5 && style != 6) {
            // Digital and smart styles are text, written by tick.
            return;
        }
        MyVectorClock clock = row.findViewById(R.id.clock);
        // Only the second analog or animated row is drawn at 0.4. Every other vector row uses 0.5,
        // including style 6, whose index is always 0.
        clock.setCalendar(Calendar.getInstance()).setDiameter(400).setOpacity(1)
                .setScale((style == 2 || style == 3) && styleIndex == 1 ? 0.4f : 0.5f);
        clock.setShowSeconds(true);
        if (style == 2) {
            applyAnalogStyle(clock);
        } else if (style == 3) {
            Glide.with(this).load(ANIMATED_IMAGES[styleIndex]).into((ImageView) row.findViewById(R.id.img_style));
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
        // With auto update on, the vector clock follows the time itself. So tick writes nothing
        // for styles 3 and 5, and only the AM/PM text for 2 and 6.
        clock.setAutoUpdate(true);
    }

    private void applyAnalogStyle(MyVectorClock clock) {
        // Indexes 0 to 3 pick their own style; any higher index falls to the fifth.
        // applyAnimatedStyle below maps the same way.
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
     * The row fields were never bound in the custom-face branch, so the return keeps tick off them
     * and only redraws the face.
     */
    private void tick() {
        if (clockFace != null) {
            clockFace.invalidate();
            return;
        }
        // Icon buckets are 0-20, 21-40, 41-60, 61-80 and 81-100.
        int batteryLevel = AppUtils.getBatteryLevel(this);
        // Example: a level of 55 fails the first two tests and loads ic_pin_60. A level above 100
        // loads no new icon but its number is still written.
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
        // The date is rewritten every tick, so a change of day shows within about a second.
        dateText.setText(AppUtils.getCurrentDateLong());

        if (style == 2 || style == 6) {
            // The analog rows show AM/PM next to the face.
            timeText.setText(AppUtils.getAmPmString(this));
        } else if (style == 4) {
            tickSmart();
        } else if (style != 3 && style != 5) {
            tickDigital();
        }
    }

    /**
     * The fields DigitalStyleAdapter writes per style: 1 hour over minute with AM and PM dimmed in
     * turn, 2 and 4 hour and minute apart, 3 and 5 the time in one line.
     */
    private void tickDigital() {
        // The 12-hour time is split at its colons; time[0] is the hour and time[1] the minute.
        String[] time = AppUtils.getCurrentTime12h().split(":");
        if (styleIndex == 0) {
            timeText.setText(time[0] + "\n" + time[1]);
            // Morning comes from the 24-hour hour. For example 9 is under 12, so AM shows at full
            // alpha and PM at 0.3; from 12 on the two swap.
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
        // The split with seconds gives time[2], read only by the second and third smart styles.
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
     * Tap, double tap and swipes are read from touches anywhere on the screen; the gesture not
     * chosen does nothing. With "Vibrate on key press" on, each touch vibrates briefly.
     */
    private void setupCloseGesture(View root) {
        GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (AppUtils.isKeyVib()) {
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                }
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
            // Registered here and removed in onPause, so the accelerometer is read only while the
            // screen is in front.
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
        // Cancelling the timer stops tick from writing to views after destroy. Removing
        // closeRunnable stops a later finish on the finished activity.
        clockTimer.cancel();
        handler.removeCallbacks(closeRunnable);
    }
}
