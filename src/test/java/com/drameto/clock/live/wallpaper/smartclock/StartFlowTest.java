/*
 * Walks the start screens in their order: splash, language choice, intro, permissions and the main
 * screen with its tabbed pages. Each test builds one screen with Robolectric, acts on its views,
 * and uses TestSupport.nextStarted to check which screen it opened and to take that intent. Some
 * tests then build the next screen from that intent. First-run state is kept in AppUtils
 * (setWentToMain, hasWentToMain) and ThemeHelper's saved language. These values decide which
 * screen comes next and which language and order the lists show.
 */
package com.drameto.clock.live.wallpaper.smartclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Intro.IntroActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.MainActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.SplashActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.permission.PermissionActivity;
import com.drameto.clock.live.wallpaper.smartclock.language.LanguageStartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.clock.data.AppUtils;
import theme.ThemeHelper;

/** The start screens and the main screen's pages. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Runs before every test, so each one gets a process lifecycle owner that has been reset and
     * attached to its own fresh application.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.installProcessLifecycle();
    }

    @Test
    public void splashShowsTimeAndDateThenRunsItsFlowToTheLanguageScreen() {
        // The time is read before the splash is built, and the expected strings below are
        // formatted from it.
        Date now = new Date();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The splash shows the time as 24-hour hour and minute on two lines, for example "09\n41".
        String[] time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now).split(":");
        assertEquals(time[0] + "\n" + time[1], ((TextView) splash.findViewById(R.id.tv_time)).getText().toString());
        // Only the end of the date text is fixed: a space, then the two-digit day of the month.
        String date = new SimpleDateFormat("dd", Locale.getDefault()).format(now);
        assertTrue(((TextView) splash.findViewById(R.id.tv_date)).getText().toString().endsWith(" " + date));

        // Consent, remote config (no server: the fetch fails), the ad-id lists and no splash ad.
        TestSupport.idle(1000);
        // The splash must also finish, so back from the language screen does not return to it.
        TestSupport.nextStarted(splash, LanguageStartActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashStartTapOpensTheLanguageScreenAndBackClosesTheApp() {
        // Only create() is run, so the timed flow checked above has not begun; the button alone
        // must open the language screen.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        splash.findViewById(R.id.tv_start_splash).performClick();
        TestSupport.nextStarted(splash, LanguageStartActivity.class);

        // A separate splash is used, so back is tested on one that has started nothing.
        SplashActivity other = Robolectric.buildActivity(SplashActivity.class).create().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void languageDoneSavesTheTappedLanguageAndOpensTheIntro() {
        LanguageStartActivity activity = Robolectric.buildActivity(LanguageStartActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Without a measure and layout the list has no view holders, and the lookups below would
        // return null; 4000 px is tall enough for all seven rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // The rows are English, Hindi, Spanish, French, Portuguese, Indonesian, German.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        activity.findViewById(R.id.btn_done).performClick();

        // Row 3 in the listed order is French, saved as the code "fr".
        assertEquals("fr", ThemeHelper.getLanguage(activity));
        TestSupport.nextStarted(activity, IntroActivity.class);
    }

    @Test
    @Config(qualifiers = "de")
    public void firstRunListsTheDeviceLanguageFirstAndTheChosenOneShowsNext() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idle(1000);
        // The started intent is used to build the language screen, so any extras the splash set
        // reach it.
        Intent start = TestSupport.nextStarted(splash, LanguageStartActivity.class);
        LanguageStartActivity activity = Robolectric.buildActivity(LanguageStartActivity.class, start).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_language_name);
        assertEquals("German", first.getText().toString());
        // The first row carries the selected border, so the device language is also preselected.
        assertEquals(R.drawable.border_bg_select_item_language, shadowOf(first.getBackground()).getCreatedFromResId());

        // German first, then English, Hindi, Spanish, ...
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        activity.findViewById(R.id.btn_done).performClick();
        Intent intro = TestSupport.nextStarted(activity, IntroActivity.class);
        IntroActivity next = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        assertEquals("Siguiente", ((TextView) next.findViewById(R.id.tv_next)).getText().toString());
    }

    @Test
    public void introGetStartedOpensPermissionsOnFirstRunElseTheMainScreen() {
        IntroActivity first = Robolectric.buildActivity(IntroActivity.class).setup().get();
        TextView next = first.findViewById(R.id.tv_next);
        // Two taps move the intro from page 0 to page 2, the last page, where the button becomes
        // Get Started.
        next.performClick();
        next.performClick();
        assertEquals(2, ((ViewPager) first.findViewById(R.id.viewpager_intro)).getCurrentItem());
        assertEquals(first.getString(R.string.Get_Started), next.getText().toString());
        next.performClick();
        TestSupport.nextStarted(first, PermissionActivity.class);

        // Marks the main screen as reached, so the same three taps now skip the permission screen.
        AppUtils.setWentToMain();
        IntroActivity later = Robolectric.buildActivity(IntroActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            later.findViewById(R.id.tv_next).performClick();
        }
        TestSupport.nextStarted(later, MainActivity.class);
    }

    @Test
    public void permissionSwitchesReflectTheGrantsAndContinueOpensTheMainScreen() {
        // Overlay permission is granted before the screen is built, so the switch starts checked.
        ShadowSettings.setCanDrawOverlays(true);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertTrue(((SwitchCompat) activity.findViewById(R.id.switch_overlay)).isChecked());

        // A tap on the switch still sends the user to the overlay settings page, even when
        // permission is held.
        activity.findViewById(R.id.switch_overlay).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());

        assertFalse(AppUtils.hasWentToMain());
        activity.findViewById(R.id.btn_continue).performClick();
        // Continue records the visit to the main screen before opening it, and later intros read
        // that flag.
        assertTrue(AppUtils.hasWentToMain());
        TestSupport.nextStarted(activity, MainActivity.class);
    }

    @Test
    public void mainShowsHomeOrTheAlarmPageAndTabsSwitchPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager2 pager = main.findViewById(R.id.view_pager);
        // With no extra, the pager opens on page 2, the home tab.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_select).getVisibility());

        main.findViewById(R.id.setting).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.setting_select).getVisibility());
        // isShown covers both a hidden marker and one inside a hidden parent.
        assertFalse(main.findViewById(R.id.home_select).isShown());
        main.findViewById(R.id.wallpaper).performClick();
        assertEquals(0, pager.getCurrentItem());

        // The "index" extra picks the starting page, here 1, the alarm tab.
        Intent alarms = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 1);
        MainActivity onAlarms = Robolectric.buildActivity(MainActivity.class, alarms).setup().get();
        assertEquals(1, ((ViewPager2) onAlarms.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, onAlarms.findViewById(R.id.alarm_select).getVisibility());
    }
}
