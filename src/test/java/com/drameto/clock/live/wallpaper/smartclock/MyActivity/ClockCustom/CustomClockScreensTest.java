/*
 * Robolectric tests for the two screens that show a saved custom clock: ViewCustomActivity, which
 * takes the ClockItem under "clock", and PreviewCustomActivity, which takes it under
 * "ClockPreviewCustom". Both build the clock from CustomClockEditorTest.analogClock and change a
 * few fields. They check that the views follow those fields and that the clock's values reach
 * every screen started from here. The detail test also walks the two Set choices: the wallpaper
 * choice stores the wallpaper copy and goes through the system live-wallpaper chooser, while the
 * screen choice stores the screen copy and opens the success screen directly. Both tests end by
 * checking that the tickers stop once the screen is closed.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.ClockCustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.drameto.clock.live.wallpaper.smartclock.MyActivity.SetClockSuccessActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyService.LiveWallpaper;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.clock.data.AppUtils;
import model.ClockItem;

/** A saved custom clock's detail screen and its full-screen preview. */
@RunWith(RobolectricTestRunner.class)
public class CustomClockScreensTest {

    /**
     * The extra's key is chosen by the caller, since each screen reads the clock under its own
     * key.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> screen, String extra, ClockItem clock) {
        Intent intent = new Intent(getApplication(), screen).putExtra(extra, clock);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * The chosen option is clicked inside the dialog that tv_set opens, found by its view id.
     */
    private static void chooseSet(Activity detail, int choice) {
        detail.findViewById(R.id.tv_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    @Test
    public void detailRendersTheStoredDigitalClockAndOpensPreviewEditWallpaperAndScreen() {
        // The label text "hidden" is set but setLabel(false) hides it, so the label view must be
        // GONE.
        ClockItem clock = CustomClockEditorTest.analogClock("hidden");
        clock.setStyleClock("Digital_Clock");
        clock.setHeadClock(2);
        clock.setColorClock("#00ff00");
        // A background with two comma-separated colours is drawn as a gradient, with the first
        // colour first.
        clock.setBackgroundView("#F44236,#B57570");
        clock.setLabel(false);
        ActivityController<ViewCustomActivity> screen = start(ViewCustomActivity.class, "clock", clock);
        ViewCustomActivity detail = screen.get();
        TextView seconds = detail.findViewById(R.id.tv_time_s);
        // Cleared so the two-digit check passes only if the ticker rewrote the seconds during the
        // idle.
        seconds.setText("");
        TestSupport.idle(1000);
        assertTrue(seconds.getText().toString().matches("\\d\\d"));
        assertEquals(Color.GREEN, seconds.getCurrentTextColor());
        // The digital style shows tv_center and hides the hour view and the analog head.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_center).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_h).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.head_clock).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_label).getVisibility());
        assertEquals(Color.YELLOW, ((TextView) detail.findViewById(R.id.tv_date)).getCurrentTextColor());
        assertEquals(Color.parseColor("#F44236"),
                ((GradientDrawable) detail.findViewById(R.id.rl_layout).getBackground()).getColors()[0]);

        detail.findViewById(R.id.tv_preview).performClick();
        ClockItem previewed = (ClockItem) TestSupport.nextStarted(detail, PreviewCustomActivity.class)
                .getSerializableExtra("ClockPreviewCustom");
        assertEquals("Digital_Clock", previewed.getStyleClock());
        detail.findViewById(R.id.tv_edit).performClick();
        Intent edit = TestSupport.nextStarted(detail, CreateAndEditClockActivity.class);
        assertEquals("edit", edit.getStringExtra("key"));
        // headClock 2 set above must reach the editor unchanged, along with the "edit" key.
        assertEquals(2, ((ClockItem) edit.getSerializableExtra("clock")).getHeadClock());

        chooseSet(detail, R.id.tv_set_wall);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // The wallpaper choice stores the wallpaper copy, sets the custom-clock flag and clears
        // the home flag before the chooser opens.
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
        assertEquals(new ComponentName(detail, LiveWallpaper.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals("Digital_Clock", AppUtils.getCustomClockModelWall(detail).getStyleClock());
        assertTrue(AppUtils.isCustomClock());
        assertFalse(AppUtils.isCustomClockHome());
        // A cancelled chooser must start nothing, and only RESULT_OK leads to the success screen;
        // this order lets the null check see the cancel on its own.
        shadowOf(detail).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(detail).getNextStartedActivity());
        shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK, null);
        TestSupport.nextStarted(detail, SetClockSuccessActivity.class);

        chooseSet(detail, R.id.tv_set_screen);
        // The screen choice stores the screen copy and opens the success screen directly, without
        // a chooser.
        assertEquals(2, AppUtils.getCustomClockModel(detail).getHeadClock());
        TestSupport.nextStarted(detail, SetClockSuccessActivity.class);
        TestSupport.assertStopsWhenClosed(screen, seconds);
    }

    @Test
    public void previewRendersTheAnalogClockFullScreenAndBackCloses() {
        ClockItem clock = CustomClockEditorTest.analogClock("mine");
        clock.setDate(false);
        ActivityController<PreviewCustomActivity> screen = start(PreviewCustomActivity.class, "ClockPreviewCustom", clock);
        PreviewCustomActivity preview = screen.get();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.head_clock).getVisibility());
        // For the analog style the digital block is INVISIBLE, not GONE, while the date turned off
        // with setDate(false) is GONE.
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.rl_digital_clock).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.tv_date).getVisibility());
        assertEquals("mine", ((TextView) preview.findViewById(R.id.tv_label)).getText().toString());
        assertEquals(Color.CYAN, ((TextView) preview.findViewById(R.id.tv_label)).getCurrentTextColor());
        // The fixture's size "200" is read as dp: at density 2 the head is 400 px wide.
        assertEquals(Math.round(200 * preview.getResources().getDisplayMetrics().density),
                preview.findViewById(R.id.head_clock).getLayoutParams().width);

        // Back only finishes the preview; the ticker check is then made on tv_pin.
        preview.findViewById(R.id.iv_back).performClick();
        assertTrue(preview.isFinishing());
        TestSupport.assertStopsWhenClosed(screen, preview.findViewById(R.id.tv_pin));
    }
}
