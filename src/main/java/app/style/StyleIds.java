package app.style;

/**
 * Resource ids are assigned at build time, so this constant only fits one build's resources.
 */
public final class StyleIds {

  /** Compiled resource id. */
  public static final int THEME_STYLE = 2131886521;
}
