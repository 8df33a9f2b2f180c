/*
 * Exposes theme attribute ids as int constants, e.g. to pass as attrId to ThemeColors.getColor;
 * the private constructor keeps the class from being created.
 */
package app.layout;

import com.drameto.clock.live.wallpaper.smartclock.R;

/* The theme attributes declared in res/values/attrs.xml. */
public final class AttrIds {

  public static final int overlayEnabled = R.attr.overlayEnabled;
  public static final int backgroundColor = R.attr.backgroundColor;
  public static final int overlayColor = R.attr.overlayColor;
  public static final int surfaceColor = R.attr.surfaceColor;
  public static final int theme = R.attr.theme;
  public static final int themeOverlay = R.attr.themeOverlay;

  private AttrIds() {
  }
}
