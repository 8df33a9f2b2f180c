/*
 * For a session id a source reports whether native crash data or that session exists, returns the
 * session's files, and opens a session from its directory name, start time and static data.
 */
package app.crashreport;

import androidx.annotation.NonNull;

import report.SessionData;

/* The native crash component: its session files and sessions. */
public interface NativeSessionSource {

  @NonNull
  NativeSessionFiles getSessionFiles(@NonNull String sessionId);

  boolean hasNativeCrashData();

  boolean hasNativeSession(@NonNull String sessionId);

  void openSession(@NonNull String sessionId,
      @NonNull String sessionDirName,
      long sessionStartTime,
      @NonNull SessionData staticSessionData);
}
