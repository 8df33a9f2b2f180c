/*
 * Round-trips one Alarm and one ClockItem through their Room DAOs: insert, read every field back,
 * change some fields and update, then delete. The inserted objects carry no id, so updates and
 * deletes go through the object read back from getAll, whose id the database assigned. Rows are
 * removed again by tearDown so each test starts from an empty database.
 */
package com.drameto.clock.live.wallpaper.smartclock.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import com.drameto.clock.live.wallpaper.smartclock.TestSupport;

import app.database.AlarmDao;
import app.database.CustomClockDao;
import model.Alarm;
import model.ClockItem;

@RunWith(RobolectricTestRunner.class)
public class AlarmDatabaseTest {

    /**
     * Resetting after every test keeps the single-row checks exact, since both tests read
     * getAll().get(0).
     */
    @After
    public void tearDown() throws Exception {
        TestSupport.resetDatabase();
    }

    @Test
    public void alarmRowRoundTripsUpdatesAndDeletes() {
        AlarmDao dao = AlarmDatabase.getInstance(RuntimeEnvironment.getApplication()).alarmDao();
        // The title is null and the sound is "" so the checks below show each kind comes back as
        // given: null stays null and "" stays "".
        dao.insert(new Alarm("07:30", "AM", null, "2,4", "", true, "5", false, true, "15/12/2026"));

        List<Alarm> all = dao.getAll();
        assertEquals(1, all.size());
        Alarm stored = all.get(0);
        // A positive id shows the database generated one on insert.
        assertTrue(stored.getId() > 0);
        assertEquals("07:30", stored.getTime());
        assertEquals("AM", stored.getAmpm());
        assertNull(stored.getTitle());
        assertEquals("2,4", stored.getRepeat());
        assertEquals("", stored.getSound());
        assertTrue(stored.isVibrate());
        assertEquals("5", stored.getSnooze());
        assertFalse(stored.isSnoozeOn());
        assertTrue(stored.isRun());
        assertEquals("15/12/2026", stored.getCreateDate());

        stored.setTitle("Work");
        stored.setRun(false);
        dao.update(stored);
        Alarm updated = dao.getAll().get(0);
        // The same id after update shows the existing row was changed rather than a second one
        // added.
        assertEquals(stored.getId(), updated.getId());
        assertEquals("Work", updated.getTitle());
        assertFalse(updated.isRun());

        dao.delete(updated);
        // Deleting the read-back object empties the table.
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void clockRowRoundTripsUpdatesAndDeletes() {
        CustomClockDao dao = AlarmDatabase.getInstance(RuntimeEnvironment.getApplication()).clockDao();
        // The int fields get distinct values 11 to 16, so a swapped column shows up as a wrong
        // number in the getter checks below.
        dao.insert(new ClockItem("Analog_Clock", 11, 12, 13, 14, 15, "label", "#FF0000", "#00FF00",
                "#0000FF", 16, "#a,#b", "100", "150", true, false, true));

        List<ClockItem> all = dao.getAll();
        assertEquals(1, all.size());
        ClockItem stored = all.get(0);
        assertTrue(stored.getId() > 0);
        assertEquals("Analog_Clock", stored.getStyleClock());
        assertEquals(11, stored.getHeadClock());
        assertEquals(12, stored.getNumberClock());
        assertEquals(13, stored.getHandHClock());
        assertEquals(14, stored.getHandMClock());
        assertEquals(15, stored.getHandSClock());
        assertEquals("label", stored.getLabelTxt());
        assertEquals("#FF0000", stored.getColorClock());
        assertEquals("#00FF00", stored.getColorDate());
        assertEquals("#0000FF", stored.getColorLabel());
        assertEquals(16, stored.getFontText());
        // The background is one string, here two comma-separated parts, and comes back unchanged.
        assertEquals("#a,#b", stored.getBackgroundView());
        assertEquals("100", stored.getSizeClock());
        assertEquals("150", stored.getMoveClock());
        assertTrue(stored.isClock());
        assertFalse(stored.isDate());
        assertTrue(stored.isLabel());

        // A null label checks that update can clear a column that held a value.
        stored.setLabelTxt(null);
        stored.setDate(true);
        dao.update(stored);
        ClockItem updated = dao.getAll().get(0);
        assertEquals(stored.getId(), updated.getId());
        assertNull(updated.getLabelTxt());
        assertTrue(updated.isDate());

        dao.delete(updated);
        assertTrue(dao.getAll().isEmpty());
    }
}
