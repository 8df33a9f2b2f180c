/*
 * Drives the home preset screens in Robolectric. presetList starts ListClockHomeActivity with a
 * "style" extra, and openPreset taps a row and builds ViewClockHomeActivity from the intent that
 * tap started. Each test then follows the started intents on to the preview, the set dialog and
 * the success screen. Every hop is checked through the extras handed along ("model", "style",
 * "modelPreview", "stylePreview") and through the values AppUtils stores. installProcessLifecycle
 * runs before each test builds any activity.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import app.clock.data.AppUtils;
import model.ClockItem;

/** The home presets (list, viewer, preview, set) and the success screen. */
@RunWith(RobolectricTestRunner.class)
public class HomePresetsTest {
    /**
     * Application context, used here only to resolve string resources for comparison.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.installProcessLifecycle();
    }

    /**
     * Style 2 opens the digital list and style 1 the smart list, as the titles and row counts
     * asserted below show. setup() takes the activity through resume, and the idle lets the list
     * settle before rows are read.
     */
    private static ActivityController<ListClockHomeActivity> presetList(int style) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListClockHomeActivity.class).putExtra("style", style);
        ActivityController<ListClockHomeActivity> controller = Robolectric.buildActivity(ListClockHomeActivity.class, intent).setup();
        TestSupport.idle(100);
        return controller;
    }

    private static int rows(Activity list) {
        return ((RecyclerView) list.findViewById(R.id.rcl_clock)).getAdapter().getItemCount();
    }

    private static String title(Activity list) {
        return ((TextView) list.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Taps a preset of the list and starts the viewer with the intent the tap sent. */
    private static ViewClockHomeActivity openPreset(Activity list, int row) {
        RecyclerView rows = list.findViewById(R.id.rcl_clock);
        // Scrolling first makes the RecyclerView bind a holder for the row, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        rows.scrollToPosition(row);
        TestSupport.idle(100);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The viewer is built from the intent the list actually sent, so its extras are exactly
        // what the tap produced.
        Intent next = TestSupport.nextStarted(list, ViewClockHomeActivity.class);
        return Robolectric.buildActivity(ViewClockHomeActivity.class, next).setup().get();
    }

    /** The smart presets show the 24-hour time as hours over minutes, refreshed every second. */
    private static void assertShowsHoursOverMinutes(Activity activity) {
        // Waiting one second lets at least one refresh tick run before the text is read.
        TestSupport.idle(1000);
        String shown = ((TextView) activity.findViewById(R.id.tv_time)).getText().toString();
        // Example: at 09:05 the split gives "09" and "05", so the expected text is "09\n05".
        String[] time = AppUtils.getCurrentTime24h().split(":");
        assertEquals(time[0] + "\n" + time[1], shown);
    }

    @Test
    public void presetListsOpenTheLiveViewerAndItsPreview() {
        ActivityController<ListClockHomeActivity> digitalList = presetList(2);
        Activity digital = digitalList.get();
        // Ten digital presets and fourteen smart ones. The digital controller is kept so that its
        // list can be closed at the end of the test.
        assertEquals(10, rows(digital));
        assertEquals(context.getString(R.string.Digital_Clock), title(digital));
        Activity smart = presetList(1).get();
        assertEquals(14, rows(smart));
        assertEquals(context.getString(R.string.Smart_Clock), title(smart));

        // Row 4 is the fifth smart preset, which is why the model's background is smart_bg_5.
        ViewClockHomeActivity viewer = openPreset(smart, 4);
        ClockItem model = (ClockItem) viewer.getIntent().getSerializableExtra("model");
        assertEquals(String.valueOf(R.drawable.smart_bg_5), model.getBackgroundView());
        assertEquals(1, viewer.getIntent().getIntExtra("style", -1));
        assertShowsHoursOverMinutes(viewer);

        viewer.findViewById(R.id.tv_preview).performClick();
        Intent preview = TestSupport.nextStarted(viewer, PreviewClockActivity.class);
        // This is an identity check: the viewer forwards the same ClockItem object it received,
        // not a rebuilt one.
        assertSame(model, preview.getSerializableExtra("modelPreview"));
        assertEquals(1, preview.getIntExtra("stylePreview", -1));
        Activity previewScreen = Robolectric.buildActivity(PreviewClockActivity.class, preview).setup().get();
        assertShowsHoursOverMinutes(previewScreen);
        // The check is given the digital list's controller and the date view of that list's first
        // row.
        TestSupport.assertStopsWhenClosed(digitalList, ((RecyclerView) digital.findViewById(R.id.rcl_clock))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_date));
    }

    /**
     * Opens the set dialog from the viewer and taps one of its options. getLatestDialog returns
     * the dialog that the tap on tv_set just showed.
     */
    private static void chooseInSetDialog(Activity viewer, int option) {
        viewer.findViewById(R.id.tv_set).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
    }

    @Test
    public void presetIsSetAsWallpaperThroughTheChooserOrAsTheScreenClock() {
        ViewClockHomeActivity viewer = openPreset(presetList(2).get(), 2);
        ClockItem model = (ClockItem) viewer.getIntent().getSerializableExtra("model");

        // The wallpaper option starts the live-wallpaper chooser for a result with request code
        // 111. It stores the model as the custom wall clock before any result comes back.
        chooseInSetDialog(viewer, R.id.tv_set_wall);
        ShadowActivity.IntentForResult chooser = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        assertEquals(111, chooser.requestCode);
        assertTrue(AppUtils.isCustomClock());
        assertEquals(model.getBackgroundView(), AppUtils.getCustomClockModelWall(context).getBackgroundView());
        // Returning RESULT_OK for that request is what leads on to the success screen.
        shadowOf(viewer).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        TestSupport.nextStarted(viewer, SetClockSuccessActivity.class);

        // The flag is cleared first, so the following assertTrue shows that the screen option set
        // it.
        AppUtils.setCustomClockHome(false);
        // With the overlay permission granted, the screen option goes straight through instead of
        // asking for it.
        ShadowSettings.setCanDrawOverlays(true);
        chooseInSetDialog(viewer, R.id.tv_set_screen);
        assertTrue(AppUtils.isCustomClockHome());
        assertEquals(model.getBackgroundView(), AppUtils.getCustomClockModel(context).getBackgroundView());
        TestSupport.nextStarted(viewer, SetClockSuccessActivity.class);
    }

    @Test
    public void successScreenGoesBackOrHome() {
        // Back only finishes, while Home also starts MainActivity. A fresh activity is built for
        // the second case because the first one is already finishing.
        Activity success = Robolectric.buildActivity(SetClockSuccessActivity.class).setup().get();
        success.findViewById(R.id.iv_back).performClick();
        assertTrue(success.isFinishing());

        success = Robolectric.buildActivity(SetClockSuccessActivity.class).setup().get();
        success.findViewById(R.id.iv_home).performClick();
        TestSupport.nextStarted(success, MainActivity.class);
        assertTrue(success.isFinishing());
    }
}
