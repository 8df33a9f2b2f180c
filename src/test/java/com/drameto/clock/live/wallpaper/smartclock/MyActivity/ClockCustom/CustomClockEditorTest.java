/*
 * Robolectric tests that drive CreateAndEditClockActivity through its tool panels, dialogs and
 * save flow, then check the preview views, the DAO rows, the stored wallpaper and screen copies,
 * and how many "load_clock" local broadcasts went out. Each test starts the editor through
 * start(), with the "key" extra "create" or "edit" and an optional clock. It then taps rows and
 * views and confirms dialogs through tapRow, okDialog and pickRed. setUp resets the static font
 * index and registers the counting receiver before any activity exists; tearDown unregisters it
 * and resets the database, so no rows or counts carry into the next test. The PlatformImages
 * shadow is enabled only where a picked image must fail to load.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.ClockCustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drameto.clock.live.wallpaper.smartclock.Database.AlarmDatabase;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.IOException;
import java.util.List;

import app.clock.data.AppUtils;
import app.database.CustomClockDao;
import model.ClockItem;

/** The custom clock editor, as the storage tab, the home tab and the detail screen start it. */
@RunWith(RobolectricTestRunner.class)
public class CustomClockEditorTest {
    /**
     * Taken again in setUp from the shared database instance; tearDown empties the tables behind
     * it.
     */
    private CustomClockDao dao;
    /**
     * Reset to zero with each new test instance; every save test expects exactly 1, so a save that
     * broadcasts twice or not at all fails.
     */
    private int broadcasts;
    private final BroadcastReceiver counter = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts++;
        }
    };

    @Before
    public void setUp() {
        dao = AlarmDatabase.getInstance(getApplication()).clockDao();
        CreateAndEditClockActivity.selectedIndex = 0;
        // Registered before the editor is started, so a broadcast sent during save is counted; the
        // filter admits only the "load_clock" action.
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(counter, new IntentFilter("load_clock"));
    }

    @After
    public void tearDown() throws Exception {
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(counter);
        // Runs after the receiver is gone, so no broadcast caused by the reset is counted.
        TestSupport.resetDatabase();
    }

    /**
     * Shared fixture, also used by CustomClockScreensTest. Those tests rely on "#ffff00" showing
     * as the yellow date colour, "#00ffff" as the cyan label colour and "200" as a 200 dp clock
     * head; the three trues are the show flags that setLabel and setDate turn off there.
     */
    static ClockItem analogClock(String label) {
        return new ClockItem("Analog_Clock", R.drawable.analog_style_2, 0, R.drawable.analog_2_h, R.drawable.analog_2_m,
                R.drawable.analog_2_s, label, "#ffffff", "#ffff00", "#00ffff", R.font.abrill_400, "#123456", "200", "100",
                true, true, true);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * tickers run when this returns; the "clock" extra is left out entirely for a new clock.
     */
    private static ActivityController<CreateAndEditClockActivity> start(String key, ClockItem clock) {
        Intent intent = new Intent(getApplication(), CreateAndEditClockActivity.class).putExtra("key", key);
        if (clock != null) {
            intent.putExtra("clock", clock);
        }
        return Robolectric.buildActivity(CreateAndEditClockActivity.class, intent).setup();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that has not been laid out, so the
     * scroll and the idle must come before it, or the click throws a NullPointerException.
     */
    private static void tapRow(View activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        recycler.scrollToPosition(position);
        TestSupport.idle(50);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * A null text confirms the dialog as it stands, which is how the reset and save confirmations
     * are answered; the idle lets the click's effects land before the caller asserts.
     */
    private static void okDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.edt_label)).setText(text);
        }
        dialog.findViewById(R.id.tv_ok).performClick();
        TestSupport.idle(50);
    }

    /** Picks red on the colour wheel (its rim, straight right of the centre) and presses OK. */
    private static void pickRed() {
        // Lets the colour dialog opened by the caller's click appear, so getLatestDialog returns
        // it and not an older dialog.
        TestSupport.idle(50);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Relies on the wheel being the first child of the view that holds the dialog's SeekBar.
        View wheel = ((ViewGroup) find(dialog.getWindow().getDecorView(), SeekBar.class).getParent()).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // x = width - 1 and y = height / 2 is the rim point straight right of the centre; only
        // ACTION_DOWN is sent, so the pick must register on touch-down.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() - 1, wheel.getHeight() / 2f, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(50);
    }

    /**
     * Depth-first search in pre-order: it returns the first matching view, which may be the root
     * itself, or null when nothing in the tree matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void createPreviewTicksAndEachToolRestylesItUntilReset() {
        ActivityController<CreateAndEditClockActivity> editor = start("create", null);
        View a = editor.get().getWindow().getDecorView();
        TextView seconds = a.findViewById(R.id.tv_time_s);
        TextView label = a.findViewById(R.id.tv_label);
        // Clearing the text first means the two-digit check below can only pass if the ticker
        // rewrote it during the one-second idle.
        seconds.setText("");
        TestSupport.idle(1000);
        assertTrue(seconds.getText().toString().matches("\\d\\d"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.head_clock).getVisibility());

        // Preset row 9 is a digital style: it swaps the analog head for the digital block and
        // keeps the seconds shown.
        tapRow(a, R.id.rcl_clock, 9);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_digital_clock).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.head_clock).getVisibility());
        assertEquals(View.VISIBLE, seconds.getVisibility());

        a.findViewById(R.id.rl_label).performClick();
        // The surrounding spaces show that the label is trimmed: "  Hello " becomes "Hello".
        okDialog("  Hello ");
        assertEquals("Hello", label.getText().toString());

        a.findViewById(R.id.rl_color).performClick();
        a.findViewById(R.id.v_label_color).performClick();
        pickRed();
        assertEquals(Color.RED, label.getCurrentTextColor());
        a.findViewById(R.id.v_clock_color).performClick();
        pickRed();
        assertEquals(Color.RED, seconds.getCurrentTextColor());

        a.findViewById(R.id.rl_font).performClick();
        tapRow(a, R.id.rcl_font, 3);
        assertEquals(ResourcesCompat.getFont(getApplication(), R.font.berkshire_swash_400), label.getTypeface());
        // Tapping font row 3 also writes that index into the static selectedIndex, which setUp
        // resets to 0.
        assertEquals(3, CreateAndEditClockActivity.selectedIndex);

        a.findViewById(R.id.rl_show).performClick();
        a.findViewById(R.id.box_show_date).performClick();
        a.findViewById(R.id.box_show_label).performClick();
        a.findViewById(R.id.box_show_clock).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.tv_date).getVisibility());
        assertEquals(View.GONE, label.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_digital_clock).getVisibility());
        // A second click on the date box makes the date visible again, so each box toggles its
        // view.
        a.findViewById(R.id.box_show_date).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_date).getVisibility());

        ((SeekBar) a.findViewById(R.id.seekbar_size)).setProgress(120);
        ((SeekBar) a.findViewById(R.id.seekbar_move_ver)).setProgress(40);
        // The size is applied in dp and the vertical move in raw pixels: at density 1.5, progress
        // 120 gives a width of 180 px, while progress 40 gives a top margin of exactly 40.
        assertEquals(Math.round(120 * a.getResources().getDisplayMetrics().density),
                a.findViewById(R.id.head_clock).getLayoutParams().width);
        assertEquals(40, ((ViewGroup.MarginLayoutParams) a.findViewById(R.id.ll_view_clock).getLayoutParams()).topMargin);

        // Reset undoes every change made above: label text, colour and visibility, the analog
        // head, and a top margin of 150.
        a.findViewById(R.id.rl_reset).performClick();
        okDialog(null);
        assertEquals("label", label.getText().toString());
        assertEquals(Color.WHITE, label.getCurrentTextColor());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.head_clock).getVisibility());
        assertEquals(150, ((ViewGroup.MarginLayoutParams) a.findViewById(R.id.ll_view_clock).getLayoutParams()).topMargin);
        RecyclerView presets = a.findViewById(R.id.rcl_clock);
        // The seconds view passed is the one inside preset row 9 of the tool list, not the
        // preview's.
        TestSupport.assertStopsWhenClosed(editor, presets.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.tv_time_s));
    }

    @Test
    @Config(shadows = PlatformImages.class)
    public void backgroundIsASwatchAGradientAPickedColourOrTheRedFallbackForAnUnreadableImage() {
        CreateAndEditClockActivity activity = start("create", null).get();
        View a = activity.getWindow().getDecorView();
        View root = a.findViewById(R.id.rl_layout);
        a.findViewById(R.id.rl_background).performClick();
        tapRow(a, R.id.rcl_color, 0);
        // Swatch 0 gives a plain ColorDrawable of that colour, while a gradient row gives a
        // GradientDrawable with its two colours in order.
        assertEquals(Color.parseColor("#F44236"), ((ColorDrawable) root.getBackground()).getColor());

        a.findViewById(R.id.ll_gradient_bg).performClick();
        tapRow(a, R.id.rcl_colorGR, 1);
        int[] colors = ((GradientDrawable) root.getBackground()).getColors();
        assertEquals(Color.parseColor("#DF2362"), colors[0]);
        assertEquals(Color.parseColor("#D023DF"), colors[1]);

        a.findViewById(R.id.iv_add_color).performClick();
        pickRed();
        assertEquals(Color.RED, ((ColorDrawable) root.getBackground()).getColor());

        // A swatch replaces the picked red before the image is tried, so the red checked at the
        // end comes from the failed image.
        a.findViewById(R.id.rl_background).performClick();
        tapRow(a, R.id.rcl_color, 2);
        a.findViewById(R.id.ll_img_bg).performClick();
        a.findViewById(R.id.rl_add_img).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        // The result carries a file Uri that does not exist; with PlatformImages the real loader
        // fails on it, so the red background is used instead and the image view stays invisible.
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///missing/picture.png")));
        assertEquals(Color.RED, ((ColorDrawable) root.getBackground()).getColor());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_bg).getVisibility());
    }

    @Test
    public void saveInsertsTheClockUnderItsNewRowIdAfterADeleteAndOpensItsDetail() {
        // Deleting the first of two rows leaves one row with id 2; the new clock must get id 3,
        // and the detail screen must receive that same id.
        dao.insert(analogClock("one"));
        dao.insert(analogClock("two"));
        dao.delete(dao.getAll().get(0));
        CreateAndEditClockActivity activity = start("create", null).get();
        activity.findViewById(R.id.rl_label).performClick();
        okDialog("three");

        activity.findViewById(R.id.iv_save).performClick();
        // Confirms the save dialog without typing anything.
        okDialog(null);

        List<ClockItem> all = dao.getAll();
        assertEquals(2, all.size());
        ClockItem saved = (ClockItem) TestSupport.nextStarted(activity, ViewCustomActivity.class).getSerializableExtra("clock");
        assertEquals(3, saved.getId());
        // getAll lists the surviving row first, so index 1 is the new clock.
        assertEquals(all.get(1).getId(), saved.getId());
        assertEquals("three", all.get(1).getLabelTxt());
        assertEquals(1, broadcasts);
    }

    @Test
    public void editStartsFromTheClockAndSaveUpdatesItAndTheWallpaperCopyWithItsId() {
        // stored is also saved as the wallpaper copy, while other, with an id one higher, is saved
        // as the screen copy. After the save only the copy whose id matches the edited clock is
        // renamed.
        dao.insert(analogClock("mine"));
        ClockItem stored = dao.getAll().get(0);
        ClockItem other = analogClock("other");
        other.setId(stored.getId() + 1);
        AppUtils.saveCustomClockModelWall(getApplication(), stored);
        AppUtils.saveCustomClockModel(getApplication(), other);
        CreateAndEditClockActivity activity = start("edit", stored).get();
        // With the "edit" key the title uses R.string.Edit, and the fields start from the stored
        // clock, such as its yellow date colour.
        assertEquals(activity.getString(R.string.Edit), ((TextView) activity.findViewById(R.id.tv_title)).getText());
        assertEquals("mine", ((TextView) activity.findViewById(R.id.tv_label)).getText().toString());
        assertEquals(Color.YELLOW, ((TextView) activity.findViewById(R.id.tv_date)).getCurrentTextColor());

        activity.findViewById(R.id.rl_label).performClick();
        okDialog("renamed");
        activity.findViewById(R.id.iv_save).performClick();
        okDialog(null);

        // Still one row: editing updates the clock in place instead of inserting a new one.
        assertEquals(1, dao.getAll().size());
        assertEquals("renamed", dao.getAll().get(0).getLabelTxt());
        assertEquals("renamed", AppUtils.getCustomClockModelWall(getApplication()).getLabelTxt());
        assertEquals("other", AppUtils.getCustomClockModel(getApplication()).getLabelTxt());
        Intent next = TestSupport.nextStarted(activity, ViewCustomActivity.class);
        // The detail screen is reopened with FLAG_ACTIVITY_CLEAR_TOP and the edited clock's id.
        assertNotEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(stored.getId(), ((ClockItem) next.getSerializableExtra("clock")).getId());
        assertEquals(1, broadcasts);
    }

    /**
     * The host answers MediaStore.Images.Media.getBitmap with a blank bitmap for any Uri; this
     * lets the platform's own method read the Uri, as on a device.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class PlatformImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The @Direct reflector call runs the platform's own static method instead of the
            // shadow, so a missing file fails as the platform code decides.
            return reflector(ImagesReflector.class).getBitmap(resolver, uri);
        }
    }

    @ForType(MediaStore.Images.Media.class)
    interface ImagesReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException;
    }
}
