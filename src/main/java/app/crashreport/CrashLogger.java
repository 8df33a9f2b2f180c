/*
 * One shared logger writes debug and info lines to the Android log under a single tag; the private
 * constructor leaves getLogger as the only way to reach it.
 */
package app.crashreport;

import android.util.Log;

/* Crash-reporting messages in the Android log. */
public final class CrashLogger {

  private static final String TAG = "CrashLogger";

  private static final CrashLogger LOGGER = new CrashLogger();

  private CrashLogger() {
  }

  public static CrashLogger getLogger() {
    return LOGGER;
  }

  public void debug(String text) {
    Log.d(TAG, text);
  }

  public void info(String text) {
    Log.i(TAG, text);
  }
}
