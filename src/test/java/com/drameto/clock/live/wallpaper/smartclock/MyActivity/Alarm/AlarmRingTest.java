/*
 * Checks when ScheduleService treats an alarm as due and starts RingAlarmActivity, and what the
 * ring screen does on dismiss and snooze. Time is set by shifting the JVM default zone rather than
 * the system clock, so every Calendar the app reads shows the chosen time of day. tearDown
 * restores the host zone and resets the database. The ring time and the ringing model kept in
 * AppUtils are the state passed between the service and the ring screen.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.Alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.drameto.clock.live.wallpaper.smartclock.Database.AlarmDatabase;
import com.drameto.clock.live.wallpaper.smartclock.MyService.ScheduleService;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.clock.data.AppUtils;
import app.database.AlarmDao;
import model.Alarm;

/** ScheduleService rings a due alarm; the ring screen plays, dismisses, snoozes. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingTest {
    /**
     * One day in milliseconds, used to fold a zone offset into half a day on either side.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone hostZone = TimeZone.getDefault();
    private ServiceController<ScheduleService> service;

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(hostZone);
        TestSupport.resetDatabase();
    }

    /** The app reads the time through Calendar and the default zone: a zone offset sets its clock. */
    private static void setClock(int hour, int minute, int second) {
        // target is the wanted time of day in ms after midnight. offset is how far the zone must
        // sit from UTC for local time to equal it, folded into plus or minus 12 hours. Example: at
        // 08:00:00 UTC, 10:00:00 gives floorMod(36,000,000 - 28,800,000, DAY) = 7,200,000, a +2 h
        // zone. The clock keeps running from there.
        long target = ((hour * 60L + minute) * 60 + second) * 1000;
        long offset = Math.floorMod(target - System.currentTimeMillis(), DAY);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "test"));
    }

    /** Starts the service with only this alarm stored and returns the ring screen it opened. */
    private Intent poll(Alarm alarm) {
        // poll clears the recorded ring time and sets 10:00:00 before starting, so each poll
        // starts from the same state with only this alarm stored.
        store(alarm);
        AppUtils.setTimeAlarm("");
        setClock(10, 0, 0);
        // The service is kept in the field so a test can send it another start command later.
        service = Robolectric.buildService(ScheduleService.class).create().startCommand(0, 1);
        TestSupport.idle(500);
        // getNextStartedActivity consumes the ring intent, or returns null when the alarm wasn't
        // due.
        return shadowOf(app).getNextStartedActivity();
    }

    private void store(Alarm alarm) {
        AlarmDao dao = AlarmDatabase.getInstance(app).alarmDao();
        for (Alarm old : dao.getAll()) {
            dao.delete(old);
        }
        dao.insert(alarm);
    }

    private static Alarm alarm(String time, String repeat, String date) {
        return new Alarm(time, "0", "Wake", repeat, "", true, "5", true, true, date);
    }

    @Test
    public void dueAlarmRingsAndNoEnabledAlarmStopsTheService() {
        // Repeat "1" rings even with an old create date.
        Intent ring = poll(alarm("10:0", "1", "01/01/2020"));
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarmManager).getNextScheduledAlarm();
        assertTrue(next.isAllowWhileIdle()); // exact, also while the device idles
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, next.getWindowLengthMs());
        assertEquals(RingAlarmActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals("Wake", ((Alarm) ring.getSerializableExtra("model")).getTitle());
        // The service records the ring time with seconds, as "10:00:0" plus the second, and stores
        // the ringing alarm as the AppUtils model.
        assertTrue(AppUtils.getTimeAlarm().startsWith("10:00:0"));
        assertEquals("10:0", AppUtils.getAlarmModel(app).getTime());
        // The next poll, 3 s on and still in the window, opens no second ring screen.
        setClock(10, 0, 3);
        service.startCommand(0, 2);
        TestSupport.idle(500);
        assertNull(shadowOf(app).getNextStartedActivity());

        Alarm off = alarm("10:0", "1", "01/01/2020");
        off.setRun(false);
        // The flag is set true first, so the later false shows the service cleared it.
        AppUtils.setAlarm(true);
        store(off);
        // With only a disabled alarm stored, a new service stops itself and nothing stays
        // scheduled in AlarmManager.
        service = Robolectric.buildService(ScheduleService.class).create().startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(AppUtils.isAlarm());
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }

    @Test
    public void repeatDaysDecideWhetherTheAlarmIsDue() {
        setClock(10, 0, 0);
        // code is today's repeat code, which is Calendar.DAY_OF_WEEK except that Sunday is 8
        // rather than 1. other is any code but today's: usually the next number, with Saturday
        // mapped to 2 and Sunday to 3.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String code = String.valueOf(today == Calendar.SUNDAY ? 8 : today);
        String other = String.valueOf(today == Calendar.SATURDAY ? 2 : today == Calendar.SUNDAY ? 3 : today + 1);

        // Repeat "-1" rings only when the create date is today, and "1" rings on any day. A list
        // rings when it holds today's code, and a different minute does not ring.
        assertNotNull(poll(alarm("10:0", "-1", AppUtils.getCurrentDateShort())));
        assertNull(poll(alarm("10:0", "-1", "01/01/2020")));
        assertNotNull(poll(alarm("10:0", "1", "01/01/2020")));
        assertNotNull(poll(alarm("10:0", other + "," + code, "01/01/2020")));
        assertNull(poll(alarm("10:0", other, "01/01/2020")));
        assertNotNull(poll(alarm("10:0", code, "01/01/2020")));
        assertNull(poll(alarm("10:1", "1", "01/01/2020")));
    }

    /**
     * These alarms have an empty sound, so the default alarm uri is registered for the player the
     * screen creates. The create listener stores that player in player[0] for the test to inspect.
     */
    private RingAlarmActivity ring(Alarm alarm, MediaPlayer[] player) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        return Robolectric.buildActivity(RingAlarmActivity.class,
                new Intent(app, RingAlarmActivity.class).putExtra("model", alarm)).setup().get();
    }

    @Test
    public void ringScreenPlaysVibratesAndDismisses() {
        MediaPlayer[] player = new MediaPlayer[1];
        // A ring time is set first so dismiss can be seen clearing it to "".
        AppUtils.setTimeAlarm("07:05:01");
        RingAlarmActivity screen = ring(alarm("7:5", "1", "01/01/2020"), player);
        // The screen pads "7:5" to "07:05" and builds the snooze label from the alarm's 5 minutes.
        assertEquals("07:05", ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("Wake", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Snooze 5 min", ((TextView) screen.findViewById(R.id.tv_snooze)).getText().toString());
        assertTrue(player[0].isPlaying());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        screen.findViewById(R.id.tv_dismiss).performClick();
        // Dismiss releases the player, leaving it in END, stops vibrating, clears the ring time
        // and finishes the screen.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals("", AppUtils.getTimeAlarm());
        assertTrue(screen.isFinishing());

        // Snooze "0" hides the snooze button, and vibrate false leaves the vibrator off.
        Alarm quiet = alarm("7:5", "1", "01/01/2020");
        quiet.setSnooze("0");
        quiet.setVibrate(false);
        screen = ring(quiet, player);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_snooze).getVisibility());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void snoozeRingsTheAlarmAgainAfterItsMinutes() {
        MediaPlayer[] player = new MediaPlayer[1];
        // At 10:00:30, snoozing for 5 minutes records a ring time starting "10:05:".
        setClock(10, 0, 30);
        Alarm snoozed = alarm("10:0", "1", "01/01/2020");
        RingAlarmActivity screen = ring(snoozed, player);
        screen.findViewById(R.id.tv_snooze).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
        assertTrue(screen.isFinishing());
        assertTrue(AppUtils.getTimeAlarm().startsWith("10:05:"));

        // Another alarm at 6:0 replaces the stored one, so the ring at 10:05:01 can only come from
        // the snooze record; the ringing model is still the "10:0" alarm.
        store(alarm("6:0", "1", "01/01/2020"));
        setClock(10, 5, 1);
        Robolectric.buildService(ScheduleService.class).create().startCommand(0, 1);
        TestSupport.idle(500);
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals("10:0", ((Alarm) again.getSerializableExtra("model")).getTime());
    }
}
