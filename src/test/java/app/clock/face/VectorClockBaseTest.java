/*
 * Renders MyVectorClock into a 128 px bitmap with native graphics and samples single pixels to
 * check the face and each hand for a fixed Calendar time. It then checks the auto-update timer by
 * watching whether the clock overwrites the year in the Calendar it was given.
 */
package app.clock.face;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.MyVectorClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VectorClockBaseTest {

    /**
     * The year is fixed at 2020 so that a later change to the current year can only come from the
     * clock writing into this Calendar.
     */
    private static Calendar at(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2020, Calendar.JANUARY, 1, hour, minute, second);
        return calendar;
    }

    /**
     * Draws into a fresh bitmap on every call, so a change such as setShowSeconds shows up in the
     * next sample.
     */
    private static int pixel(MyVectorClock clock, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        clock.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    // Placeholder art, 128 px: hands point up from the centre (64, 64); analog_2's face is
    // (78, 52, 46), hour hand white, minute (176, 190, 197), second hand red (255, 23, 68).
    // 400 * 0.5 is wider than the 128 px view, so the clock is drawn at 128 px: the round face
    // leaves the corners empty.
    @Test
    public void drawsFaceAndHandsAtTheCalendarTimeWithinTheView() {
        MyVectorClock clock = new MyVectorClock(RuntimeEnvironment.getApplication(), null);
        clock.layout(0, 0, 128, 128);
        // At 3:00:30 the hour hand points right of centre, making (84, 64) white. The minute hand
        // points straight up, covering (64, 30). The second hand points straight down at 30
        // seconds, covering (64, 100).
        clock.setCalendar(at(3, 0, 30)).setDiameter(400).setOpacity(1).setScale(0.5f);
        clock.applyAnalogStyle2();

        assertEquals(Color.TRANSPARENT, pixel(clock, 5, 5));
        assertEquals(Color.rgb(78, 52, 46), pixel(clock, 30, 90));
        assertEquals(Color.WHITE, pixel(clock, 84, 64));
        assertEquals(Color.rgb(176, 190, 197), pixel(clock, 64, 30));
        // Before setShowSeconds, (64, 100) still shows the face colour, so the second hand is not
        // drawn by default.
        assertEquals(Color.rgb(78, 52, 46), pixel(clock, 64, 100));
        clock.setShowSeconds(true);
        assertEquals(Color.rgb(255, 23, 68), pixel(clock, 64, 100));
    }

    // MyVectorClock's constructor runs initClock, so every clock keeps time until told not to.
    @Test
    public void keepsTimeFromTheStartUntilAutoUpdateIsOff() {
        // The clock is set as an activity's content so it is attached to a window while the main
        // looper idles.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyVectorClock clock = new MyVectorClock(activity, null);
        activity.setContentView(clock);
        Calendar calendar = at(3, 0, 0);
        clock.setCalendar(calendar);

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One idle second is enough for the clock to refresh the shared Calendar to now, replacing
        // 2020 with the current year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), calendar.get(Calendar.YEAR));

        // With auto update off, a year set back to 2020 survives two more idle seconds untouched.
        clock.setAutoUpdate(false);
        calendar.set(Calendar.YEAR, 2020);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2020, calendar.get(Calendar.YEAR));
    }
}
