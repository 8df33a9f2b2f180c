/*
 * Adjusts surface colours by an amount that grows with elevation, using theme values read once in
 * the constructor. applyOverlay checks that the overlay is enabled and that the colour matches the
 * theme surface colour, ignoring alpha. It then calls compositeOverlay, which takes its blend
 * fraction from calculateElevationAlpha. Any other colour is returned unchanged.
 */
package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import app.layout.AttrIds;
import color.ThemeColors;
import theme.ThemeAttributes;

public class ElevationOverlay {

  /**
   * 0.02 * 255 = 5.1, which rounds to 5; this is the fixed alpha given to overlayColor when it is
   * composited.
   */
  private static final int defaultOverlayAlpha =
      (int) Math.round(.02 * 255);

  private final boolean enabled;
  private final int backgroundColor;
  private final int overlayColor;
  private final int surfaceColor;
  private final float displayDensity;

  public ElevationOverlay(@NonNull Context context) {
    this(
        ThemeAttributes.resolveBoolean(context, AttrIds.overlayEnabled, false),
        ThemeColors.getColor(context, AttrIds.backgroundColor, 0),
        ThemeColors.getColor(context, AttrIds.overlayColor, 0),
        ThemeColors.getColor(context, AttrIds.surfaceColor, 0),
        context.getResources().getDisplayMetrics().density);
  }

  public ElevationOverlay(
      boolean enabled,
      int backgroundColor,
      int overlayColor,
      int surfaceColor,
      float displayDensity) {
    this.enabled = enabled;
    this.backgroundColor = backgroundColor;
    this.overlayColor = overlayColor;
    this.surfaceColor = surfaceColor;
    this.displayDensity = displayDensity;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public int applyOverlay(int overlaySourceColor, float elevation) {
    if (enabled && isSurfaceColor(overlaySourceColor)) {
      return compositeOverlay(overlaySourceColor, elevation);
    }
    return overlaySourceColor;
  }

  /**
   * The parameter shadows the field: the argument is made opaque for blending, the field
   * backgroundColor is layered on at the elevation fraction, and the argument's original alpha is
   * restored at the end.
   */
  public int compositeOverlay(int backgroundColor, float elevation) {
    float overlayAlphaFraction = calculateElevationAlpha(elevation);
    int backgroundAlpha = Color.alpha(backgroundColor);

    int compositeColor = ThemeColors.layer(ColorUtils.setAlphaComponent(backgroundColor, 255),
        this.backgroundColor, overlayAlphaFraction);

    // Skipped at zero elevation or with a transparent overlay colour, so a flat surface gets no
    // overlay tint.
    if (overlayAlphaFraction > 0.0f && overlayColor != Color.TRANSPARENT) {
      compositeColor = ThemeColors.composite(
          compositeColor, ColorUtils.setAlphaComponent(overlayColor, defaultOverlayAlpha));
    }
    return ColorUtils.setAlphaComponent(compositeColor, backgroundAlpha);
  }

  public float calculateElevationAlpha(float elevation) {
    if (displayDensity <= 0 || elevation <= 0) {
      return 0;
    }
    // Alpha grows logarithmically with the elevation in dp and is capped at 1.
    float overlayAlphaFraction = ((float) Math.log1p(elevation / displayDensity) * 4.5f + 2) / 100.0f;
    // Example: elevation 8 at density 2 is 4 dp; log1p(4) is about 1.609, times 4.5 is 7.24, plus
    // 2 is 9.24, so the fraction is about 0.092.
    return Math.min(overlayAlphaFraction, 1.0f);
  }

  private boolean isSurfaceColor(int color) {
    // Alpha is forced to 255 before comparing, so a translucent version of the surface colour
    // still counts as the surface.
    return ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
  }

}
