/*
 * Static helper that reads a single attribute from a context's theme; the class cannot be
 * instantiated.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;

/* Reads attribute values from a context's theme. */
public final class ThemeAttributes {

  private ThemeAttributes() {
  }

  public static boolean resolveBoolean(Context context, int attrId, boolean defaultValue) {
    // A one-element attribute array, so the value sits at index 0.
    TypedArray a = context.obtainStyledAttributes(new int[] {attrId});
    boolean value = a.getBoolean(0, defaultValue);
    // Recycled before returning to release the pooled array; it must not be read after this.
    a.recycle();
    return value;
  }
}
