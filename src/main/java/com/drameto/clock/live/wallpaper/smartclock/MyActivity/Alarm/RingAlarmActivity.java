/*
 * Rings a due alarm full-screen. onCreate reads the Alarm from the intent, fills in the time,
 * AM/PM, title and snooze button, then starts the looping sound and any vibration. Dismiss, Back
 * and Snooze all call stopRinging before finish, which relies on startRinging having set
 * mediaPlayer and vibrator. Dismiss clears the saved ring-again time. Snooze saves a later time
 * and the alarm model for the service to read.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.Alarm;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.drameto.clock.live.wallpaper.smartclock.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.clock.data.AppUtils;
import base.BaseActivity;
import model.Alarm;
import theme.ThemeHelper;

/**
 * The ringing screen ScheduleService opens with the due alarm in the "model" extra. It plays the
 * alarm's sound in a loop (the default alarm tone when none was picked), vibrates when the alarm
 * says so, and offers Dismiss and, with snooze on, Snooze.
 */
public class RingAlarmActivity extends BaseActivity {

    private Alarm alarm;
    private TextView timeText;
    private TextView amPmText;
    private TextView titleText;
    private TextView dismissText;
    private TextView snoozeText;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    /**
     * Vibrate one second, pause one second, repeated from index 0 until cancelled.
     */
    private final long[] vibratePattern = {0, 1000, 1000};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_ring_alarm);
        AppUtils.hideSystemUi(this);

        // Expected to be present; every field below is read from it.
        alarm = (Alarm) getIntent().getSerializableExtra("model");

        timeText = findViewById(R.id.tv_time);
        amPmText = findViewById(R.id.tv_am_pm);
        titleText = findViewById(R.id.tv_title);
        dismissText = findViewById(R.id.tv_dismiss);
        snoozeText = findViewById(R.id.tv_snooze);

        // The stored time is "H:M" in 24-hour form without padding, e.g. "9:5".
        String[] time = alarm.getTime().split(":");
        // For example "9:5" splits into 9 and 5 and shows as "09:05".
        timeText.setText(String.format("%02d:%02d", Integer.parseInt(time[0]), Integer.parseInt(time[1])));
        // ampm is a number kept as text: "0" shows AM, and any other number shows PM.
        if (Integer.parseInt(alarm.getAmpm()) == 0) {
            amPmText.setText(getString(R.string.AM));
        } else {
            amPmText.setText(getString(R.string.PM));
        }
        titleText.setText(alarm.getTitle());

        // A snooze length of 0 minutes means snooze is off (NewAlarmActivity).
        int snoozeMinutes = Integer.parseInt(alarm.getSnooze());
        if (alarm.isSnoozeOn() && snoozeMinutes > 0) {
            snoozeText.setVisibility(View.VISIBLE);
            snoozeText.setText("Snooze " + snoozeMinutes + " min");
        } else {
            snoozeText.setVisibility(View.GONE);
        }

        startRinging();

        dismissText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        snoozeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snooze(snoozeMinutes);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back dismisses the alarm, so the sound never outlives the screen.
        dismiss();
    }

    /**
     * Clears time_alarm, the service's "ring again" slot, so that neither this alarm's time nor a
     * snooze time rings again on later days.
     */
    private void dismiss() {
        stopRinging();
        AppUtils.setTimeAlarm("");
        finish();
    }

    /**
     * ScheduleService launches this screen again with the saved alarm model whenever the saved
     * time_alarm has the current hour and minute (second at most 5). Saving now plus the snooze
     * length there rings this same alarm again then, whatever its repeat days, without changing
     * the stored alarm.
     */
    private void snooze(int minutes) {
        stopRinging();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutes);
        // Only the time of day is saved. For example 07:58:02 plus 5 minutes saves "08:03:02", and
        // 23:58:00 plus 5 saves "00:03:00", since Calendar rolls over into the next day.
        AppUtils.setTimeAlarm(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(calendar.getTime()));
        // The model saved here is the one the service reads back when the saved time comes.
        AppUtils.saveAlarmModel(getApplicationContext(), alarm);
        finish();
    }

    private void startRinging() {
        // An empty sound means none was picked in NewAlarmActivity.
        Uri soundUri;
        if (alarm.getSound().equals("")) {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        } else {
            soundUri = Uri.parse(alarm.getSound());
        }
        mediaPlayer = new MediaPlayer();
        // If the source cannot be opened or prepared, the IOException is printed and the player
        // stays unstarted, but the vibration below still starts.
        try {
            mediaPlayer.setDataSource(this, soundUri);
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM).build());
            // Looping keeps the sound going until stopRinging.
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (alarm.isVibrate()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Repeat index 0 replays the whole pattern until cancel is called.
                vibrator.vibrate(VibrationEffect.createWaveform(vibratePattern, 0));
            } else {
                vibrator.vibrate(vibratePattern, 0);
            }
        }
    }

    private void stopRinging() {
        // stop is called only while playing; release then frees the player in any state, so
        // nothing may use it afterwards.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        // Ends the repeating vibration; it is called even when the alarm had vibration off.
        vibrator.cancel();
    }
}
