/*
 * Static-only logger; the private constructor prevents instances.
 */
package logging;

import android.util.Log;

import reporting.ErrorReport;

/* Writes a failure to the Android log under its category and code. */
public final class ErrorLogger {

  public static final String TAG = "ErrorLogger";

  private ErrorLogger() {
  }

  public static void log(ErrorCategory category, ErrorReport report) {
    // The message reads "CATEGORY: CODE", built from the enum names, and the cause is passed so
    // that its stack trace is logged.
    Log.e(TAG, category + ": " + report.getCode(), report.getCause());
  }
}
