/*
 * Holds one style resource ID as a fixed compile-time constant.
 */
package app.theme;

public final class ThemeResIds {
    public static final int STYLE_RES_ID = 2131886386;
}
