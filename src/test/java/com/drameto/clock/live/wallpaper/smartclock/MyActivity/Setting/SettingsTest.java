/*
 * Covers the Settings tab of MainActivity and the screens and dialogs it opens. openSettingsTab
 * builds MainActivity, selects the settings tab and keeps the controller, so the activity can be
 * fetched again after it is recreated. Choices made in child activities are written to AppUtils
 * prefs. The tab's labels are checked after the child closes and the main looper idles. Dialogs,
 * toasts and started intents are read through Robolectric shadows, and a returned result is
 * delivered with receiveResult.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.Setting;

import static com.drameto.clock.live.wallpaper.smartclock.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drameto.clock.live.wallpaper.smartclock.MyActivity.AboutActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.MainActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.PolicyActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.TestSupport;
import com.drameto.clock.live.wallpaper.smartclock.language.LanguageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.clock.data.AppUtils;
import theme.ThemeHelper;

/** The Settings tab and the screens and dialogs it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.installProcessLifecycle();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDatabase();
    }

    private void openSettingsTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TestSupport.idle(100);
        main.findViewById(R.id.setting).performClick();
        TestSupport.idle(100);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
    }

    @Test
    public void labelsFollowTheChoosersThroughLoadView() {
        // The preset values map to labels: 3 shows Double_Tap and 5 shows Mins_5.
        AppUtils.setTurnOnScreen(3);
        AppUtils.setStopDelay(5);
        openSettingsTab();
        assertEquals(main.getString(R.string.Double_Tap), text(R.id.tv_turn_on_screen));
        assertEquals(main.getString(R.string.Mins_5), text(R.id.tv_stop_delay));

        tap(R.id.rl_turn_on_screen);
        Intent intent = nextStarted(main, TurnOnScreenActivity.class);
        ActivityController<TurnOnScreenActivity> turnOn = Robolectric.buildActivity(TurnOnScreenActivity.class, intent).setup();
        // The Shake choice is stored as 6 as soon as it is tapped. Closing the chooser and idling
        // lets the tab's label change to Shake.
        turnOn.get().findViewById(R.id.tv_shake).performClick();
        assertEquals(6, AppUtils.getTurnOnScreen());
        turnOn.pause().stop().destroy();
        TestSupport.idle(10);
        assertEquals(main.getString(R.string.Shake), text(R.id.tv_turn_on_screen));

        tap(R.id.rl_stop_delay);
        intent = nextStarted(main, StopDelayActivity.class);
        ActivityController<StopDelayActivity> stopDelay = Robolectric.buildActivity(StopDelayActivity.class, intent).setup();
        // Unlike the turn-on chooser, the stop delay is written only when the activity stops. It
        // stays 5 until pause().stop(), and then 30 is stored and shown.
        stopDelay.get().findViewById(R.id.tv_30).performClick();
        assertEquals(5, AppUtils.getStopDelay());
        stopDelay.pause().stop();
        TestSupport.idle(10);
        assertEquals(30, AppUtils.getStopDelay());
        assertEquals(main.getString(R.string.Mins_30), text(R.id.tv_stop_delay));
    }

    @Test
    public void switchesAndBrightnessBarStoreTheirValues() {
        openSettingsTab();
        // Each switch starts off and one tap turns it on; a second tap on battery turns it off
        // again.
        tap(R.id.iv_key_vibrate);
        tap(R.id.iv_custom_brightness);
        tap(R.id.iv_battery_show);
        assertTrue(AppUtils.isKeyVib());
        assertTrue(AppUtils.isCustomBright());
        assertTrue(AppUtils.isShowBat());
        tap(R.id.iv_battery_show);
        assertFalse(AppUtils.isShowBat());

        SeekBar bar = main.findViewById(R.id.seekbar_custom_bright);
        // Drags the thumb from the middle to three quarters of the width. During the drag the
        // percent label follows the progress, but the stored value stays 0 until ACTION_UP. Ending
        // at 0.75 of the width gives a progress above 50.
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.75f, y, 0));
        int shown = bar.getProgress();
        assertEquals(shown + "%", text(R.id.tv_percent));
        assertEquals(0, AppUtils.getPercentBright());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() * 0.75f, y, 0));
        assertTrue(shown > 50);
        assertEquals(shown, AppUtils.getPercentBright());
    }

    @Test
    public void rowsOpenLanguagePolicyShareAndRateUntilRated() {
        openSettingsTab();
        tap(R.id.rl_language);
        nextStarted(main, LanguageActivity.class);
        tap(R.id.rl_policy);
        nextStarted(main, PolicyActivity.class);
        tap(R.id.rl_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with "id=" followed by the package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));

        tap(R.id.rl_rate);
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(3);
        rate.findViewById(R.id.tv_rate_positive).performClick();
        assertEquals(main.getString(R.string.thank_for_rating_us), ShadowToast.getTextOfLatestToast());
        assertTrue(AppUtils.getBoolean("ACTION_RATE_FIVE_START", false));
        assertEquals(View.GONE, main.findViewById(R.id.rl_rate).getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void languageTapSavesReturnsAndTheMainScreenShowsIt() {
        openSettingsTab();
        tap(R.id.rl_language);
        Intent open = nextStarted(main, LanguageActivity.class);
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class, open).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Row 3 of the language list saves "fr" and finishes the language screen.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("fr", ThemeHelper.getLanguage(app));
        assertTrue(activity.isFinishing());

        // Delivering that result makes MainActivity recreate itself, so the controller's current
        // instance is fetched again before the translated tab label is read.
        shadowOf(main).receiveResult(open, shadowOf(activity).getResultCode(), null);
        TestSupport.idle(100);
        main = controller.get(); // the screen was made again
        TextView label = (TextView) ((ViewGroup) main.findViewById(R.id.setting_un)).getChildAt(0);
        assertEquals("Paramètres", label.getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePolicy() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // About shows the version text, and PolicyActivity loads AppUtils.privacyPolicyUrl into
        // its WebView.
        assertEquals("Version : 1.2.2", ((TextView) about.findViewById(R.id.tv_ver)).getText().toString());
        about.findViewById(R.id.tv_policy).performClick();
        Intent intent = nextStarted(about, PolicyActivity.class);
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
        assertEquals(AppUtils.privacyPolicyUrl, shadowOf((WebView) policy.findViewById(R.id.wv_policy)).getLastLoadedUrl());
    }

    @Test
    public void feedbackRefusesEmptyTextAndMailsOtherwise() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle(100);
        tap(R.id.iv_menu); // Home's menu holds the feedback row
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sending with the field empty only shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.send_feedback).performClick();
        assertEquals(main.getString(R.string.Please_send_us_some_feedback), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edt_feedback)).setText("Alarms & timers #1 please");
        dialog.findViewById(R.id.send_feedback).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getData().toString().startsWith("mailto:" + AppUtils.supportEmail));
        // The body is taken from the encoded part after "&body=" and then decoded. The check
        // proves that characters such as & and # in the typed text arrive intact, after a
        // "\nContent: " prefix.
        String body = mail.getData().getEncodedSchemeSpecificPart().split("&body=")[1];
        assertTrue(Uri.decode(body).endsWith("\nContent: Alarms & timers #1 please"));
        assertFalse(dialog.isShowing());
    }
}
