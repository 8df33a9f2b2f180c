/*
 * Exercises the Home tab as MainActivity shows it. start builds and resumes the activity and keeps
 * its controller. The tests read the clock previews, tap tiles and check which activity each tap
 * started, and drive the clock picker with synthetic touches. They also walk the set-screen flow
 * with and without the overlay grant. Outcomes land in prefs kept by AppUtils and ServicePrefs,
 * which are asserted directly, and tearDown calls resetDatabase after every test.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity;

import static com.drameto.clock.live.wallpaper.smartclock.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.drameto.clock.live.wallpaper.smartclock.MyActivity.ClockCustom.CreateAndEditClockActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Analog.AnalogClockActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Animated.AnimatedActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Edge.EdgeActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyService.LockscreenService;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.TestSupport;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.circular.CircularListView;
import com.drameto.clock.live.wallpaper.smartclock.language.LanguageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.clock.data.AppUtils;
import dialog.RatingDialogs;
import prefs.ServicePrefs;

/** The Home tab, as MainActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private Application app;
    private MainActivity activity;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        TestSupport.installProcessLifecycle();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDatabase();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestSupport.idle(100);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void previewsShowTheTimeAndTilesOpenTheirScreens() {
        start();
        // The digital preview shows the hours over the minutes (14:07 becomes "14\n07"), while the
        // smart preview keeps the colon.
        String now = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        assertEquals(now.replace(':', '\n'), ((TextView) activity.findViewById(R.id.tv_time_digital_clock)).getText().toString());
        TextView smart = activity.findViewById(R.id.tv_time_smart_clock);
        assertEquals(now, smart.getText().toString());
        // Blanking the text and then idling a second shows that a timer rewrites it, beyond the
        // first bind.
        smart.setText("");
        TestSupport.idle(1000);
        assertEquals(now, smart.getText().toString()); // rewritten every second

        tap(R.id.ll_digital_clock);
        // The digital and smart tiles both open ListClockHomeActivity and differ only in the style
        // extra, 2 or 1.
        assertEquals(2, nextStarted(activity, ListClockHomeActivity.class).getIntExtra("style", 0));
        tap(R.id.ll_smart);
        assertEquals(1, nextStarted(activity, ListClockHomeActivity.class).getIntExtra("style", 0));
        tap(R.id.ll_analog);
        nextStarted(activity, AnalogClockActivity.class);
        tap(R.id.ll_animated);
        nextStarted(activity, AnimatedActivity.class);
        tap(R.id.ll_adge);
        // With the host's networks, which have no type names.
        Robolectric.buildActivity(EdgeActivity.class, nextStarted(activity, EdgeActivity.class)).setup();
        tap(R.id.iv_add);
        // The add button opens the editor in "create" mode through the key extra.
        assertEquals("create", nextStarted(activity, CreateAndEditClockActivity.class).getStringExtra("key"));
        TestSupport.assertStopsWhenClosed(controller, smart);
    }

    /**
     * Sends a down/up pair at the centre of the child's current bounds so that CircularListView
     * handles it as a tap. position indexes the laid-out children, not the adapter.
     */
    private void tapPickerItem(int position) {
        CircularListView list = activity.findViewById(R.id.my_circular_list);
        View item = list.getChildAt(position);
        // Example: an item at x=200 with width 100 gives a tap at x=250.
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pickedClockIsShownAndSetAsScreenWithBothGrants() {
        ShadowSettings.setCanDrawOverlays(true);
        start();
        // Child 4 selects the fifth clock, so ll_clock5 shows and ll_clock1 is hidden.
        tapPickerItem(4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_clock5).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_clock1).getVisibility());

        tap(R.id.ll_set_screen);
        // Setting from Home stores style 6, and the picked child 4 is recorded as number 5.
        assertEquals(6, AppUtils.getStyleClock());
        assertEquals(5, AppUtils.getNumberStyleClock());
        nextStarted(activity, SetClockSuccessActivity.class);
    }

    private View openPermissionDialog() {
        tap(R.id.ll_set_screen);
        TestSupport.idle(100);
        // Without the grants, the set-screen tap shows a DialogFragment tagged "PermissionDialog".
        // Its confirm button is returned so the caller decides when the grant happens.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PermissionDialog");
        return dialog.getDialog().findViewById(R.id.tv_Confirm);
    }

    @Test
    public void setScreenWithoutGrantsAsksFirst() {
        start();
        // Confirming with no grant only shows a toast: the style stays 1 and no activity starts.
        openPermissionDialog().performClick();
        assertEquals(activity.getString(R.string.Please_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppUtils.getStyleClock());
        assertNull(shadowOf(activity).getNextStartedActivity());

        View confirm = openPermissionDialog();
        ShadowSettings.setCanDrawOverlays(true); // granted through the dialog's row
        confirm.performClick();
        assertEquals(6, AppUtils.getStyleClock());
        // The picker was not touched, so the first clock, number 1, is stored.
        assertEquals(1, AppUtils.getNumberStyleClock());
        nextStarted(activity, SetClockSuccessActivity.class);
    }

    @Test
    public void carouselStopsAtBothEnds() {
        start();
        ViewPager pager = activity.findViewById(R.id.vp_clock);
        // Back on item 0 stays at 0, and five taps on next end at 3, so the carousel clamps at
        // both ends of its four items.
        tap(R.id.rl_back_clock);
        assertEquals(0, pager.getCurrentItem());
        for (int i = 0; i < 5; i++) {
            tap(R.id.rl_next_clock);
        }
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void menuOpensLanguageAboutShareFeedbackAndRate() {
        start();
        tap(R.id.iv_menu);
        // The menu is a PopupWindow, reached through the application's shadow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View menu = popup.getContentView();
        menu.findViewById(R.id.ll_language).performClick();
        nextStarted(activity, LanguageActivity.class);
        menu.findViewById(R.id.ll_about).performClick();
        nextStarted(activity, AboutActivity.class);
        menu.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND intent in a chooser, and the inner intent is read back from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        menu.findViewById(R.id.ll_feedback).performClick();
        // Feedback opens a dialog holding edt_feedback, and rate then opens a RatingDialogs.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.edt_feedback));
        menu.findViewById(R.id.ll_rate).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialogs);
    }

    @Test
    public void serviceSwitchStopsAndStartsTheServiceAndRemembersIt() {
        start();
        // Starting the activity starts LockscreenService. Each EnableLL tap stops or starts it
        // again and records "false" or "true" in ServicePrefs.
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        tap(R.id.EnableLL);
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("false", ServicePrefs.getString(app, "", "true"));
        tap(R.id.EnableLL);
        assertEquals(LockscreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("true", ServicePrefs.getString(app, "", "true"));
    }
}
