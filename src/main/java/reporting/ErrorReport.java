/*
 * Immutable pair of a cause and an ErrorCode; ErrorLogger reads both back to build its log line.
 */
package reporting;

import logging.ErrorCode;

/* A caught exception together with the code saying what failed. */
public final class ErrorReport {

  private final Throwable cause;
  private final ErrorCode code;

  /**
   * Private, so create is the only way to build one; both values are stored as given, even null.
   */
  private ErrorReport(Throwable cause, ErrorCode code) {
    this.cause = cause;
    this.code = code;
  }

  public static ErrorReport create(Throwable cause, ErrorCode code) {
    return new ErrorReport(cause, code);
  }

  public Throwable getCause() {
    return cause;
  }

  public ErrorCode getCode() {
    return code;
  }
}
