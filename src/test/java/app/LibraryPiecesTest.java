/*
 * Robolectric tests of small pieces. They cover encrypted storage round trips and failure logging,
 * the native crash bridge before and after its component arrives, and ad request building and the
 * ad cache singleton. They also cover the elevation overlay's colour and alpha, theme overlay
 * wrapping, the marquee text view and the QR levels' bits.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.view.ContextThemeWrapper;

import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.MovableText;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ads.AdRequestFactory;
import app.cache.AdCacheHolder;
import app.crashreport.NativeCrashBridge;
import app.crashreport.NativeSessionFiles;
import app.crashreport.NativeSessionSource;
import app.elevation.ElevationOverlay;
import app.layout.AttrIds;
import app.overlay.ThemeOverlay;
import app.secure.EncryptedStorage;
import config.AdConfig;
import config.CacheConfig;
import deferred.DeferredValue;
import logging.ErrorLogger;
import qrcode.ErrorCorrectionLevel;
import report.SessionData;
import report.SessionReport;
import theme.ThemeAttributes;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * Robolectric resets the application between tests, so preferences and logs from one test do
     * not reach another.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void encryptedStorageReadsBackWhatAnyInstanceWrote() {
        // Writes through one instance and reads through another, showing that the key is not tied
        // to a single instance.
        new EncryptedStorage(app).write("secret value");
        EncryptedStorage other = new EncryptedStorage(app);
        // The stored text under "odt" must not contain the plaintext; the empty default keeps
        // contains from running on null.
        assertFalse(other.prefs.getString("odt", "").contains("secret"));
        assertEquals("secret value", other.read());
    }

    @Test
    public void encryptedStorageReadsEmptyWhenNothingOrBrokenDataIsStored() {
        EncryptedStorage storage = new EncryptedStorage(app);
        // With nothing stored, read answers an empty string rather than throwing.
        assertEquals("", storage.read());
        // A one-element array is malformed stored data, and read must fall back to an empty
        // string.
        storage.prefs.edit().putString("odt", "[\"AAAAAAAAAAAAAAAA\"]").commit();
        assertEquals("", storage.read());
        // A ciphertext the key did not make fails its integrity check.
        storage.prefs.edit().putString("odt", "[\"AAAAAAAAAAAAAAAA\",\"AAAAAAAAAAAAAAAAAAAAAAAA\"]").commit();
        assertEquals("", storage.read());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(ErrorLogger.TAG);
        // Three empty reads leave exactly two log entries, and the last one names the failed
        // extraction in ErrorLogger's "CATEGORY: CODE" form.
        assertEquals(2, logs.size());
        assertEquals("ENCRYPTION_EXCEPTION: FAILED_EXTRACT_ENCRYPTED_DATA", logs.get(1).msg);
    }

    @Test
    public void nativeCrashBridgeAnswersEmptyUntilTheComponentArrivesAndKeepsOpenSession() {
        // Nothing has been provided yet, so the bridge has to answer from defaults.
        DeferredValue<NativeSessionSource> deferred = new DeferredValue<>();
        NativeCrashBridge bridge = new NativeCrashBridge(deferred);
        SessionData data = new SessionData();
        // Opened before the component exists; the bridge must remember this call and forward it
        // later.
        bridge.openSession("s1", "dir1", 5L, data);
        // Even before arrival a files object comes back, with a null dump file, so callers need no
        // null check on the object itself.
        assertNull(bridge.getSessionFiles("s1").getDumpFile());
        assertFalse(bridge.hasNativeCrashData());
        assertFalse(bridge.hasNativeSession("s1"));

        File dump = new File("dump");
        List<String> opened = new ArrayList<>();
        // provide has to replay the earlier openSession, as the assertion after it checks.
        deferred.provide(() -> new NativeSessionSource() {
            public NativeSessionFiles getSessionFiles(String sessionId) {
                return new NativeSessionFiles() {
                    public File getDumpFile() { return dump; }
                    public SessionReport.ExitInfo getExitInfo() { return null; }
                    public File getImagesFile() { return null; }
                    public File getMetadataFile() { return null; }
                    public File getSessionFile() { return null; }
                    public File getAppFile() { return null; }
                    public File getDeviceFile() { return null; }
                };
            }
            public boolean hasNativeCrashData() { return true; }
            public boolean hasNativeSession(String sessionId) { return sessionId.equals("s1"); }
            public void openSession(String id, String dir, long start, SessionData session) {
                // session == data records whether the same SessionData object was passed on.
                opened.add(id + " " + dir + " " + start + " " + (session == data));
            }
        });
        // Exactly one forwarded call, carrying the id, the directory, the start time and the same
        // data object.
        assertEquals(List.of("s1 dir1 5 true"), opened);
        assertSame(dump, bridge.getSessionFiles("s1").getDumpFile());
        assertTrue(bridge.hasNativeCrashData());
        assertTrue(bridge.hasNativeSession("s1"));
        // Once the component is present, a new session is forwarded at once.
        bridge.openSession("s2", "dir2", 6L, data);
        assertEquals("s2 dir2 6 true", opened.get(1));
    }

    @Test
    public void adCacheHolderIsOneInstance() {
        // A second call with a fresh CacheConfig still returns the first instance, so the later
        // config has no effect.
        AdCacheHolder holder = AdCacheHolder.getInstance(app, new CacheConfig());
        assertSame(holder, AdCacheHolder.getInstance(app, new CacheConfig()));
    }

    @Test
    public void adRequestsCarryTheConfiguredAgentExtrasAndAdString() {
        Bundle extras = new Bundle();
        // assertSame below requires the very same extras bundle back, not an equal one.
        AdRequestFactory factory = new AdRequestFactory(new AdConfig("agent", extras));
        AdRequest request = factory.buildRequest();
        assertEquals("agent", request.getRequestAgent());
        assertSame(extras, request.getNetworkExtrasBundle(AdMobAdapter.class));
        // The plain request carries no ad string; only buildRequestWithAdString sets one, and it
        // keeps the agent.
        assertNull(request.getAdString());
        AdRequest withAdString = factory.buildRequestWithAdString("ad string");
        assertEquals("agent", withAdString.getRequestAgent());
        assertEquals("ad string", withAdString.getAdString());
    }

    @Test
    public void elevationOverlayTintsOnlyTheSurfaceColourWhenEnabled() {
        // The surface is white; the next line shows that a half-transparent white still counts as
        // the surface and gets tinted.
        ElevationOverlay overlay = new ElevationOverlay(true, Color.BLACK, Color.BLUE, Color.WHITE, 2f);
        // Half-transparent surface at 8 px: about 9% black laid over, 2% blue, alpha kept.
        assertEquals(0x80E2E2E7, overlay.applyOverlay(0x80FFFFFF, 8f));
        // Zero elevation leaves the surface colour unchanged.
        assertEquals(Color.WHITE, overlay.applyOverlay(Color.WHITE, 0f));
        // A colour other than the surface is returned as is at any elevation.
        assertEquals(Color.RED, overlay.applyOverlay(Color.RED, 8f));
        // A disabled overlay returns even the surface colour untouched.
        assertEquals(Color.WHITE,
                new ElevationOverlay(false, Color.BLACK, Color.BLUE, Color.WHITE, 2f).applyOverlay(Color.WHITE, 8f));
        // The app theme sets none of the overlay attributes, so the overlay read from it is off.
        assertFalse(new ElevationOverlay(app).isEnabled());
    }

    @Test
    public void elevationAlphaGrowsWithTheLogOfDpAndIsCappedAtOne() {
        // The colours play no part in the alpha, so zeros are passed.
        ElevationOverlay overlay = new ElevationOverlay(true, 0, 0, 0, 2f);
        // These values pin the curve at three points: 8 gives 0.0924 within 1e-4, zero gives
        // exactly zero, and a huge value is capped at exactly one.
        assertEquals(0.0924f, overlay.calculateElevationAlpha(8f), 1e-4f);
        assertEquals(0f, overlay.calculateElevationAlpha(0f), 0f);
        assertEquals(1f, overlay.calculateElevationAlpha(1e10f), 0f);
    }

    @Test
    public void themeOverlayWrapsOnceWithTheResolvedStyleUnderTheViewTheme() {
        // Builds an attribute set that names a theme overlay style, as a view's XML would.
        Context wrapped = ThemeOverlay.wrap(app, Robolectric.buildAttributeSet()
                .addAttribute(AttrIds.themeOverlay, "@style/ThemeOverlay.AppCompat.Light").build(), 0, 0);
        // The wrapper's theme is the style named by the attribute.
        assertEquals(R.style.ThemeOverlay_AppCompat_Light, ((ContextThemeWrapper) wrapped).getThemeResId());
        // isLightTheme comes from the Light overlay, showing that the wrapper's theme is in
        // effect.
        assertTrue(ThemeAttributes.resolveBoolean(wrapped, R.attr.isLightTheme, false));
        // Wrapping a context that already has this style returns it unchanged, so overlays do not
        // stack.
        assertSame(wrapped, ThemeOverlay.wrap(wrapped, null, 0, R.style.ThemeOverlay_AppCompat_Light));
        // With no attribute and no default style, the original context comes back and no wrapper
        // is made.
        assertSame(app, ThemeOverlay.wrap(app, null, 0, 0));

        Context themed = ThemeOverlay.wrap(app, Robolectric.buildAttributeSet()
                .addAttribute(AttrIds.themeOverlay, "@style/ThemeOverlay.AppCompat.Light")
                .addAttribute(AttrIds.theme, "@style/ThemeOverlay.AppCompat.Dark").build(), 0, 0);
        // With both attributes set, the Dark style from theme decides the result: isLightTheme
        // reads false and the default of true is not used.
        assertFalse(ThemeAttributes.resolveBoolean(themed, R.attr.isLightTheme, true));
    }

    @Test
    public void movableTextScrollsAsAnEndlessMarquee() {
        // Built with no attributes, so these settings come from the view itself rather than from
        // XML.
        MovableText text = new MovableText(app, null);
        assertEquals(TextUtils.TruncateAt.MARQUEE, text.getEllipsize());
        // -1 repeats the marquee without end.
        assertEquals(-1, text.getMarqueeRepeatLimit());
        // A TextView's marquee only runs while it is selected or focused, so the view selects
        // itself.
        assertTrue(text.isSelected());
    }

    @Test
    public void qrLevelsCarryTheirFormatBits() {
        // The expected values are 1, 0, 3, 2 for L, M, Q, H, so getBits is not the enum ordinal.
        assertEquals(List.of(1, 0, 3, 2), List.of(ErrorCorrectionLevel.L.getBits(),
                ErrorCorrectionLevel.M.getBits(), ErrorCorrectionLevel.Q.getBits(), ErrorCorrectionLevel.H.getBits()));
    }
}
