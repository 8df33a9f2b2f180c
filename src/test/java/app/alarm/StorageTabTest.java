/*
 * Seeds two custom clocks through the Room DAO, opens MainActivity and switches to the storage
 * tab. It then checks the list rows, the header date and time, opening a row, and editing and
 * deleting through a row's popup menu. Last, it checks that the list reloads on the "load_clock"
 * local broadcast. The row and menu helpers reach rows by adapter position, so they work on
 * whatever holder is bound after scrolling. Rows written here stay in the database until tearDown
 * resets it.
 */
package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drameto.clock.live.wallpaper.smartclock.Database.AlarmDatabase;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.ClockCustom.CreateAndEditClockActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.ClockCustom.ViewCustomActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.MainActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.clock.data.AppUtils;
import app.database.CustomClockDao;
import model.ClockItem;

/** The main screen's storage tab lists the saved custom clocks under a live header clock. */
@RunWith(RobolectricTestRunner.class)
public class StorageTabTest {

    /**
     * Rows inserted through the DAO would otherwise remain for later tests, and counts such as the
     * expected 2 would no longer hold.
     */
    @After
    public void tearDown() throws Exception {
        TestSupport.resetDatabase();
    }

    /**
     * Every clock gets the same style, art, colours, font and sizes and differs only by label, so
     * the label alone identifies a row in the assertions.
     */
    private static ClockItem clock(String label) {
        return new ClockItem("Analog_Clock", R.drawable.analog_style_1, 0, R.drawable.analog_1_h, R.drawable.analog_1_m,
                R.drawable.hand_tras, label, "#ffffff", "#ffffff", "#ffffff", R.font.abrill_400, "#272727", "200", "150",
                true, true, true);
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for a position with no
     * bound holder, and reading itemView would then throw.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestSupport.idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The menu icon opens a popup window, and the choice is looked up in the latest popup
     * Robolectric recorded. Each call should therefore open exactly one popup before clicking.
     */
    private static void menu(RecyclerView list, int position, int choice) {
        row(list, position).findViewById(R.id.iv_menu).performClick();
        shadowOf(getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        TestSupport.idle(50);
    }

    @Test
    public void listsSavedClocksUnderALiveHeaderAndOpensEditsDeletesAndReloads() {
        TestSupport.installProcessLifecycle();
        CustomClockDao dao = AlarmDatabase.getInstance(getApplication()).clockDao();
        dao.insert(clock("one"));
        dao.insert(clock("two"));
        // setup drives the activity through create, start and resume so its views and fragments
        // exist before the tab is tapped.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.storage).performClick();
        TestSupport.idle(1000);
        View tab = null;
        // The storage fragment is found by type among the attached fragments; if none matches, tab
        // stays null and the findViewById below throws.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClockListFragment) {
                tab = fragment.getView();
            }
        }
        RecyclerView list = tab.findViewById(R.id.rcl_clock);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 holds "two", so rows appear in insertion order.
        assertEquals("two", ((TextView) row(list, 1).findViewById(R.id.tv_label)).getText().toString());
        // The expected header texts are computed by AppUtils at assertion time, so the test holds
        // whatever the current date and time are.
        assertEquals(AppUtils.getCurrentDateLong(), ((TextView) tab.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(AppUtils.getAmPmString(main), ((TextView) tab.findViewById(R.id.tv_time)).getText().toString());

        // A row tap starts the viewer with the row's ClockItem as the "clock" extra. The edit item
        // sends the same extra plus key "edit".
        row(list, 0).performClick();
        Intent open = TestSupport.nextStarted(main, ViewCustomActivity.class);
        assertEquals("one", ((ClockItem) open.getSerializableExtra("clock")).getLabelTxt());
        menu(list, 1, R.id.tv_edit_clock);
        Intent edit = TestSupport.nextStarted(main, CreateAndEditClockActivity.class);
        assertEquals("edit", edit.getStringExtra("key"));
        assertEquals("two", ((ClockItem) edit.getSerializableExtra("clock")).getLabelTxt());

        // Deleting through the menu drops the row from both the database and the adapter with no
        // broadcast; only the idle inside menu runs in between.
        menu(list, 0, R.id.tv_delete_clock);
        assertEquals(1, dao.getAll().size());
        assertEquals(1, list.getAdapter().getItemCount());

        // The list picks up a row inserted directly into the DAO after the "load_clock" broadcast,
        // going from 1 to 2.
        dao.insert(clock("three"));
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("load_clock"));
        TestSupport.idle(50);
        assertEquals(2, list.getAdapter().getItemCount());
        TestSupport.assertStopsWhenClosed(controller, row(list, 0).findViewById(R.id.tv_pin));
    }
}
