/*
 * getColor reads one attribute from the context's theme, falling back to the default if it is
 * unset. layer scales an overlay's alpha and then composites it over the background with
 * ColorUtils.
 */
package color;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/* Colours from a context's theme, and blending of one colour over another. */
public final class ThemeColors {

  private ThemeColors() {
  }

  public static int getColor(Context context, int attrId, int defaultColor) {
    TypedArray a = context.obtainStyledAttributes(new int[] {attrId});
    int color = a.getColor(0, defaultColor);
    // Recycled once the value is read, so the TypedArray is not held past this call.
    a.recycle();
    return color;
  }

  /* Lays overlay over background with the overlay's alpha scaled by overlayAlpha (0..1). */
  public static int layer(int background, int overlay, float overlayAlpha) {
    // Example: an overlay alpha of 200 with overlayAlpha 0.5 gives 100; an overlayAlpha of 0
    // returns the background unchanged.
    int alpha = Math.round(Color.alpha(overlay) * overlayAlpha);
    return composite(background, ColorUtils.setAlphaComponent(overlay, alpha));
  }

  /* Composites overlayWithAlpha over background by its own alpha. */
  public static int composite(int background, int overlayWithAlpha) {
    return ColorUtils.compositeColors(overlayWithAlpha, background);
  }
}
