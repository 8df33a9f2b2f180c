package app.clock.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.CountDownTimer;
import android.view.View;

import com.drameto.clock.live.wallpaper.smartclock.R;

public class ClockUtils {
    public static String digitalClockType = "Digital_Clock";
    public static String analogClockType = "Analog_Clock";
    public static String animatedClockType = "Animated_Clock";
    public static String edgeClockType = "Edge_Clock";

    public static String digitalClockHomeType = "Digital_Clock_Home";

    public static String smartClockHomeType = "Smart_Clock_Home";

    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Width and height scale independently, so the aspect ratio is not kept; 200x100 to 50x50
        // uses factors 0.25 and 0.5.
        matrix.postScale(((float) newWidth) / ((float) width), ((float) newHeight) / ((float) height));
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        // The source bitmap is recycled here, so callers must not draw or reuse it after this
        // call; scaled to its own size it comes back itself and is kept.
        if (scaledBitmap != bitmap) {
            bitmap.recycle();
        }
        return scaledBitmap;
    }

    /**
     * Runs a row's self-restarting timer only while the view it updates is on a window: it stops
     * when the view leaves (a row scrolled away or dropped, a closed screen) and starts again when
     * the view is back. A later call for the same view, such as a rebind, cancels the timer given
     * before.
     */
    public static void runWhileAttached(View view, CountDownTimer timer) {
        View.OnAttachStateChangeListener old = (View.OnAttachStateChangeListener) view.getTag(R.id.clock_timer);
        if (old != null) {
            old.onViewDetachedFromWindow(view);
            view.removeOnAttachStateChangeListener(old);
        }
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                timer.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                timer.cancel();
            }
        };
        view.setTag(R.id.clock_timer, listener);
        view.addOnAttachStateChangeListener(listener);
        if (view.isAttachedToWindow()) {
            timer.start();
        }
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
