/*
 * Forwards native crash-session queries to a component that arrives later through a DeferredValue,
 * and answers with empty results until it does. The constructor registers a callback that stores
 * the component in an AtomicReference. The query methods read that reference once and either
 * delegate or fall back to EmptyNativeFiles or false. openSession does not use the reference: it
 * queues its own callback on the deferred value, so a session opened before the component exists
 * is still opened on it once it arrives.
 */
package app.crashreport;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import deferred.DeferredValue;
import deferred.ValueProvider;
import report.SessionData;
import report.SessionReport;

public final class NativeCrashBridge implements NativeSessionSource {

  /**
   * Used for every lookup made before the component is set; it holds no state, so one instance
   * serves all sessions.
   */
  private static final NativeSessionFiles emptyNativeFiles = new EmptyNativeFiles();

  private final DeferredValue<NativeSessionSource> deferredNativeComponent;

  /**
   * Starts null and is written only by onNativeComponentAvailable; the atomic reference lets query
   * threads see the component once the callback has set it.
   */
  private final AtomicReference<NativeSessionSource> nativeComponent =
      new AtomicReference<>(null);

  public NativeCrashBridge(DeferredValue<NativeSessionSource> deferredNativeComponent) {
    this.deferredNativeComponent = deferredNativeComponent;
    this.deferredNativeComponent
        .whenAvailable(this::onNativeComponentAvailable);
  }

  private void onNativeComponentAvailable(ValueProvider handler) {
    CrashLogger.getLogger()
        .debug("Crashlytics native component now available.");
    this.nativeComponent.set(
        (NativeSessionSource) handler.get());
  }

  @Override
  @NonNull
  public NativeSessionFiles getSessionFiles(@NonNull String sessionId) {
    // Reading into a local makes the null check and the call use the same value even if the
    // reference is set between them.
    NativeSessionSource component = nativeComponent.get();
    return component == null ? emptyNativeFiles : component.getSessionFiles(sessionId);
  }

  @Override
  public boolean hasNativeCrashData() {
    NativeSessionSource component = nativeComponent.get();
    return component != null && component.hasNativeCrashData();
  }

  @Override
  public boolean hasNativeSession(@NonNull String sessionId) {
    NativeSessionSource component = nativeComponent.get();
    return component != null && component.hasNativeSession(sessionId);
  }

  @Override
  public void openSession(@NonNull String sessionId,
      @NonNull String sessionDirName,
      long sessionStartTime,
      @NonNull SessionData staticSessionData) {
    CrashLogger.getLogger()
        .info("Deferring native open session: " + sessionId);
    // Each call adds a new callback, so every session opened before the component arrives is still
    // opened on it once it is available.
    this.deferredNativeComponent.whenAvailable(handler -> {
      NativeCrashBridge.openNativeSession(sessionId, sessionDirName, sessionStartTime,
          staticSessionData, handler);
    });
  }

  private static void openNativeSession(String sessionId,
      String sessionDirName,
      long sessionStartTime,
      SessionData staticSessionData,
      ValueProvider nativeComponentHandler) {
    NativeSessionSource nativeComponent =
        (NativeSessionSource) nativeComponentHandler.get();
    nativeComponent.openSession(sessionId, sessionDirName, sessionStartTime, staticSessionData);
  }

  // Returned while the native component is not yet available.
  private static final class EmptyNativeFiles implements NativeSessionFiles {

    @Override
    public File getDumpFile() {
      return null;
    }

    @Override
    public SessionReport.ExitInfo getExitInfo() {
      return null;
    }

    @Override
    public File getImagesFile() {
      return null;
    }

    @Override
    public File getMetadataFile() {
      return null;
    }

    @Override
    public File getSessionFile() {
      return null;
    }

    @Override
    public File getAppFile() {
      return null;
    }

    @Override
    public File getDeviceFile() {
      return null;
    }
  }
}
