/*
 * Checks MainActivity's tab bar and its Back handling. start builds the activity with an optional
 * intent whose "index" extra picks the opening tab, and tab clicks a bar item and idles. page
 * reaches the fragment view behind a pager position. The alarm and storage tabs are read both
 * empty and filled, with the filled case seeded through AlarmDatabase before the activity starts.
 * Back behaviour depends on the ACTION_RATE launch count and the ACTION_RATE_FIVE_START flag kept
 * by AppUtils.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity;

import static com.drameto.clock.live.wallpaper.smartclock.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drameto.clock.live.wallpaper.smartclock.Database.AlarmDatabase;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Alarm.NewAlarmActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Analog.AnalogClockActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Animated.AnimatedActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.ClockCustom.CreateAndEditClockActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Edge.EdgeActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.TestSupport;
import com.drameto.clock.live.wallpaper.smartclock.wallpaper.WallpaperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.clock.data.AppUtils;
import dialog.RatingDialogs;
import model.Alarm;
import model.ClockItem;

/** The main screen's tab bar and Back, and the wallpaper, alarm and storage tabs as they show. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.installProcessLifecycle();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDatabase();
    }

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.idle(100);
    }

    /**
     * Idles after the click so that the pager's fragment for the tab exists before page looks it
     * up.
     */
    private void tab(int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle(100);
    }

    /** The view of pager page n (ViewPager2 tags its fragments "f" + position). */
    private View page(int n) {
        // findFragmentByTag returns null until that page has been created, so callers reach the
        // tab first.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + n).getView();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void wallpaperTilesOpenTheirScreensAndCreateGoesThroughTheAdFlow() {
        start(null);
        tab(R.id.wallpaper);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wallpaper_select).getVisibility());
        tap(R.id.ll_digital_wallpaper);
        assertEquals(2, nextStarted(activity, ListClockHomeActivity.class).getIntExtra("style", 0));
        tap(R.id.ll_smart_wallpaper);
        assertEquals(1, nextStarted(activity, ListClockHomeActivity.class).getIntExtra("style", 0));
        tap(R.id.ll_analog_wallpaper);
        nextStarted(activity, AnalogClockActivity.class);
        tap(R.id.ll_animated_wallpaper);
        nextStarted(activity, AnimatedActivity.class);
        tap(R.id.ll_edge_wallpaper);
        nextStarted(activity, EdgeActivity.class);
        tap(R.id.ll_wallpaper);
        nextStarted(activity, WallpaperActivity.class);
        tap(R.id.iv_create_clock);
        assertEquals("create", nextStarted(activity, CreateAndEditClockActivity.class).getStringExtra("key"));
    }

    @Test
    public void alarmAndStorageTabsShowTheirEmptyViews() {
        // Index 1 opens straight on the alarm tab, which is pager page 1; the storage tab is page
        // 3.
        start(new Intent(app, MainActivity.class).putExtra("index", 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alarm_select).getVisibility());
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.ll_no_data).getVisibility());
        // The add button in the empty alarm view opens NewAlarmActivity with key "new_alarm".
        page(1).findViewById(R.id.iv_add).performClick();
        assertEquals("new_alarm", nextStarted(activity, NewAlarmActivity.class).getStringExtra("key"));
        tab(R.id.storage);
        assertEquals(View.VISIBLE, page(3).findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void alarmAndStorageTabsListWhatIsSaved() {
        AlarmDatabase db = AlarmDatabase.getInstance(app);
        // The rows are stored before start, so each tab loads one saved row when it first shows.
        db.alarmDao().insert(new Alarm("7:30", "0", "Work", "-1", "", false, "5", false, true, "15/12/2026"));
        db.clockDao().insert(new ClockItem("Digital_Clock", 0, 0, 0, 0, 0, "label", "#FF0000", "#00FF00",
                "#0000FF", R.font.abv, "#000000", "100", "150", true, true, true));
        start(new Intent(app, MainActivity.class).putExtra("index", 1));
        RecyclerView alarms = page(1).findViewById(R.id.rcl_alarm);
        assertEquals(View.VISIBLE, alarms.getVisibility());
        assertEquals(1, alarms.getAdapter().getItemCount());
        tab(R.id.storage);
        RecyclerView clocks = page(3).findViewById(R.id.rcl_clock);
        assertEquals(View.VISIBLE, clocks.getVisibility());
        // When rows exist, the empty view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, page(3).findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void backShowsTheRateDialogOnCountedLaunchesUntilRated() {
        start(null); // the first launch: ACTION_RATE becomes 1
        // On a counted launch, Back shows the rate dialog instead of finishing.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialogs);
        assertFalse(activity.isFinishing());

        // Once the five-star flag is set, Back takes two presses: the first only shows the
        // please_click toast, and the second finishes.
        AppUtils.saveBoolean("ACTION_RATE_FIVE_START", true);
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.please_click), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnOtherLaunchesNeedsTwoPressesWithinTwoSeconds() {
        // Presetting the count to 1 makes this start count as the second launch, on which Back
        // shows no rate dialog.
        AppUtils.saveInt("ACTION_RATE", 1);
        start(null); // the second launch
        activity.onBackPressed();
        // Idling 2.1 seconds lets the first press expire, so the next press counts as a new first
        // one and only the third press, within two seconds, finishes.
        TestSupport.idle(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialogs);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
