/*
 * Drives the lock-screen service, the screen-event receiver and ClockActivity, and checks what
 * each starts, writes or closes. Settings are written through AppUtils before a screen is built,
 * because the activity reads them when it is created. Touches are built by hand and sent through
 * dispatchTouchEvent, and sensor readings go through the shadow SensorManager. The paused main
 * looper is advanced with TestSupport.idle so that posted work and delayed closes run at known
 * times.
 */
package com.drameto.clock.live.wallpaper.smartclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drameto.clock.live.wallpaper.smartclock.MyActivity.MainActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyService.LockscreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import app.clock.data.AppUtils;
import app.clock.data.ClockUtils;
import app.screen.ScreenEventReceiver;
import model.ClockItem;

/** The lock-screen service, the screen event and the screen clock it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenClockTest {
    /**
     * The test application. Broadcasts are sent on it, and the activity starts recorded by its
     * shadow are read back from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs the activity through create, start and resume, so any AppUtils setting must be
     * written before this call to take effect.
     */
    private static ClockActivity start() {
        return Robolectric.buildActivity(ClockActivity.class).setup().get();
    }

    @Test
    public void lockServiceNotifiesAndOpensTheClockOncePerScreenEvent() {
        // Two start commands with ids 1 and 2 show whether a second start registers a second
        // screen receiver.
        ServiceController<LockscreenService> service = Robolectric.buildService(LockscreenService.class)
                .create().startCommand(0, 1).startCommand(0, 2);
        // Only present if the service called startForeground; the ongoing flag is then checked on
        // it.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Android 14 refuses a foreground service without a type from apps that target it.
        assertTrue(app.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.UPSIDE_DOWN_CAKE);
        // The last saved intent is the one on top when the pending intent holds a stack, and the
        // only one otherwise.
        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), tap[tap.length - 1].getComponent().getClassName());

        // Started twice, it still has one receiver: one screen event opens one clock.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is queued on the main looper, and idling with zero runs it without moving
        // the clock.
        TestSupport.idle(0);
        assertEquals(ClockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());

        // After destroy the receiver must be gone, so the screen-on event below starts nothing.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TestSupport.idle(0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void screenEventSetsTheBrightnessAndOpensTheClockInANewTask() throws Exception {
        AppUtils.setCustomBright(true);
        AppUtils.setPercentBright(50);
        new ScreenEventReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        // The expected 127 is 255 * 50 / 100 with the fraction dropped (127.5 becomes 127).
        assertEquals(127, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        Intent clock = shadowOf(app).getNextStartedActivity();
        assertEquals(ClockActivity.class.getName(), clock.getComponent().getClassName());
        assertTrue((clock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The percentage of 50 is still saved, so reading 180 here shows the custom value was not
        // used once the switch is off, even for a screen-off event.
        AppUtils.setCustomBright(false);
        new ScreenEventReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(180, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void clockShowsTheChosenStyleOrTheSavedScreenClock() {
        // Digital style 2 writes hour and minute apart; the battery is off by default.
        AppUtils.setStyleClock(1);
        AppUtils.setNumberStyleClock(2);
        ClockActivity style = start();
        // One second lets the clock's first scheduled update run before its text is read.
        TestSupport.idle(1000);
        assertEquals(AppUtils.getCurrentTime12h().split(":")[0], ((TextView) style.findViewById(R.id.tv_time_h)).getText().toString());
        assertEquals(View.INVISIBLE, style.findViewById(R.id.tv_pin).getVisibility());

        // The saved screen clock is drawn whole, over its own background; no wallpaper clock is set.
        AppUtils.setCustomClockHome(true);
        // The "#336699" argument is the colour expected at the corner pixel below.
        AppUtils.saveCustomClockModel(app, new ClockItem(ClockUtils.digitalClockType, 0, 0, 0, 0, 0, "label",
                "#FF0000", "#FFFFFF", "#FFFFFF", R.font.digital, "#336699", "100", "0", true, true, true));
        View clock = start().findViewById(R.id.fl_clock);
        // The bitmap takes the size the view got during setup, and pixel (2, 2) sits inside its
        // background.
        Bitmap bitmap = Bitmap.createBitmap(clock.getWidth(), clock.getHeight(), Bitmap.Config.ARGB_8888);
        clock.draw(new Canvas(bitmap));
        assertEquals(Color.parseColor("#336699"), bitmap.getPixel(2, 2));
    }

    /**
     * The event goes to x = 100 with no meta state, and only y changes between calls.
     */
    private static void touch(View view, long downTime, long time, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, 100, y, 0));
    }

    /**
     * Down and up at the same point 50 ms apart, so it reads as a tap rather than a swipe.
     */
    private static void tap(View view, long at) {
        touch(view, at, at, MotionEvent.ACTION_DOWN, 200);
        touch(view, at, at + 50, MotionEvent.ACTION_UP, 200);
    }

    /**
     * Down, one move halfway and up over 40 ms. A smaller toY than fromY is an upward swipe, since
     * y grows downward; 500 ms of idle then runs what the gesture posted.
     */
    private static void swipe(View view, float fromY, float toY) {
        long at = SystemClock.uptimeMillis();
        touch(view, at, at, MotionEvent.ACTION_DOWN, fromY);
        touch(view, at, at + 20, MotionEvent.ACTION_MOVE, (fromY + toY) / 2);
        touch(view, at, at + 40, MotionEvent.ACTION_UP, toY);
        TestSupport.idle(500);
    }

    /**
     * The gesture setting is saved first, because the new activity reads it on creation.
     */
    private static ClockActivity withGesture(int gesture) {
        AppUtils.setTurnOnScreen(gesture);
        return start();
    }

    @Test
    public void aTouchVibratesOnlyWithTheKeyPressSetting() {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        ClockActivity clock = withGesture(1);
        // With gesture 1 a tap closes nothing, so the same activity takes the second tap after the
        // key-press setting changes.
        tap(clock.findViewById(R.id.fl_clock), SystemClock.uptimeMillis());
        assertFalse(shadowOf(vibrator).isVibrating());
        AppUtils.setKeyVib(true);
        tap(clock.findViewById(R.id.fl_clock), SystemClock.uptimeMillis());
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void clockClosesOnlyOnTheChosenGesture() {
        // 1: no gesture, so a tap leaves the clock on screen; 2: a tap closes it.
        ClockActivity clock = withGesture(1);
        tap(clock.findViewById(R.id.fl_clock), SystemClock.uptimeMillis());
        // The idle gives a delayed close time to run, so a missing finish is not just an early
        // check.
        TestSupport.idle(500);
        assertFalse(clock.isFinishing());
        clock = withGesture(2);
        tap(clock.findViewById(R.id.fl_clock), SystemClock.uptimeMillis());
        TestSupport.idle(500);
        assertTrue(clock.isFinishing());

        // 3: a second tap soon after the first.
        clock = withGesture(3);
        long at = SystemClock.uptimeMillis();
        // The second tap is stamped 150 ms after the first; both times are passed explicitly
        // rather than waited for.
        tap(clock.findViewById(R.id.fl_clock), at);
        tap(clock.findViewById(R.id.fl_clock), at + 150);
        assertTrue(clock.isFinishing());

        // 4 and 5: a swipe the other way leaves it.
        clock = withGesture(4);
        // Gesture 4 ignores the downward swipe from 100 to 400 and closes on the upward one.
        swipe(clock.findViewById(R.id.fl_clock), 100, 400);
        assertFalse(clock.isFinishing());
        swipe(clock.findViewById(R.id.fl_clock), 400, 100);
        assertTrue(clock.isFinishing());
        clock = withGesture(5);
        swipe(clock.findViewById(R.id.fl_clock), 100, 400);
        assertTrue(clock.isFinishing());

        // 6: a reading well above 1 g.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer has to be added before withGesture(6) starts the activity, so that it
        // is there when the activity asks for it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        clock = withGesture(6);
        // A magnitude of 9.8 is about 1 g, as at rest, and must not close the clock.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 9.8f, 0}).build());
        assertFalse(clock.isFinishing());
        // The magnitude is sqrt(30² + 9.8²), about 31.6, over three times the resting reading.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{30, 9.8f, 0}).build());
        assertTrue(clock.isFinishing());
    }

    @Test
    public void clockClosesAfterTheStopDelayUnlessItIsNever() {
        AppUtils.setStopDelay(1);
        ClockActivity clock = start();
        // With delay 1, the checks at 59 s and 61 s bracket one minute.
        TestSupport.idle(59_000);
        assertFalse(clock.isFinishing());
        TestSupport.idle(2_000);
        assertTrue(clock.isFinishing());

        // A delay of 0 means never: the clock is still open after two minutes.
        AppUtils.setStopDelay(0);
        clock = start();
        TestSupport.idle(120_000);
        assertFalse(clock.isFinishing());
    }
}
