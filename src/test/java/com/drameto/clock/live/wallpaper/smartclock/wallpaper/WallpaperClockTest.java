/*
 * Checks what ClockFaceView draws for the saved wallpaper clock, and that WallpaperActivity shows
 * it and asks for the live wallpaper chooser. drawWallpaperClock saves a ClockItem with
 * AppUtils.saveCustomClockModelWall, then builds a ClockFaceView and draws it into a bitmap the
 * size of the screen. That view is a subclass which logs every angle passed to rotateBitmap. The
 * tests then read single pixels and those logged angles. Native graphics mode is needed so the
 * drawn pixels and colours are real.
 */
package com.drameto.clock.live.wallpaper.smartclock.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

import com.drameto.clock.live.wallpaper.smartclock.MyService.LiveWallpaper;
import com.drameto.clock.live.wallpaper.smartclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.clock.data.AppUtils;
import app.clock.data.ClockUtils;
import app.clock.face.ClockFaceView;
import model.ClockItem;

/** The wallpaper clock ClockFaceView draws, and the screen that sets it as live wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperClockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The angles the last drawn clock turned its hands to, hour hand first. */
    private final List<Float> handAngles = new ArrayList<>();

    /**
     * The model is saved before the view is built, and the angle list is cleared first, so it
     * holds only this draw's angles in the order the hands were turned.
     */
    private Bitmap drawWallpaperClock(String type, int face, int hourHand) {
        AppUtils.saveCustomClockModelWall(app, new ClockItem(type, face, 0, hourHand, R.drawable.analog_2_m,
                R.drawable.analog_2_s, "label", "#FF0000", "#FFFFFF", "#FFFFFF", R.font.digital, "#336699", "100", "0",
                true, true, true));
        handAngles.clear();
        ClockFaceView view = new ClockFaceView(app) {
            @Override
            public Bitmap rotateBitmap(Bitmap bitmap, float degree) {
                handAngles.add(degree);
                return super.rotateBitmap(bitmap, degree);
            }
        };
        view.configure(0, 0, 0, new Date(), new Paint(Paint.ANTI_ALIAS_FLAG), new int[0], false);
        // The bitmap matches ClockFaceView's own screen size, so the face lands where the offsets
        // in the test expect it.
        Bitmap bitmap = Bitmap.createBitmap(ClockFaceView.getScreenWidth(), ClockFaceView.getScreenHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Scans column by column and returns at the first pixel of that exact colour; an empty bitmap
     * gives false.
     */
    private static boolean shows(Bitmap bitmap, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void clockFaceDrawsTheWallpaperClockOverItsBackground() {
        float dp = app.getResources().getDisplayMetrics().density;
        // The dial is 180 dp wide, centred, with its top 50 dp down; this point lies on analog_2's
        // face, (78, 52, 46), away from the hands.
        int faceX = Math.round(ClockFaceView.getScreenWidth() / 2f - 48 * dp);
        int faceY = Math.round(50 * dp + 127 * dp);

        Bitmap digital = drawWallpaperClock(ClockUtils.digitalClockType, 0, 0);
        // The digital clock fills the corner with the saved "#336699" background and draws its red
        // text somewhere.
        assertEquals(Color.parseColor("#336699"), digital.getPixel(2, 2));
        assertTrue(shows(digital, Color.RED));
        // The digital clock draws no dial, so the point where the analog face sits still shows the
        // background.
        assertEquals(Color.parseColor("#336699"), digital.getPixel(faceX, faceY));

        Calendar now = Calendar.getInstance();
        Bitmap analog = drawWallpaperClock(ClockUtils.analogClockType, R.drawable.analog_style_2, R.drawable.analog_2_h);
        // The minute hand turns 6° a minute and 0.1° a second, so 12:15:30 gives 93°.
        float minuteAngle = now.get(Calendar.MINUTE) * 6 + now.get(Calendar.SECOND) * 0.1f;
        // Adding 180 before the modulo and subtracting it after brings a wrap near 0° close to
        // zero: a hand at 359.9° against an expected 0.1° gives 359.8 + 180 = 539.8, which becomes
        // 179.8 - 180 = -0.2. The 0.5° tolerance allows up to five seconds between reading the
        // time and drawing.
        assertEquals(0, (handAngles.get(1) - minuteAngle + 180) % 360 - 180, 0.5); // the minute hand shows the minute
        assertEquals(Color.parseColor("#336699"), analog.getPixel(2, 2));
        assertEquals(Color.rgb(78, 52, 46), analog.getPixel(faceX, faceY));
        // Twice: the border art a Home preset scales stays usable for the next second's frame.
        AppUtils.saveCustomClockModelWall(app, new ClockItem(ClockUtils.smartClockHomeType, R.drawable.bg_border_ren_null, 0, 0, 0, 0,
                "", "#FFFFFF", "#FFFFFF", "#FFFFFF", R.font.digital, String.valueOf(R.drawable.smart_bg_1), "200", "200", true, true, true));
        ClockFaceView home = new ClockFaceView(app);
        home.configure(0, 0, 0, new Date(), new Paint(), new int[0], false);
        Canvas canvas = new Canvas(analog);
        // Drawing twice on one canvas fails if the first frame recycled the scaled border art that
        // the second frame draws again.
        home.draw(canvas);
        home.draw(canvas);
        // A bitmap scaled to its own size comes back as itself, and stays drawable.
        Bitmap art = BitmapFactory.decodeResource(app.getResources(), R.drawable.smart_bg_1);
        assertFalse(ClockUtils.scaleBitmap(art, art.getWidth(), art.getHeight()).isRecycled());
    }

    @Test
    public void wallpaperScreenShowsTheClockAndOpensTheLiveWallpaperChooser() {
        // Saves a digital wallpaper model, so the screen built next has one to show.
        drawWallpaperClock(ClockUtils.digitalClockType, 0, 0);
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // Child 1 is the clock view laid over whatever sits at child 0.
        assertTrue(((FrameLayout) activity.findViewById(R.id.fl_clock)).getChildAt(1) instanceof ClockFaceView);

        activity.findViewById(R.id.tv_set_wallpaper).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        // The extra names this app's LiveWallpaper service, so the chooser opens on it directly.
        assertEquals(new ComponentName(activity, LiveWallpaper.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }
}
