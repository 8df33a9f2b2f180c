/*
 * Resolves a theme overlay from a view's attributes and defaults, then layers the view's own theme
 * attribute over it. wrap reads the overlay first; only when the overlay is non-zero and the
 * context does not already carry it does it build a wrapper and read the theme attribute.
 * Otherwise the given context is returned as it is.
 */
package app.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import app.layout.AttrIds;

/**
 * Wraps a context in the theme overlay resolved from a view's attributes and defaults,
 * then applies the view's own theme attribute on top of it.
 */
public class ThemeOverlay {

  private static final int[] THEME_ATTRS = new int[] {
          android.R.attr.theme,
          AttrIds.theme
  };

  private static final int[] STYLE_ATTRS = new int[] {
          AttrIds.themeOverlay
  };

  /**
   * android:theme wins when both are set; 0 means neither attribute is present.
   */
  private static int resolveThemeAttr(@NonNull Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, THEME_ATTRS);
    int themeId = a.getResourceId(0, 0);
    int appTheme = a.getResourceId(1, 0);
    a.recycle();
    return themeId != 0 ? themeId : appTheme;
  }

  /**
   * Falls back to defStyleAttr and then defStyleRes when attrs do not set the overlay.
   */
  private static int resolveStyleAttr(@NonNull Context context,
                                      @Nullable AttributeSet attrs,
                                      int defStyleAttr, int defStyleRes) {
    TypedArray a = context.obtainStyledAttributes(attrs, STYLE_ATTRS, defStyleAttr, defStyleRes);
    int style = a.getResourceId(0, 0);
    a.recycle();
    return style;
  }

  @NonNull
  public static Context wrap(@NonNull Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr,
                             int defStyleRes) {
    int styleId = resolveStyleAttr(context, attrs, defStyleAttr, defStyleRes);
    // A context already wrapped with this same theme id is returned unchanged, which stops nested
    // wrappers from piling up.
    boolean alreadyWrapped = (context instanceof ContextThemeWrapper)
            && ((ContextThemeWrapper) context).getThemeResId() == styleId;
    if (styleId != 0 && !alreadyWrapped) {
      ContextThemeWrapper styled = new ContextThemeWrapper(context, styleId);
      int themeAttr = resolveThemeAttr(context, attrs);
      if (themeAttr != 0) {
        // force is true, so the view's theme values replace any the overlay already set.
        styled.getTheme().applyStyle(themeAttr, true);
      }
      return styled;
    }
    return context;
  }
}
