/*
 * Holder for ExitInfo; the private constructor keeps SessionReport itself from being created.
 */
package report;

/* A session's report; ExitInfo is the part a native session may supply. */
public final class SessionReport {

  private SessionReport() {
  }

  /* How the session's process ended. */
  public static final class ExitInfo {
  }
}
