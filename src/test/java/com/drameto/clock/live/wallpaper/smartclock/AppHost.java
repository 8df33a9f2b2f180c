/*
 * Walks the app from SplashActivity towards MainActivity, one activity per step, printing and
 * screenshotting each screen. On each screen it first waits for the activity to start another.
 * Only if nothing starts does it tap the first visible primary button and wait again. A started
 * intent becomes the next activity through its component class name. The loop ends at MainActivity
 * or after 20 steps, and the final screen is saved as step 99.
 */
package com.drameto.clock.live.wallpaper.smartclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drameto.clock.live.wallpaper.smartclock.MyActivity.MainActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The host's part of the start command (see README): Robolectric launches SplashActivity and the
 * app runs its own flow. Each screen that shows is printed with its texts and saved as a PNG in
 * target/screens; where a screen waits for the user, its primary button is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /**
     * The order matters: tapPrimaryButton clicks the first of these ids that is shown and ignores
     * the rest.
     */
    private static final int[] PRIMARY_BUTTONS = {R.id.btn_done, R.id.tv_next, R.id.btn_continue};

    @Test
    public void start() throws Exception {
        TestSupport.installProcessLifecycle();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The 20-step cap stops a flow that never reaches MainActivity. When no intent comes even
        // after a tap, the same activity is shown again on the next step.
        for (int step = 0; step < 20 && !(activity instanceof MainActivity); step++) {
            show(activity, step);
            Intent next = waitForNextScreen(activity);
            if (next == null) {
                tapPrimaryButton(activity);
                next = waitForNextScreen(activity);
            }
            if (next != null) {
                // The class comes from the component's class name, and the started intent itself
                // is passed on so the new screen receives its extras.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
        show(activity, 99);
    }

    /**
     * Polls up to 30 times, idling the main looper 500 ms between polls, which gives a screen 15 s
     * of simulated time to move on. getNextStartedActivity consumes each intent, so one with no
     * component is dropped and polling continues.
     */
    private static Intent waitForNextScreen(Activity activity) {
        for (int i = 0; i < 30; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return null;
    }

    private static void tapPrimaryButton(Activity activity) {
        for (int id : PRIMARY_BUTTONS) {
            View button = activity.findViewById(id);
            if (button != null && button.isShown()) {
                System.out.println("  tap: " + activity.getResources().getResourceEntryName(id));
                button.performClick();
                return;
            }
        }
    }

    /**
     * The decor view is measured and laid out at exactly 1080x1920 before drawing, so every PNG
     * has that size whatever the window had. The step prefix keeps files in order and apart when
     * one activity shows twice.
     */
    private static void show(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        Set<String> texts = new LinkedHashSet<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " shows " + texts);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + step + "-" + activity.getClass().getSimpleName() + ".png");
        // mkdirs creates the folder on the first screenshot. Its result is ignored, so an existing
        // folder is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }

    /**
     * Stops at any view that isn't shown, which also drops every child of a hidden parent. The
     * LinkedHashSet keeps first-seen order without duplicates, and line breaks become spaces so a
     * screen prints on one line.
     */
    private static void collectTexts(View view, Set<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
