package app.clock.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;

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
        // call.
        bitmap.recycle();
        return scaledBitmap;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
