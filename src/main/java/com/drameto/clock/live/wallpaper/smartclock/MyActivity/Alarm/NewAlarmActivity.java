/*
 * Lets the user create an alarm, or edit or delete one passed in the launching intent, using a
 * 24-hour time picker, repeat-day toggles, a vibrate switch, snooze chips and a ringtone picker.
 * onCreate calls readIntentData, which picks the mode from the "key" extra, seeds the form fields
 * from the current time or the stored alarm, and calls bindViews to find the views and attach
 * listeners; the update methods then redraw the views from those fields. Listeners, both dialogs
 * and the save paths all read and write the same fields. Saving, updating and deleting go through
 * the AlarmDatabase DAO and then send a local "load_rcl" broadcast; saving also restarts
 * ScheduleService, and both save paths leave the screen only after the interstitial callback.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.Alarm;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.welvora.ads.callback.InterCallback;
import com.welvora.ads.service.AdmobApi;
import com.welvora.ads.util.AppOpenManager;
import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.Database.AlarmDatabase;
import com.drameto.clock.live.wallpaper.smartclock.MyService.ScheduleService;
import com.drameto.clock.live.wallpaper.smartclock.R;

import ads.interstitial.InterstitialAdManager;
import base.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import config.PermissionHelper;
import model.Alarm;
import theme.ThemeHelper;
import app.clock.data.AppUtils;

/**
 * Builds on BaseActivity, whose showNativeAd method fills the ad frame in loadNativeAd. No view is
 * usable until bindViews has run inside readIntentData.
 */
public class NewAlarmActivity extends BaseActivity {

    private TimePicker timePicker;
    private TextView amText;
    private TextView pmText;
    private TextView monText;
    private TextView tueText;
    private TextView wedText;
    private TextView thuText;
    private TextView friText;
    private TextView satText;
    private TextView sunText;
    /**
     * 0 marks AM and 1 marks PM. It is saved as the string "0" or "1" and parsed back in edit
     * mode, and it controls which of the two labels updateAmPmSelection highlights.
     */
    private int amPmState = 0;
    private EditText titleEdit;
    private ImageView vibrateImage;
    /**
     * Snooze length in minutes. The dialogs and chips only set 0 (off), 1, 5, 10 or 15. It is
     * stored as a decimal string, and in edit mode it is parsed back from the alarm.
     */
    private int snoozeMinutes = 1;
    private TextView oneMinuteText;
    private TextView fiveMinuteText;
    private TextView tenMinuteText;
    private TextView fifteenMinuteText;
    private TextView soundText;
    private ImageView closeImage;
    private TextView cancelText;
    private TextView saveText;
    private TextView saveEditText;
    private TextView deleteText;
    private TextView titleText;
    /**
     * Each day flag uses 1 for selected and -1 for not selected. The toggles test only for -1, and
     * buildRepeatDays and updateRepeatText treat any value other than -1 as selected. All seven
     * start at 1, so a new alarm begins with every day chosen and saves its repeat as "1".
     */
    private int monSelected = 1;
    private int tueSelected = 1;
    private int wedSelected = 1;
    private int thuSelected = 1;
    private int friSelected = 1;
    private int satSelected = 1;
    private int sunSelected = 1;
    /**
     * Starts on for a new alarm. In edit mode it is replaced by the stored vibrate flag, and the
     * switch image toggles it.
     */
    private boolean vibrateOn = true;
    private LinearLayout editLayout;
    /**
     * These defaults never reach the picker, because readIntentData overwrites hour and minute
     * with the current time, or with the stored time in edit mode, before bindViews copies them
     * in.
     */
    private int hour = 9;
    private int minute = 30;
    /**
     * Holds the alarm read from the "alarm" extra. It is assigned only in edit mode, and
     * updateAlarm and deleteAlarm depend on it for the id and run flag.
     */
    private Alarm alarm;
    /**
     * Holds the "key" extra. The value "edit_alarm" selects edit mode, and any other string
     * selects new-alarm mode.
     */
    private String alarmAction = "";
    private RelativeLayout repeatLayout;
    private TextView repeatText;
    private RelativeLayout snoozeLayout;
    private TextView snoozeText;
    /**
     * Stays null when no sound is chosen, and the save paths then write an empty string. It is set
     * from the picker result or parsed from a stored non-empty sound string.
     */
    Uri ringtoneUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            Ringtone ring = RingtoneManager.getRingtone(this, ringtoneUri);
            String ringtoneTitle = ring.getTitle(NewAlarmActivity.this);
            soundText.setText(ringtoneTitle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar and theme helpers run before setContentView inflates the layout, and the
        // system UI is hidden after it.
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_new_alarm);
        AppUtils.hideSystemUi(this);
        // This must come first. It binds every view that the update calls below write to, and it
        // fills the fields they read, such as amPmState and snoozeMinutes in edit mode.
        readIntentData();
        updateAmPmSelection();
        updateRepeatText();
        updateVibrateIcon();
        updateDurationSelection();
        // The interstitial is loaded here so that showAlarmAd in either save path can use it. Each
        // save path loads it again after the ad flow ends.
        loadNativeAd();
        InterstitialAdManager.loadAlarmAd(this);
        updateSnoozeText();
        // repeatLayout and snoozeLayout are only assigned inside bindViews, so these listeners can
        // be attached only after readIntentData.
        repeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRepeatDialog();
            }
        });
        snoozeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSnoozeDialog();
            }
        });
    }

    /**
     * Goes back through onBackPressed. The interstitial callbacks call this from their anonymous
     * classes.
     */
    public void goBack() {
        onBackPressed();
    }

    /**
     * Turns the form fields into a new Alarm row. The time is written without zero padding, so
     * 7:05 is stored as "7:5", and readIntentData reads it back with split and parseInt. For
     * example, repeat days Mon and Wed, snooze 5 and no ringtone give time "7:5", amPm "0", repeat
     * "2,4", sound "" and snooze "5".
     */
    private void saveNewAlarm() {
        String time = hour + ":" + minute;
        String amPm = "" + amPmState;
        String title = titleEdit.getText().toString();
        String repeat = buildRepeatDays();
        String sound;
        if (ringtoneUri != null) {
            sound = ringtoneUri.toString();
        } else {
            sound = "";
        }
        String snooze = snoozeMinutes + "";
        // The second boolean is the enabled state; updateAlarm passes alarm.isRun() in that
        // slot. A new alarm therefore always starts enabled. The last argument is the current date
        // from AppUtils.
        Alarm alarm = new Alarm(time, amPm, title, repeat, sound, vibrateOn, snooze,
                true, true, AppUtils.getCurrentDateShort());
        // The row is inserted first and the "load_rcl" broadcast follows, so anything reloading on
        // that broadcast sees the new alarm.
        AlarmDatabase.getInstance(this).alarmDao().insert(alarm);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("load_rcl"));

        // The AppUtils alarm flag chooses the branch. If it is false, the service is started and
        // the flag is set. If it is true, the service is stopped and started again, with the flag
        // cleared and then set around the restart, so it ends true either way.
        if (!AppUtils.isAlarm()) {
            Intent intent = new Intent(this, ScheduleService.class);
            ContextCompat.startForegroundService(this, intent);
            AppUtils.setAlarm(true);
        } else {
            Intent intent = new Intent(this, ScheduleService.class);
            stopService(intent);
            AppUtils.setAlarm(false);
            ContextCompat.startForegroundService(this, intent);
            AppUtils.setAlarm(true);
        }

        // Leaving the screen waits for onNextAction, after the interstitial flow ends. The next
        // interstitial is then loaded for a later save.
        InterstitialAdManager.showAlarmAd(this, new InterCallback() {
            @Override
            public void onNextAction() {
                super.onNextAction();

                goBack();
                InterstitialAdManager.loadAlarmAd(NewAlarmActivity.this);
            }

        });
    }

    /**
     * Rebuilds the alarm from the form in the same way as saveNewAlarm, but it keeps the stored
     * run flag instead of forcing true and copies the stored id. Unlike saving, it does not touch
     * ScheduleService. It reads alarm, so it is only meaningful in edit mode.
     */
    private void updateAlarm() {
        String time = hour + ":" + minute;
        String amPm = "" + amPmState;
        String title = titleEdit.getText().toString();
        String repeat = buildRepeatDays();
        String sound;
        if (ringtoneUri != null) {
            sound = ringtoneUri.toString();
        } else {
            sound = "";
        }

        String snooze = snoozeMinutes + "";
        Alarm updatedAlarm = new Alarm(time, amPm, title, repeat, sound, vibrateOn, snooze,
                true, alarm.isRun(), AppUtils.getCurrentDateShort());
        // Copying the stored id lets the new object stand for the same alarm when the DAO update
        // is made.
        updatedAlarm.setId(alarm.getId());
        AlarmDatabase.getInstance(this).alarmDao().update(updatedAlarm);

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("load_rcl"));

        // Follows the same order as saving: the row is written, the list is told to reload, and
        // then the screen closes once the ad callback fires.
        InterstitialAdManager.showAlarmAd(this, new InterCallback() {
            @Override
            public void onNextAction() {
                super.onNextAction();

                goBack();
                InterstitialAdManager.loadAlarmAd(NewAlarmActivity.this);
            }

        });
    }

    /**
     * Opens a non-cancelable sheet with one row per day. Tapping a row flips that day's field
     * right away, so there is no way to discard changes made in the dialog. The repeat label is
     * only refreshed when the close icon is tapped.
     */
    private void showRepeatDialog() {
        final Dialog dialog = new Dialog(this, R.style.MaterialDialogSheet);
        dialog.setContentView(R.layout.dialog_repeat_clock);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final LinearLayout monLayout = (LinearLayout) dialog.findViewById(R.id.ll_mon);
        final LinearLayout tueLayout = (LinearLayout) dialog.findViewById(R.id.ll_tue);
        final LinearLayout wedLayout = (LinearLayout) dialog.findViewById(R.id.ll_wed);
        final LinearLayout thuLayout = (LinearLayout) dialog.findViewById(R.id.ll_thur);
        final LinearLayout friLayout = (LinearLayout) dialog.findViewById(R.id.ll_fri);
        final LinearLayout satLayout = (LinearLayout) dialog.findViewById(R.id.ll_sat);
        final LinearLayout sunLayout = (LinearLayout) dialog.findViewById(R.id.ll_sun);
        final ImageView monImage = (ImageView) dialog.findViewById(R.id.iv_mon);
        final ImageView tueImage = (ImageView) dialog.findViewById(R.id.iv_tue);
        final ImageView wedImage = (ImageView) dialog.findViewById(R.id.iv_wed);
        final ImageView thuImage = (ImageView) dialog.findViewById(R.id.iv_thur);
        final ImageView friImage = (ImageView) dialog.findViewById(R.id.iv_fri);
        final ImageView satImage = (ImageView) dialog.findViewById(R.id.iv_sat);
        final ImageView sunImage = (ImageView) dialog.findViewById(R.id.iv_sun);
        final ImageView dialogCloseImage = (ImageView) dialog.findViewById(R.id.iv_close);
        // Each icon is drawn from the current flag. A value of 1 shows the selected drawable, and
        // anything else shows the unselected one.
        if (monSelected == 1) {

            monImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
        } else {

            monImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
        }
        if (tueSelected == 1) {

            tueImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
        } else {

            tueImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
        }
        if (wedSelected == 1) {

            wedImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
        } else {

            wedImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
        }
        if (thuSelected == 1) {

            thuImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
        } else {

            thuImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
        }
        if (friSelected == 1) {

            friImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
        } else {

            friImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
        }
        if (satSelected == 1) {

            satImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
        } else {

            satImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
        }
        if (sunSelected == 1) {

            sunImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
        } else {

            sunImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
        }
        // Because setCancelable(false) stops back and outside taps from closing the dialog, this
        // icon is its way out. It also pushes the edited days into the repeat label.
        dialogCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateRepeatText();
                dialog.dismiss();
            }

        });
        // Each row flips its field between -1 and 1 and swaps the icon to match. For example,
        // Monday at 1 becomes -1 and shows the unselected drawable.
        monLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (monSelected == -1) {
                    monSelected = 1;

                    monImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
                } else {
                    monSelected = -1;

                    monImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));

                }
            }
        });
        tueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tueSelected == -1) {
                    tueSelected = 1;

                    tueImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
                } else {
                    tueSelected = -1;

                    tueImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));

                }
            }
        });
        wedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wedSelected == -1) {
                    wedSelected = 1;

                    wedImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
                } else {
                    wedSelected = -1;

                    wedImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));

                }
            }
        });
        thuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (thuSelected == -1) {
                    thuSelected = 1;

                    thuImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
                } else {
                    thuSelected = -1;

                    thuImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));

                }
            }
        });
        friLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (friSelected == -1) {
                    friSelected = 1;

                    friImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
                } else {
                    friSelected = -1;

                    friImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));

                }
            }
        });
        satLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (satSelected == -1) {
                    satSelected = 1;

                    satImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
                } else {
                    satSelected = -1;

                    satImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));

                }
            }
        });
        sunLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sunSelected == -1) {
                    sunSelected = 1;

                    sunImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
                } else {
                    sunSelected = -1;

                    sunImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));

                }
            }
        });
        dialog.show();
    }

    /**
     * Opens a non-cancelable snooze dialog with rows for off and for 1, 5, 10 and 15 minutes. Row
     * taps write snoozeMinutes straight away and redraw all five icons. The close icon then syncs
     * the chips and the snooze label.
     */
    private void showSnoozeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_snooze_duration);
        dialog.setCancelable(false);
        // The window background is made transparent, and the dialog is stretched to full width.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final LinearLayout offLayout = (LinearLayout) dialog.findViewById(R.id.ll_off);
        final LinearLayout oneMinuteLayout = (LinearLayout) dialog.findViewById(R.id.ll_1_minutes);
        final LinearLayout fiveMinuteLayout = (LinearLayout) dialog.findViewById(R.id.ll_5_minutes);
        final LinearLayout tenMinuteLayout = (LinearLayout) dialog.findViewById(R.id.ll_10_minutes);
        final LinearLayout fifteenMinuteLayout = (LinearLayout) dialog.findViewById(R.id.ll_15_minutes);
        final ImageView offImage = (ImageView) dialog.findViewById(R.id.iv_off);
        final ImageView oneMinuteImage = (ImageView) dialog.findViewById(R.id.iv_1_minutes);
        final ImageView fiveMinuteImage = (ImageView) dialog.findViewById(R.id.iv_5_minutes);
        final ImageView tenMinuteImage = (ImageView) dialog.findViewById(R.id.iv_10_minutes);
        final ImageView fifteenMinuteImage = (ImageView) dialog.findViewById(R.id.iv_15_minutes);
        final ImageView dialogCloseImage = (ImageView) dialog.findViewById(R.id.iv_close);
        // Only the row that matches the current value is set to the selected icon, and the other
        // rows keep the icon from the layout. A value outside the five choices marks no row.
        if (snoozeMinutes == 0) {
            offImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
        } else if (snoozeMinutes == 1) {
            oneMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
        } else if (snoozeMinutes == 5) {
            fiveMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
        } else if (snoozeMinutes == 10) {
            tenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
        } else if (snoozeMinutes == 15) {
            fifteenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
        }
        // updateDurationSelection refreshes both the on-screen chips and, through
        // updateSnoozeText, the snooze label.
        dialogCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDurationSelection();
                dialog.dismiss();
            }

        });
        // Tapping off when snooze is already off does nothing, so off cannot be unselected here.
        // Choosing a duration is the only way to leave it.
        offLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (snoozeMinutes == 0) {
                } else {
                    snoozeMinutes = 0;

                    offImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
                    oneMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    fiveMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    tenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    fifteenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                }
            }
        });
        // Tapping the duration that is already chosen turns snooze off. For example, with 1
        // chosen, a tap sets 0 and marks the off row. Otherwise that duration is chosen. Both
        // branches redraw all five icons, so exactly one row is marked afterwards.
        oneMinuteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (snoozeMinutes == 1) {
                    snoozeMinutes = 0;

                    offImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
                    oneMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    fiveMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    tenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    fifteenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                } else {
                    snoozeMinutes = 1;

                    offImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    oneMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
                    fiveMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    tenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    fifteenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                }
            }
        });
        // Follows the same toggle rule for 5 minutes. With 5 chosen, a tap gives 0. With 10
        // chosen, a tap gives 5.
        fiveMinuteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (snoozeMinutes == 5) {
                    snoozeMinutes = 0;

                    offImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
                    oneMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    fiveMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    tenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    fifteenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                } else {
                    snoozeMinutes = 5;

                    offImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    oneMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    fiveMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
                    tenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    fifteenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                }
            }
        });
        // Follows the same toggle rule for 10 minutes, returning to off when 10 is already chosen.
        tenMinuteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (snoozeMinutes == 10) {
                    snoozeMinutes = 0;

                    offImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
                    oneMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    fiveMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    tenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    fifteenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                } else {
                    snoozeMinutes = 10;

                    offImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    oneMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    fiveMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    tenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
                    fifteenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                }
            }
        });
        // Follows the same toggle rule for 15 minutes, returning to off when 15 is already chosen.
        fifteenMinuteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (snoozeMinutes == 15) {
                    snoozeMinutes = 0;

                    offImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
                    oneMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    fiveMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    tenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    fifteenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                } else {
                    snoozeMinutes = 15;

                    offImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    oneMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    fiveMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    tenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_not_select_repeat_clock));
                    fifteenMinuteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_repeat_clock));
                }
            }
        });
        dialog.show();
    }

    /**
     * Seeds hour and minute from the current 24-hour time, so "14:07" gives 14 and 7. It then
     * picks the mode and fills the form. The four views used for the mode switch are found here,
     * because the edit branch changes their visibility before bindViews runs.
     */
    private void readIntentData() {
        Intent intent = getIntent();

        String currentTime = AppUtils.getCurrentTime24h();
        String[] separatedTime = currentTime.split(":");

        hour = Integer.parseInt(separatedTime[0]);
        minute = Integer.parseInt(separatedTime[1]);

        alarmAction = intent.getStringExtra("key");

        editLayout = (LinearLayout) findViewById(R.id.ll_edit);
        saveText = (TextView) findViewById(R.id.tv_save);
        saveEditText = (TextView) findViewById(R.id.tv_save_edit);
        titleText = (TextView) findViewById(R.id.tv_title_alarm);
        // Edit mode shows the save-edit label and the edit layout, hides the plain save label, and
        // reads the alarm from the "alarm" extra.
        if (alarmAction.equals("edit_alarm")) {
            saveText.setVisibility(View.INVISIBLE);
            saveEditText.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.Edit));
            alarm = (Alarm) intent.getSerializableExtra("alarm");

            // The stored time replaces the current time. "7:5" splits into 7 and 5, and these
            // reach the picker when bindViews runs next.
            String time = alarm.getTime();
            String[] storedTime = time.split(":");

            hour = Integer.parseInt(storedTime[0]);
            minute = Integer.parseInt(storedTime[1]);

            // The stored AM/PM value is used as it is and is not worked out again from hour.
            // bindViews has to run next, because titleEdit and soundText are used right after it.
            amPmState = Integer.parseInt(alarm.getAmpm());
            bindViews();
            titleEdit.setText(alarm.getTitle());

            // Decodes the three repeat forms that buildRepeatDays writes: "-1" for no days, "1"
            // for every day, or a comma list of codes 2 to 8 for Monday to Sunday. For example,
            // "2,4,8" selects Monday, Wednesday and Sunday, and the other four stay -1. Codes
            // outside 2 to 8 are ignored.
            if (alarm.getRepeat().equals("-1")) {
                monSelected = -1;
                tueSelected = -1;
                wedSelected = -1;
                thuSelected = -1;
                friSelected = -1;
                satSelected = -1;
                sunSelected = -1;
            } else if (alarm.getRepeat().equals("1")) {
                monSelected = 1;
                tueSelected = 1;
                wedSelected = 1;
                thuSelected = 1;
                friSelected = 1;
                satSelected = 1;
                sunSelected = 1;
            } else {
                String repeatDays[] = alarm.getRepeat().split(",");
                monSelected = -1;
                tueSelected = -1;
                wedSelected = -1;
                thuSelected = -1;
                friSelected = -1;
                satSelected = -1;
                sunSelected = -1;
                for (int i = 0; i < repeatDays.length; i++) {
                    if (repeatDays[i].equals("2")) {
                        monSelected = 1;
                    } else if (repeatDays[i].equals("3")) {
                        tueSelected = 1;
                    } else if (repeatDays[i].equals("4")) {
                        wedSelected = 1;
                    } else if (repeatDays[i].equals("5")) {
                        thuSelected = 1;
                    } else if (repeatDays[i].equals("6")) {
                        friSelected = 1;
                    } else if (repeatDays[i].equals("7")) {
                        satSelected = 1;
                    } else if (repeatDays[i].equals("8")) {
                        sunSelected = 1;
                    }
                }
            }
            // An empty stored sound leaves ringtoneUri null, so saving again writes "" once more.
            // Otherwise the URI is restored and its ringtone title is shown.
            if (alarm.getSound().equals("")) {
                soundText.setText("");
            } else {
                ringtoneUri = Uri.parse(alarm.getSound());
                Ringtone ring = RingtoneManager.getRingtone(this, ringtoneUri);
                String ringtoneTitle = ring.getTitle(this);
                soundText.setText(ringtoneTitle);
            }
            // These are read before onCreate calls updateVibrateIcon and updateDurationSelection,
            // so the switch and chips show the stored values.
            vibrateOn = alarm.isVibrate();
            snoozeMinutes = Integer.parseInt(alarm.getSnooze());

        } else {
            // New-alarm mode shows the plain save label and hides the save-edit label and the edit
            // layout.
            saveText.setVisibility(View.VISIBLE);
            saveEditText.setVisibility(View.GONE);
            editLayout.setVisibility(View.INVISIBLE);
            titleText.setText(getString(R.string.New_Alarm));
            // AM/PM comes from the current hour. For example, 14 gives 1 (PM) and 9 gives 0 (AM).
            amPmState = hour < 12 ? 0 : 1;
            bindViews();
        }
    }

    /**
     * Finds the form views, puts the picker in 24-hour mode with the current hour and minute, and
     * attaches every listener. readIntentData must set hour and minute first, because they are
     * copied into the picker here.
     */
    private void bindViews() {
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        amText = (TextView) findViewById(R.id.tv_am);
        pmText = (TextView) findViewById(R.id.tv_pm);
        titleEdit = (EditText) findViewById(R.id.edt_title);
        monText = (TextView) findViewById(R.id.tv_mon);
        tueText = (TextView) findViewById(R.id.tv_tue);
        wedText = (TextView) findViewById(R.id.tv_web);
        thuText = (TextView) findViewById(R.id.tv_thu);
        friText = (TextView) findViewById(R.id.tv_fri);
        satText = (TextView) findViewById(R.id.tv_sat);
        sunText = (TextView) findViewById(R.id.tv_sun);
        vibrateImage = (ImageView) findViewById(R.id.iv_vibrate);
        oneMinuteText = (TextView) findViewById(R.id.tv_1m);
        fiveMinuteText = (TextView) findViewById(R.id.tv_5m);
        tenMinuteText = (TextView) findViewById(R.id.tv_10m);
        fifteenMinuteText = (TextView) findViewById(R.id.tv_15m);
        soundText = (TextView) findViewById(R.id.tv_sound);
        closeImage = (ImageView) findViewById(R.id.img_close);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        timePicker.setIs24HourView(true);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        repeatLayout = (RelativeLayout) findViewById(R.id.rl_repeat);
        snoozeLayout = (RelativeLayout) findViewById(R.id.rl_snooze);
        repeatText = (TextView) findViewById(R.id.tv_repeat);
        snoozeText = (TextView) findViewById(R.id.tv_snooze);
        // The listener is attached after setHour and setMinute, so the initial values do not run
        // it. Until the time is changed, amPmState keeps the value set from the preset or stored
        // time. After a change, hours 0 to 11 mean AM and 12 to 23 mean PM.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minuteOfAlarm) {
                // The picker's values are the only source for the saved time. Any change
                // overwrites hour and minute straight away.
                hour = hourOfDay;
                minute = minuteOfAlarm;
                if (hour < 12) {
                    amPmState = 0;
                    updateAmPmSelection();
                } else {
                    amPmState = 1;
                    updateAmPmSelection();
                }
            }
        });
        // The on-screen day labels use the same 1/-1 toggle as the dialog rows. Here the repeat
        // label is refreshed on every tap.
        monText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (monSelected == -1) {
                    monSelected = 1;
                } else {
                    monSelected = -1;
                }
                updateRepeatText();
            }
        });
        tueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tueSelected == -1) {
                    tueSelected = 1;
                } else {
                    tueSelected = -1;
                }
                updateRepeatText();
            }
        });
        wedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wedSelected == -1) {
                    wedSelected = 1;
                } else {
                    wedSelected = -1;
                }
                updateRepeatText();
            }
        });
        thuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (thuSelected == -1) {
                    thuSelected = 1;
                } else {
                    thuSelected = -1;
                }
                updateRepeatText();
            }
        });
        friText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (friSelected == -1) {
                    friSelected = 1;
                } else {
                    friSelected = -1;
                }
                updateRepeatText();
            }
        });
        satText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (satSelected == -1) {
                    satSelected = 1;
                } else {
                    satSelected = -1;
                }
                updateRepeatText();
            }
        });
        sunText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sunSelected == -1) {
                    sunSelected = 1;
                } else {
                    sunSelected = -1;
                }
                updateRepeatText();
            }
        });
        // Flips the vibrate flag and redraws the switch image. The new value is written only when
        // the alarm is saved.
        vibrateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrateOn = !vibrateOn;
                updateVibrateIcon();
            }
        });
        // Tapping an unchosen chip chooses it, and tapping the chosen chip sets snooze to 0 (off).
        // For example, with 1 chosen, a tap gives 0, all four chips are cleared and the label
        // reads off.
        oneMinuteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (snoozeMinutes != 1) {
                    snoozeMinutes = 1;
                    updateDurationSelection();
                } else {
                    snoozeMinutes = 0;
                    updateDurationSelection();
                }
            }
        });
        // Follows the same chip rule for 5 minutes.
        fiveMinuteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (snoozeMinutes != 5) {
                    snoozeMinutes = 5;
                    updateDurationSelection();
                } else {
                    snoozeMinutes = 0;
                    updateDurationSelection();
                }
            }
        });
        // Follows the same chip rule for 10 minutes.
        tenMinuteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (snoozeMinutes != 10) {
                    snoozeMinutes = 10;
                    updateDurationSelection();
                } else {
                    snoozeMinutes = 0;
                    updateDurationSelection();
                }
            }
        });
        // Follows the same chip rule for 15 minutes.
        fifteenMinuteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (snoozeMinutes != 15) {
                    snoozeMinutes = 15;
                    updateDurationSelection();
                } else {
                    snoozeMinutes = 0;
                    updateDurationSelection();
                }
            }
        });
        // Opens the system ringtone picker for a result, with request code 1.
        soundText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppOpenManager.getInstance().disableAppResumeWithActivity(NewAlarmActivity.class);
                // The device's default alarm tone is preselected in the picker. If the picker does
                // not return RESULT_OK, ringtoneUri keeps the sound chosen before.
                Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(NewAlarmActivity.this, RingtoneManager.TYPE_ALARM);
                Intent choose = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                choose.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, defaultUri);
                choose.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, defaultUri);

                startActivityForResult(choose, 1);
            }

        });
        // Closes the screen without writing anything and without showing an ad.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });
        // The plain save label inserts a new row. The save-edit label below updates the stored
        // alarm.
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveNewAlarm();
            }
        });
        saveEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateAlarm();
            }
        });
        // Deletes the alarm that was passed in, so it depends on edit mode having set alarm.
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAlarm();
            }
        });
    }

    /**
     * Deletes the stored alarm object, sends the "load_rcl" broadcast, shows a toast and closes at
     * once. No interstitial is shown, and ScheduleService is not restarted.
     */
    private void deleteAlarm() {
        AlarmDatabase.getInstance(this).alarmDao().delete(alarm);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("load_rcl"));
        Toast.makeText(this, getString(R.string.Deleted_Successfully), Toast.LENGTH_SHORT).show();
        finish();
    }


    /**
     * Encodes the day flags as the repeat string. Each day that is not -1 adds its code and a
     * comma, and the trailing comma is then cut off. For example, Monday, Wednesday and Sunday
     * give "2,4,8," and then "2,4,8". No days give "-1", and all seven give "1" instead of the
     * full list. readIntentData decodes these same three forms.
     */
    private String buildRepeatDays() {
        String days = "";
        if (monSelected != -1) {
            days += "2,";
        }
        if (tueSelected != -1) {
            days += "3,";
        }
        if (wedSelected != -1) {
            days += "4,";
        }
        if (thuSelected != -1) {
            days += "5,";
        }
        if (friSelected != -1) {
            days += "6,";
        }
        if (satSelected != -1) {
            days += "7,";
        }
        if (sunSelected != -1) {
            days += "8,";
        }
        if (days.equals("")) {
            days = "-1";
        } else if (monSelected != -1 && tueSelected != -1 && wedSelected != -1 && thuSelected != -1
                && friSelected != -1 && satSelected != -1 && sunSelected != -1) {
            days = "1";
        } else {
            days = days.substring(0, days.length() - 1);
        }
        return days;
    }

    /**
     * Passes the ID list found under "native_alarm" to BaseActivity.showNativeAd, together with
     * two layouts, the default style and the frame to fill.
     */
    private void loadNativeAd() {
        FrameLayout adFrame = findViewById(R.id.native_ad_view);
        showNativeAd(this, this, adFrame,
                AdmobApi.getInstance().getListIDByName("native_alarm"),
                R.layout.shimmer_native_alarm, R.layout.ads_native_alarm_small, PermissionHelper.defaultStyle);
    }

    /**
     * Clears all four chips and then highlights the one matching snoozeMinutes. With 0 or any
     * other value, none stays highlighted. The snooze label follows the same value.
     */
    private void updateDurationSelection() {
        oneMinuteText.setBackgroundDrawable(getDrawable(R.drawable.bg_un_select));
        fiveMinuteText.setBackgroundDrawable(getDrawable(R.drawable.bg_un_select));
        tenMinuteText.setBackgroundDrawable(getDrawable(R.drawable.bg_un_select));
        fifteenMinuteText.setBackgroundDrawable(getDrawable(R.drawable.bg_un_select));
        if (snoozeMinutes == 1) {
            oneMinuteText.setBackgroundDrawable(getDrawable(R.drawable.bg_select));
        } else if (snoozeMinutes == 5) {
            fiveMinuteText.setBackgroundDrawable(getDrawable(R.drawable.bg_select));
        } else if (snoozeMinutes == 10) {
            tenMinuteText.setBackgroundDrawable(getDrawable(R.drawable.bg_select));
        } else if (snoozeMinutes == 15) {
            fifteenMinuteText.setBackgroundDrawable(getDrawable(R.drawable.bg_select));
        }
        updateSnoozeText();
    }

    /**
     * Maps 0, 1, 5, 10 and 15 to their string resources. Any other value leaves the label empty.
     */
    private void updateSnoozeText() {
        String snoozeString = "";
        if (snoozeMinutes == 0) {
            snoozeString = getResources().getString(R.string.off);
        } else if (snoozeMinutes == 1) {
            snoozeString = getResources().getString(R.string._1_Minutes);
        } else if (snoozeMinutes == 5) {
            snoozeString = getResources().getString(R.string._5_Minutes);
        } else if (snoozeMinutes == 10) {
            snoozeString = getResources().getString(R.string._10_Minutes);
        } else if (snoozeMinutes == 15) {
            snoozeString = getResources().getString(R.string._15_Minutes);
        }
        snoozeText.setText(snoozeString);
    }

    /**
     * Glide loads the on or off switch drawable into the vibrate image, based on vibrateOn.
     */
    private void updateVibrateIcon() {
        if (vibrateOn) {
            Glide.with(this).load(R.drawable.ic_switch_select).into(vibrateImage);
        } else {
            Glide.with(this).load(R.drawable.ic_switch_not_select).into(vibrateImage);
        }
    }

    /**
     * Both labels are cleared first, so exactly one is highlighted afterwards. Any value other
     * than 0 highlights PM.
     */
    private void updateAmPmSelection() {
        amText.setBackgroundDrawable(getDrawable(R.drawable.bg_un_select));
        pmText.setBackgroundDrawable(getDrawable(R.drawable.bg_un_select));
        if (amPmState == 0) {

            amText.setBackgroundDrawable(getDrawable(R.drawable.bg_select));
        } else {

            pmText.setBackgroundDrawable(getDrawable(R.drawable.bg_select));
        }
    }

    /**
     * Lists the selected days from Monday to Sunday, each with a leading space, so Monday,
     * Wednesday and Sunday show " mon wed sun". No days give an empty label, and all seven are
     * listed in full, unlike the "1" that buildRepeatDays stores.
     */
    private void updateRepeatText() {
        String result = "";
        if (monSelected != -1) {
            result += " mon";
        }
        if (tueSelected != -1) {
            result += " tue";
        }
        if (wedSelected != -1) {
            result += " wed";
        }
        if (thuSelected != -1) {
            result += " thu";
        }
        if (friSelected != -1) {
            result += " fri";
        }
        if (satSelected != -1) {
            result += " sat";
        }
        if (sunSelected != -1) {
            result += " sun";
        }
        repeatText.setText(result);
    }
}
