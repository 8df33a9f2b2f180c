/*
 * One getter for each file a native session may leave, plus the exit info taken from the session
 * report.
 */
package app.crashreport;

import java.io.File;

import report.SessionReport;

/* The files a native session leaves; null where a file is absent. */
public interface NativeSessionFiles {

  File getDumpFile();

  SessionReport.ExitInfo getExitInfo();

  File getImagesFile();

  File getMetadataFile();

  File getSessionFile();

  File getAppFile();

  File getDeviceFile();
}
