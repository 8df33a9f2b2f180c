/*
 * Reacts to screen-off, screen-on and boot-completed broadcasts by writing the system screen
 * brightness and then starting ClockActivity. The brightness is the custom percentage scaled to
 * 0–255 when custom brightness is enabled, otherwise a fixed 180.
 */
package app.screen;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.drameto.clock.live.wallpaper.smartclock.ClockActivity;

import app.clock.data.AppUtils;

public class ScreenEventReceiver extends BroadcastReceiver {
    Intent intent;

    private void launchClock(Context context) {
        if (AppUtils.isCustomClockHome()) {
            intent = new Intent(context, ClockActivity.class);
        } else {
            intent = new Intent(context, ClockActivity.class);
        }
        // A broadcast receiver's context is not an activity, so starting an activity from it needs
        // a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (AppUtils.isCustomBright()) {
            // Integer math scales the percent to 0–255, e.g. 50 becomes 50*255/100 = 127.
            setBrightness(AppUtils.getPercentBright() * 255 / 100, context);
        } else {
            setBrightness(180, context);
        }
        context.startActivity(intent);
    }

    /**
     * Clamps to 0–255 before writing, so a percentage such as 120 (306) is stored as 255.
     */
    public void setBrightness(int brightness, Context context) {

        // constrain the value of brightness
        if (brightness < 0) {
            brightness = 0;
        } else if (brightness > 255) {
            brightness = 255;
        }
        ContentResolver cResolver = context.getApplicationContext().getContentResolver();
        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) || intent.getAction().equals(Intent.ACTION_SCREEN_ON) || intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            System.out.println("service intent");
            launchClock(context);
        }
    }
}
