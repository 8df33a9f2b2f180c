/*
 * Polls about every three seconds for an alarm that is due and opens the ring screen for it,
 * keeping itself alive as a foreground service. Each start loads every alarm from AlarmDatabase
 * and keeps those that are running. It books the next start of itself three seconds ahead through
 * AlarmManager, then checks the alarms. When none are running, it cancels the booking and stops.
 * The check marks the first matching alarm, and 500 ms later a handler saves the time and model in
 * AppUtils and launches RingAlarmActivity from them. ringMinute stops a second launch within the
 * same minute.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyService;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import model.Alarm;

import com.drameto.clock.live.wallpaper.smartclock.Database.AlarmDatabase;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Alarm.RingAlarmActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.MainActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;

import app.clock.data.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleService extends Service {

    /**
     * Rebuilt from the database on every start, so an edited alarm takes effect on the next poll.
     */
    private List<Alarm> alarms;
    /**
     * The subset of alarms whose isRun is true; only these are checked.
     */
    private List<Alarm> enabledAlarms;
    /**
     * Set by the loop in checkAlarms, then read and cleared by the delayed runnable 500 ms later.
     */
    boolean alarmTriggered = false;
    Alarm triggeredAlarm = new Alarm();
    /**
     * The minute, counted from the epoch, in which the ring screen was last opened. Two polls fall
     * in the 6-second window, and each due minute rings once.
     */
    private long ringMinute = -1;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The cancel finds the booked poll because the PendingIntent is built the same way: same
     * service, request code 0 and flags.
     */
    private void cancelSchedule() {
        AppUtils.setAlarm(false);
        AlarmManager scheduler = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);
        Intent scheduledIntent = new Intent(getBaseContext(), ScheduleService.class);
        PendingIntent scheduledTask = PendingIntent.getService(getBaseContext(), 0, scheduledIntent, PendingIntent.FLAG_IMMUTABLE);
        scheduler.cancel(scheduledTask);
    }

    /**
     * An alarm matches when its hour and minute equal the current ones and the current second is 0
     * to 5, unless the ring screen has opened in this minute already. Example: "07:30" matches
     * from 07:30:00 to 07:30:05, a window twice the polling interval. Both time strings must
     * split into numeric parts, or parseInt throws.
     */
    private void checkAlarms() {
        // Read once per poll; only its day of week is used, while the time parts come from
        // AppUtils strings.
        Calendar calendar = Calendar.getInstance();
        Log.e("Now", "Now is " + calendar.getTime());
        for (int x = 0; x < enabledAlarms.size(); x++) {
            Alarm alarm = enabledAlarms.get(x);
            boolean dueNow = isAlarmDue(calendar.get(Calendar.DAY_OF_WEEK), alarm.getRepeat(), alarm.getCreateDate());
            if (dueNow) {
                String now = AppUtils.getCurrentTimeWithSeconds24h();
                String scheduledTime = alarm.getTime();
                String[] nowString = now.split(":");
                String[] scheduledTimeString = scheduledTime.split(":");
                if (Integer.parseInt(nowString[0]) == Integer.parseInt(scheduledTimeString[0])) {
                    if (Integer.parseInt(nowString[1]) == Integer.parseInt(scheduledTimeString[1])) {
                        if (Integer.parseInt(nowString[2]) <= 5 && System.currentTimeMillis() / DateUtils.MINUTE_IN_MILLIS != ringMinute) {
                            alarmTriggered = true;
                            triggeredAlarm = alarm;
                            Log.e("Now", "Now is đến giờ");
                            // The first match wins, so a second alarm set to the same minute is
                            // not marked on this poll.
                            break;
                        }
                    }
                }
            }
        }
        // The Handler uses the looper of the calling thread; onStartCommand runs on the main
        // thread, so the runnable runs there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (alarmTriggered) {
                        // The saved time is the time at this moment, not the alarm's own time.
                        // Example: marked at 07:30:02, the runnable saves "07:30:02" half a second
                        // later, and the check below sees the same hour and minute with second 2,
                        // so it launches.
                        AppUtils.setTimeAlarm(AppUtils.getCurrentTimeWithSeconds24h());
                        AppUtils.saveAlarmModel(getApplicationContext(), triggeredAlarm);
                        Log.e("TAG", "run: " + AppUtils.getTimeAlarm());
                        alarmTriggered = false;
                }
                // An empty saved time skips the launch. Otherwise the ring screen starts, with the
                // saved alarm model, when the current hour and minute equal the saved ones, the
                // second is at most 5 and it has not been opened in this minute yet.
                if (!AppUtils.getTimeAlarm().equals("")) {
                    Log.e("Now", "Now is " + AppUtils.getTimeAlarm() + "aaaa");

                    String now = AppUtils.getCurrentTimeWithSeconds24h();
                    String scheduledTime = AppUtils.getTimeAlarm();
                    String[] nowString = now.split(":");
                    String[] scheduledTimeString = scheduledTime.split(":");
                    if (Integer.parseInt(nowString[0]) == Integer.parseInt(scheduledTimeString[0])) {
                        if (Integer.parseInt(nowString[1]) == Integer.parseInt(scheduledTimeString[1])) {
                            if (Integer.parseInt(nowString[2]) <= 5 && System.currentTimeMillis() / DateUtils.MINUTE_IN_MILLIS != ringMinute) {
                                // Stored before the launch, so the next poll, still inside seconds
                                // 0 to 5 of this minute, skips both checks.
                                ringMinute = System.currentTimeMillis() / DateUtils.MINUTE_IN_MILLIS;
                                Log.e("Now", "Now is đến giờ");
                                Intent intent = new Intent(getApplicationContext(), RingAlarmActivity.class);
                                // A context that is not an activity can only start one in a new
                                // task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The model passed is the one AppUtils saved, not the
                                // triggeredAlarm field.
                                intent.putExtra("model", AppUtils.getAlarmModel(getApplicationContext()));
                                getApplicationContext().startActivity(intent);
                            }
                        }
                    }
                }
            }
        }, 500);

    }

    /**
     * repeat "-1" marks a one-off alarm tied to its date and "1" marks every day. Other values are
     * one day number or a comma list, with Monday as 2 up to Saturday as 7 and Sunday as 8, so "1"
     * never clashes with a weekday. Example: "2,4,6" on a Wednesday (DAY_OF_WEEK 4) is due.
     */
    private boolean isAlarmDue(int dayOfWeek, String alarmDay, String alarmDate) {
        boolean due = false;
        // Sunday (1) is stored as 8
        if (dayOfWeek == Calendar.SUNDAY)
            dayOfWeek = 8;
        if (alarmDay.equals("-1")) {
            // one-off alarm: due only on its date
            if (AppUtils.getCurrentDateShort().equals(alarmDate))
                due = true;
        } else if ((alarmDay.equals("1"))) {
            due = true;
        } else {
            // A list needs at least "d,d", three characters; a shorter value is parsed as a single
            // day.
            if (alarmDay.length() > 2) {
                String[] days = alarmDay.split(",");
                for (int zz = 0; zz < days.length; zz++) {
                    if (dayOfWeek == Integer.parseInt(days[zz])) {
                        due = true;
                        break;
                    }
                }
            } else if (dayOfWeek == Integer.parseInt(alarmDay))
                due = true;
        }
        return due;
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Its own channel id, "schedule_service", which the builder below must use.
            NotificationChannel channel = new NotificationChannel("schedule_service", "Allow putting screen overlay", importance);
            channel.setDescription("");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void filterEnabledAlarms() {
        // A new list each time, so alarms turned off since the last start drop out.
        enabledAlarms = new ArrayList<>();
        for (int d = 0; d < alarms.size(); d++) {
            Alarm alarm = alarms.get(d);
            if (alarm.isRun())
                enabledAlarms.add(alarm);
        }
    }

    private void startForegroundNotification(RemoteViews view) {
        createNotificationChannel();
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "schedule_service")
                        .setSmallIcon(R.drawable.ic_launcher_background)
                        .setContent(view);

        builder.setOngoing(true);
        Intent resultIntent = new Intent(this, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(resultPendingIntent);
        try {
            // Failure is printed and ignored, as in onCreate of the lockscreen service; polling
            // goes on regardless.
            startForeground(1000, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        AlarmManager scheduler = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent scheduledIntent = new Intent(getApplicationContext(), ScheduleService.class);
        PendingIntent scheduledTask = PendingIntent.getService(getApplicationContext(), 0, scheduledIntent, PendingIntent.FLAG_IMMUTABLE);
        // A first poll three seconds ahead. onStartCommand follows and books an exact one with an
        // equal PendingIntent, which replaces this one.
        scheduler.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (3 * DateUtils.SECOND_IN_MILLIS), scheduledTask);
        Log.d(getClass().toString(), "Scheduler startup at " + Calendar.getInstance().getTime() + ". Will repeat.");
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification_0);
        startForegroundNotification(remoteViews);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.setAlarm(false);
        // Cancelling the booked poll keeps AlarmManager from starting the service again after it
        // is destroyed.
        cancelSchedule();
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        alarms = new ArrayList<>();

        // A null result leaves the list empty, which leads to the stop branch below.
        if (AlarmDatabase.getInstance(getApplicationContext()).alarmDao().getAll() != null) {
            alarms.addAll(AlarmDatabase.getInstance(getApplicationContext()).alarmDao().getAll());
        }


        filterEnabledAlarms();
        if (enabledAlarms.size() > 0) {
            AlarmManager scheduler = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            Intent scheduledIntent = new Intent(getApplicationContext(), ScheduleService.class);
            PendingIntent scheduledTask = PendingIntent.getService(getApplicationContext(), 0, scheduledIntent, PendingIntent.FLAG_IMMUTABLE);

            // Exact and allowed while idle, so a deferred poll cannot skip the 6-second window.
            scheduler.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (3 * DateUtils.SECOND_IN_MILLIS), scheduledTask);
            Log.d(getClass().toString(), "Scheduler startup at " + Calendar.getInstance().getTime() + ". Will repeat.");
            // The next poll is booked before the check, so every start keeps the three-second
            // chain going.
            checkAlarms();
        } else {
            // With nothing to check, the pending poll is cancelled and the service stops;
            // START_NOT_STICKY keeps the system from recreating it.
            cancelSchedule();
            stopSelf();
            Log.d(getClass().toString(), "Scheduler not enabled. Recurring service is stopping itself...");
            return START_NOT_STICKY;
        }

        // START_STICKY has the system recreate the service if killed; its next start reloads the
        // alarms and resumes polling.
        return START_STICKY;
    }

}
