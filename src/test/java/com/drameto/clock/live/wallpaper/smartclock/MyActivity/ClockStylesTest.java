/*
 * Robolectric tests for the style lists (analog, animated, edge, digital, smart) and their
 * viewers. A tapped row must start the viewer with a "pos" extra, and for digital a "model" extra.
 * The viewer is then built from that same intent, and its ViewFlipper shows child "pos". Set
 * stores the style kind and pos + 1 as the screen clock, clears both custom-clock flags set in
 * setUp and opens the success screen. Other tests cover the overlay grant dialog, a native ad row
 * that fails to load and is removed, and how an ad row shifts the positions sent by the rows below
 * it. Native graphics mode makes drawing into bitmaps produce real pixels for the edge comparison.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Analog.AnalogClockActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Analog.ViewAnalogActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Animated.AnimatedActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Animated.ViewAnimatedActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Digital.DigitalClockActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Digital.ViewDigitalClockActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Edge.EdgeActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Edge.ViewEdgeActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Smart.SmartActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Smart.ViewSmartClockActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyService.LiveWallpaper;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.TestSupport;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.MyVectorClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.clock.data.AppUtils;
import app.clock.picker.DigitalStyleAdapter;
import app.clock.picker.NativeAdViewHolder;
import config.PermissionHelper;
import model.ClockModel;

/**
 * Each style list opens its viewer with the extras the viewer reads, and Set stores
 * the style as the screen clock; plus the grant dialog and the native ad row of the lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockStylesTest {
    /**
     * Application context shared by the helpers and tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Done before any activity is built.
        TestSupport.installProcessLifecycle();
        // The custom clock was the chosen one, so Set has flags to clear.
        AppUtils.setCustomClock(true);
        AppUtils.setCustomClockHome(true);
    }

    /** A connected Wi-Fi network with its type name, as a device has; the host's have none. */
    private void goOnline() {
        // Every network the host reports is changed: the Wi-Fi ones become connected and all
        // others disconnected. The type name is written to its field by reflection, and the state
        // is set through the shadow.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            boolean wifi = info.getType() == ConnectivityManager.TYPE_WIFI;
            ReflectionHelpers.setField(info, "mTypeName", wifi ? "WIFI" : "MOBILE");
            shadowOf(info).setConnectionStatus(wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }

    /**
     * The idle lets the adapter bind and lay out its rows before a caller asks for a view holder;
     * it runs on every call.
     */
    private static RecyclerView list(Activity activity) {
        TestSupport.idle(100);
        return activity.findViewById(R.id.rcl_clock);
    }

    /** Taps a list row (through the storage interstitial flow) and returns the screen it opened. */
    private static Intent tapRow(Activity activity, int row) {
        // Returns null when the tap started nothing, for example when a dialog appeared instead.
        list(activity).scrollToPosition(row);
        list(activity).findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the list, taps the row, checks the "pos" sent and starts the viewer with that intent. */
    private static <T extends Activity> T openViewer(Class<? extends Activity> listClass, int row, Class<T> viewer, int pos) {
        // The viewer is built from the exact intent the list sent, so it reads only what the list
        // wrote; -1 as the default makes a missing "pos" fail the check.
        Activity activity = Robolectric.buildActivity(listClass).setup().get();
        Intent next = tapRow(activity, row);
        assertEquals(viewer.getName(), next.getComponent().getClassName());
        assertEquals(pos, next.getIntExtra("pos", -1));
        return Robolectric.buildActivity(viewer, next).setup().get();
    }

    /** Set stores the style kind and its 1-based number, clears the custom flags, shows success. */
    private static void assertSetStores(Activity viewer, int styleClock, int number) {
        // The number is the 1-based style: analog row 1 sends pos 1 and stores number 2. The kinds
        // are 1 digital, 2 analog, 3 animated, 4 smart and 5 edge.
        viewer.findViewById(R.id.tv_set).performClick();
        assertEquals(styleClock, AppUtils.getStyleClock());
        assertEquals(number, AppUtils.getNumberStyleClock());
        assertFalse(AppUtils.isCustomClock());
        assertFalse(AppUtils.isCustomClockHome());
        TestSupport.nextStarted(viewer, SetClockSuccessActivity.class);
    }

    private static int shownChild(Activity viewer) {
        return ((ViewFlipper) viewer.findViewById(R.id.vf)).getDisplayedChild();
    }

    @Test
    public void analogListOpensTheStyleAndSetStoresIt() {
        // With overlay drawing already granted, Set goes through without the permission dialog.
        ShadowSettings.setCanDrawOverlays(true);
        ViewAnalogActivity viewer = openViewer(AnalogClockActivity.class, 1, ViewAnalogActivity.class, 1);
        assertEquals(1, shownChild(viewer));
        assertSetStores(viewer, 2, 2);
    }

    @Test
    public void animatedListOpensTheStyleAndSetStoresIt() {
        ShadowSettings.setCanDrawOverlays(true);
        // Row 2 sends pos 2, so the viewer shows child 2 and Set stores kind 3 and number 3.
        ViewAnimatedActivity viewer = openViewer(AnimatedActivity.class, 2, ViewAnimatedActivity.class, 2);
        assertEquals(2, shownChild(viewer));
        assertSetStores(viewer, 3, 3);
    }

    @Test
    public void edgeViewerDrawsTheChosenEdgeStyleAndSetStoresIt() {
        ShadowSettings.setCanDrawOverlays(true);
        ViewEdgeActivity viewer = openViewer(EdgeActivity.class, 1, ViewEdgeActivity.class, 1);
        assertEquals(1, shownChild(viewer));
        // Drawing the second edge style over again changes nothing: it is the face on screen.
        MyVectorClock clock = viewer.findViewById(R.id.edge_style2).findViewById(R.id.clock);
        // sameAs compares pixels, so applying the second style again must leave every pixel of the
        // drawn face unchanged.
        Bitmap shown = draw(clock);
        clock.applySecondStyle();
        assertTrue(shown.sameAs(draw(clock)));
        assertSetStores(viewer, 5, 2);
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out: createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void digitalViewerTicksInTheChosenStyleSetsAndEdits() {
        ViewDigitalClockActivity viewer = openViewer(DigitalClockActivity.class, 1, ViewDigitalClockActivity.class, 1);
        assertNotNull(viewer.getIntent().getSerializableExtra("model"));
        // After a second of ticking, the hour and minute views of style 2 must match the 12-hour
        // time split at ":".
        TestSupport.idle(1000);
        View page = viewer.findViewById(R.id.digital_style2);
        String[] time = AppUtils.getCurrentTime12h().split(":");
        assertEquals(time[0], ((TextView) page.findViewById(R.id.tv_time_h)).getText().toString());
        assertEquals(time[1], ((TextView) page.findViewById(R.id.tv_time_m)).getText().toString());

        // On the digital viewer, tv_edit opens the live-wallpaper chooser aimed at LiveWallpaper.
        viewer.findViewById(R.id.tv_edit).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(viewer, LiveWallpaper.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertSetStores(viewer, 1, 2);
    }

    @Test
    public void smartListHasNoAdRowAndItsViewerStopsTickingWhenClosed() {
        ActivityController<SmartActivity> controller = Robolectric.buildActivity(SmartActivity.class).setup();
        // Three rows and no ad row, so row 2 sends pos 2 without any shift.
        assertEquals(3, list(controller.get()).getAdapter().getItemCount());
        Intent next = tapRow(controller.get(), 2);
        assertEquals(2, next.getIntExtra("pos", -1));
        ActivityController<ViewSmartClockActivity> viewer = Robolectric.buildActivity(ViewSmartClockActivity.class, next).setup();
        assertEquals(2, shownChild(viewer.get()));
        TextView seconds = viewer.get().findViewById(R.id.smart_style3).findViewById(R.id.tv_time_s);
        // The seconds view already holds two characters once setup returns.
        assertEquals(2, seconds.getText().length());
        assertSetStores(viewer.get(), 4, 3);
        TestSupport.assertStopsWhenClosed(viewer, seconds);
    }

    @Test
    public void setWithoutGrantsAsksAndStoresOnlyOnceGranted() {
        // Started directly with pos 3 and no overlay grant. The first Set is confirmed without the
        // grant and must only show the toast, leaving the style kind at 1 and the custom flag from
        // setUp untouched.
        ViewAnalogActivity viewer = Robolectric.buildActivity(ViewAnalogActivity.class,
                new Intent(context, ViewAnalogActivity.class).putExtra("pos", 3)).setup().get();
        viewer.findViewById(R.id.tv_set).performClick();
        confirmPermissionDialog(viewer);
        assertEquals(context.getString(R.string.Please_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppUtils.getStyleClock());
        assertTrue(AppUtils.isCustomClock());
        assertNull(shadowOf(viewer).getNextStartedActivity());

        viewer.findViewById(R.id.tv_set).performClick();
        ShadowSettings.setCanDrawOverlays(true);
        // The grant is given before confirming, so this time Set stores kind 2 and number 4, which
        // is pos 3 + 1.
        confirmPermissionDialog(viewer);
        assertEquals(2, AppUtils.getStyleClock());
        assertEquals(4, AppUtils.getNumberStyleClock());
        TestSupport.nextStarted(viewer, SetClockSuccessActivity.class);
    }

    private static void confirmPermissionDialog(FragmentActivity activity) {
        // The idle before lets the dialog fragment appear under its tag, and the idle after lets
        // the confirm click be handled.
        TestSupport.idle(100);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PermissionDialog");
        dialog.getDialog().findViewById(R.id.tv_Confirm).performClick();
        TestSupport.idle(100);
    }

    @Test
    public void failedNativeLoadRemovesTheAdRowAlsoWhenReloadedOnReturn() {
        // The storage answer is stored as the string "true", and a connection is faked so the list
        // tries to load a native ad, which fails on the host.
        PermissionHelper.saveString(context, PermissionHelper.storagePermission, "true");
        goOnline();
        AnalogClockActivity activity = Robolectric.buildActivity(AnalogClockActivity.class).setup().get();
        Intent viewer = tapRow(activity, 2);
        assertEquals(2, viewer.getIntExtra("pos", -1));
        // Back from the viewer the list loads the ad again, which fails again.
        shadowOf(activity).receiveResult(viewer, Activity.RESULT_CANCELED, null);
        TestSupport.idle(1000);
        RecyclerView list = list(activity);
        // Five rows remain, none of them an ad holder, and each row's view type equals its
        // position, so the failed ad row left no gap or shift.
        assertEquals(5, list.getAdapter().getItemCount());
        for (int row = 0; row < 5; row++) {
            list.scrollToPosition(row);
            TestSupport.idle(100);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
            assertFalse(holder instanceof NativeAdViewHolder);
            assertEquals(row, holder.getItemViewType());
        }
    }

    @Test
    public void withAnAdRowTheDigitalRowsBelowItOpenTheirOwnStyleAndModel() {
        ActivityController<DigitalClockActivity> controller = Robolectric.buildActivity(DigitalClockActivity.class).setup();
        DigitalClockActivity activity = controller.get();
        List<ClockModel> models = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            models.add(new ClockModel("label " + i, "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "digital.ttf", "#000000"));
        }
        // The replacement adapter puts an ad row at position 1, so each style row after it sits
        // one place lower than its model.
        list(activity).setAdapter(new DigitalStyleAdapter(activity, models));
        assertTrue(list(activity).findViewHolderForAdapterPosition(1) instanceof NativeAdViewHolder);
        for (int row : new int[]{2, 5}) {
            Intent next = tapRow(activity, row);
            // Row 2 sends pos 1 and row 5 sends pos 4. assertSame requires the very model object
            // from the list, not an equal copy.
            assertEquals(row - 1, next.getIntExtra("pos", -1));
            assertSame(models.get(row - 1), next.getSerializableExtra("model"));
        }
        // Passes the date view of row 5 in the digital list.
        TestSupport.assertStopsWhenClosed(controller, list(activity).findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.tv_date));
    }
}
