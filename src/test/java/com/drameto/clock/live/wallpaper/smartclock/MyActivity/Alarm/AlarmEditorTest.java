/*
 * Drives the alarm tab of MainActivity and NewAlarmActivity end to end. It covers adding an alarm
 * with a time, title, repeat days, vibration and a picked ringtone, and the AM/PM label of an
 * untouched PM alarm. It also covers the snooze chips against the snooze dialog, and editing and
 * deleting a stored row. Each editor is built from the intent the tab started, or from one with
 * the same "key" extra, and writes to the database that setUp opens and tearDown resets. After a
 * save or delete the tab is idled so its list can reload before it is read.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.Alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.drameto.clock.live.wallpaper.smartclock.Database.AlarmDatabase;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.MainActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyService.ScheduleService;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.clock.data.AppUtils;
import app.database.AlarmDao;
import model.Alarm;

/** The alarm tab, the new-alarm editor and editing or deleting a row. */
@RunWith(RobolectricTestRunner.class)
public class AlarmEditorTest {
    /**
     * The application context used both for the DAO and for the intents that build the tested
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AlarmDao dao;

    @Before
    public void setUp() {
        TestSupport.installProcessLifecycle();
        dao = AlarmDatabase.getInstance(app).alarmDao();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDatabase();
    }

    /**
     * The "index" extra 1 opens MainActivity on the alarm tab. The 500 ms idle lets the tab load
     * its rows before a test reads them.
     */
    private MainActivity openAlarmTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("index", 1)).setup().get();
        TestSupport.idle(500);
        return main;
    }

    /**
     * Robolectric only records a started activity, so the editor is built here from the intent and
     * set up to run it.
     */
    private static NewAlarmActivity openEditor(Intent intent) {
        return Robolectric.buildActivity(NewAlarmActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newAlarmIsStoredShownInTheListAndScheduled() {
        MainActivity main = openAlarmTab();
        // With an empty database the tab shows its no-data view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_data).getVisibility());
        main.findViewById(R.id.iv_add).performClick();
        Intent add = TestSupport.nextStarted(main, NewAlarmActivity.class);
        assertEquals("new_alarm", add.getStringExtra("key"));

        NewAlarmActivity editor = openEditor(add);
        assertEquals("New Alarm", text(editor, R.id.tv_title_alarm));
        ((TimePicker) editor.findViewById(R.id.time_picker)).setHour(18);
        ((TimePicker) editor.findViewById(R.id.time_picker)).setMinute(5);
        ((EditText) editor.findViewById(R.id.edt_title)).setText("Gym");
        // Tuesday off by its label, Wednesday off in the repeat dialog: both edit one set of days.
        editor.findViewById(R.id.tv_tue).performClick();
        // The dialog is fetched as the latest one for each click, so the close click lands on the
        // same repeat dialog that turned Wednesday off.
        editor.findViewById(R.id.rl_repeat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wed).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        // The repeat label starts with a space and lists the days still on: Monday, then Thursday
        // to Sunday.
        assertEquals(" mon thu fri sat sun", text(editor, R.id.tv_repeat));
        // One tap on vibrate makes the saved alarm's isVibrate false.
        editor.findViewById(R.id.iv_vibrate).performClick();
        Uri tone = Uri.parse("content://media/internal/audio/media/12");
        // ShadowMediaPlayer needs media info for each data source it is given, so the tone is
        // registered before the editor can load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        editor.findViewById(R.id.tv_sound).performClick();
        // The sound row starts a ringtone picker for result, and the test answers it directly with
        // RESULT_OK and the tone under EXTRA_RINGTONE_PICKED_URI.
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        editor.findViewById(R.id.tv_save).performClick();

        List<Alarm> all = dao.getAll();
        assertEquals(1, all.size());
        Alarm saved = all.get(0);
        // The time is stored as hour and minute without padding, so 18:05 becomes "18:5", and this
        // afternoon hour stores ampm "1".
        assertEquals("18:5", saved.getTime());
        assertEquals("1", saved.getAmpm());
        assertEquals("Gym", saved.getTitle());
        // Repeat codes follow Calendar.DAY_OF_WEEK with Monday as 2 and Sunday as 8. Monday plus
        // Thursday to Sunday is therefore "2,5,6,7,8".
        assertEquals("2,5,6,7,8", saved.getRepeat());
        assertEquals(tone.toString(), saved.getSound());
        assertFalse(saved.isVibrate());
        // Snooze was never touched, so "1" is what the editor saves by default.
        assertEquals("1", saved.getSnooze());
        assertTrue(saved.isRun());
        assertEquals(AppUtils.getCurrentDateShort(), saved.getCreateDate());
        // Saving starts ScheduleService and sets the AppUtils alarm flag; the editor then
        // finishes.
        assertEquals(ScheduleService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(AppUtils.isAlarm());
        assertTrue(editor.isFinishing());

        // "load_rcl" reloaded the tab.
        TestSupport.idle(100);
        RecyclerView list = main.findViewById(R.id.rcl_alarm);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void newAlarmSavedUntouchedAtAPmHourIsListedWithPm() {
        // TimeZone.setDefault changes the zone for the whole JVM, so the host zone is put back in
        // finally even if an assertion fails.
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is 15:xx now, so the editor opens on a PM hour.
        int offset = Math.floorMod(15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY), 24);
        // offset is the number of hours to add to UTC to reach 15:00. Values above 14 are folded
        // into negative offsets to stay within GMT-12 to GMT+14. Example: at 20:xx UTC,
        // floorMod(15 - 20, 24) = 19, which becomes GMT-5, where it is 15:xx.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 14 ? offset - 24 : offset)));
        try {
            MainActivity main = openAlarmTab();
            NewAlarmActivity editor = openEditor(new Intent(app, NewAlarmActivity.class).putExtra("key", "new_alarm"));
            ((EditText) editor.findViewById(R.id.edt_title)).setText("Wake");
            editor.findViewById(R.id.tv_save).performClick();
            TestSupport.idle(100);
            RecyclerView list = main.findViewById(R.id.rcl_alarm);
            // The list is measured and laid out by hand so getChildAt(0) returns a bound row; the
            // one saved alarm is child 0.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            assertEquals("PM", ((TextView) list.getChildAt(0).findViewById(R.id.tv_am_pm)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void snoozeChipsDialogAndLabelShowOneValue() {
        NewAlarmActivity editor = openEditor(new Intent(app, NewAlarmActivity.class).putExtra("key", "new_alarm"));
        // The chips and the dialog edit one snooze value shown in the label. Choosing the current
        // value again in either place turns snooze off.
        editor.findViewById(R.id.tv_10m).performClick();
        assertEquals("10 minutes", text(editor, R.id.tv_snooze));
        // Tapping the chosen chip again turns snooze off.
        editor.findViewById(R.id.tv_10m).performClick();
        assertEquals("Off", text(editor, R.id.tv_snooze));

        editor.findViewById(R.id.rl_snooze).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_15_minutes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertEquals("15 minutes", text(editor, R.id.tv_snooze));
        // The chip backgrounds are read back by resource id, showing that a choice made in the
        // dialog also moves the chip selection.
        assertEquals(R.drawable.bg_select,
                shadowOf(editor.findViewById(R.id.tv_15m).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_un_select,
                shadowOf(editor.findViewById(R.id.tv_1m).getBackground()).getCreatedFromResId());

        // Picking 15 minutes again in the dialog turns snooze off, the same as tapping the chosen
        // chip twice.
        editor.findViewById(R.id.rl_snooze).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_15_minutes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertEquals("Off", text(editor, R.id.tv_snooze));
        assertEquals(R.drawable.bg_un_select,
                shadowOf(editor.findViewById(R.id.tv_15m).getBackground()).getCreatedFromResId());
        editor.findViewById(R.id.tv_save).performClick();
        // Snooze off is saved as "0".
        assertEquals("0", dao.getAll().get(0).getSnooze());
    }

    @Test
    public void rowOpensEditorThatUpdatesAndDeletes() {
        String tone = "content://media/internal/audio/media/12";
        // The stored alarm already names this tone, so it is registered before the editor opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(tone)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The row stores time "7:30", ampm "0", repeat "2,4", snooze "5" and run false; the saved
        // edit below keeps run false.
        dao.insert(new Alarm("7:30", "0", "Work", "2,4", tone, true, "5", true, false, "01/02/2025"));
        MainActivity main = openAlarmTab();
        RecyclerView list = main.findViewById(R.id.rcl_alarm);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        // The row pads the hour to two digits, shows ampm "0" as AM and turns repeat "2,4" into
        // "mon wed".
        assertEquals("07:30", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("AM", ((TextView) row.findViewById(R.id.tv_am_pm)).getText().toString());
        assertEquals("Work", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("mon wed", ((TextView) row.findViewById(R.id.tv_repeat)).getText().toString());

        row.performClick();
        Intent edit = TestSupport.nextStarted(main, NewAlarmActivity.class);
        assertEquals("edit_alarm", edit.getStringExtra("key"));
        NewAlarmActivity editor = openEditor(edit);
        assertEquals("Work", text(editor, R.id.edt_title));
        assertEquals(" mon wed", text(editor, R.id.tv_repeat));
        assertEquals("5 minutes", text(editor, R.id.tv_snooze));
        ((EditText) editor.findViewById(R.id.edt_title)).setText("Office");
        // Tapping Friday adds code 6, so the saved repeat becomes "2,4,6".
        editor.findViewById(R.id.tv_fri).performClick();
        editor.findViewById(R.id.tv_sound).performClick();
        // The cancelled picker result carries a null data intent.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        editor.findViewById(R.id.tv_save_edit).performClick();
        Alarm stored = dao.getAll().get(0);
        // The id in the edit intent matches the stored row, so saving updated that row instead of
        // adding one.
        assertEquals(((Alarm) edit.getSerializableExtra("alarm")).getId(), stored.getId());
        assertEquals("Office", stored.getTitle());
        assertEquals("2,4,6", stored.getRepeat());
        assertEquals(tone, stored.getSound()); // a cancelled sound picker keeps the sound
        assertFalse(stored.isRun());
        assertTrue(editor.isFinishing());

        // This editor is built from the stored alarm, which carries its id, so delete removes that
        // row.
        NewAlarmActivity again = openEditor(new Intent(app, NewAlarmActivity.class)
                .putExtra("key", "edit_alarm").putExtra("alarm", stored));
        again.findViewById(R.id.tv_delete).performClick();
        assertTrue(dao.getAll().isEmpty());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
        TestSupport.idle(100);
        // Once the tab reloads after the delete, it shows the no-data view again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_data).getVisibility());
    }
}
