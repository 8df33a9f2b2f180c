/*
 * Holds helpers the Robolectric tests call: resetting and attaching the process lifecycle owner,
 * clearing the shared alarm database, and moving the paused main looper forward. It also checks a
 * closed screen stops updating, and reads back the next started activity. Static singletons
 * outlive each test's application, so they are reset through reflection before use. Every helper
 * acts on the main looper or on an activity's shadow.
 */
package com.drameto.clock.live.wallpaper.smartclock;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.drameto.clock.live.wallpaper.smartclock.Database.AlarmDatabase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** What the tests share: the host's setup and a look at the screen an activity opened. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Runs the manifest's lifecycle provider, which Robolectric, unlike a device, does not run. The
     * process owner is a static singleton that outlives each test's application, so its activity
     * counts start again from a new process's values first.
     */
    public static void installProcessLifecycle() {
        // The owner is read before its fields are set, and only then attached below; reversed, the
        // provider would attach an owner still holding the last test's counts.
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        try {
            // Each pair is a private field name and the value a new owner starts with: no started
            // or resumed activities, and pause and stop already sent. The field's type decides
            // whether the text is parsed as an int or a boolean.
            for (String[] field : new String[][]{{"mStartedCounter", "0"}, {"mResumedCounter", "0"},
                    {"mPauseSent", "true"}, {"mStopSent", "true"}}) {
                Field f = ProcessLifecycleOwner.class.getDeclaredField(field[0]);
                f.setAccessible(true);
                if (f.getType() == int.class) {
                    f.setInt(owner, Integer.parseInt(field[1]));
                } else {
                    f.setBoolean(owner, Boolean.parseBoolean(field[1]));
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field makes every caller fail at once rather than run with
            // stale counts.
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    /** Closes the shared database so that the next test opens its own. */
    public static void resetDatabase() throws Exception {
        // The singleton is read from the static field "instance", closed if set, then cleared, so
        // the next access builds a new one.
        Field field = AlarmDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        AlarmDatabase db = (AlarmDatabase) field.get(null);
        if (db != null) {
            db.close();
        }
        field.set(null, null);
    }

    public static void idle(long millis) {
        // Runs every main-looper task that falls due within the time given. With zero it runs only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Closes the screen and asserts that the text it kept up to date is written no more. */
    public static void assertStopsWhenClosed(ActivityController<?> screen, TextView shown) {
        // The text is cleared after destroy, so any update still scheduled after two seconds would
        // write it again and fail the check.
        screen.destroy();
        shown.setText("");
        idle(2000);
        org.junit.Assert.assertEquals("", shown.getText().toString());
    }

    /** The next screen the activity started, asserted to be of the given class. */
    public static Intent nextStarted(Activity activity, Class<?> expected) {
        // Each call takes the next recorded start off the shadow's queue, so repeated calls see
        // successive starts.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
