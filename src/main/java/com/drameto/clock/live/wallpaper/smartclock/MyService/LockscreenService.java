/*
 * Foreground service that keeps a screen-on and screen-off broadcast receiver alive while it runs.
 * onCreate posts an ongoing notification, whose channel is created first on Android O and later.
 * onStartCommand registers ScreenEventReceiver once, and onDestroy unregisters it.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyService;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import app.screen.ScreenEventReceiver;

import com.drameto.clock.live.wallpaper.smartclock.MyActivity.MainActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;

public class LockscreenService extends Service {
    private BroadcastReceiver screenReceiver;

    /**
     * Channels exist only from Android O. The id "lock_service" must match the one given to the
     * builder, and creating an existing channel again is harmless.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("lock_service", "Allow putting screen overlay", importance);
            channel.setDescription("");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void startForegroundNotification(RemoteViews view) {
        createNotificationChannel();
        // The notification body is the custom RemoteViews passed in, not standard title and text.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "lock_service")
                .setSmallIcon(R.drawable.ic_launcher_background)
                .setContent(view);

        builder.setOngoing(true);
        Intent resultIntent = new Intent(this, MainActivity.class);
        // The stack builder puts the parents declared for MainActivity under it, so a tap on the
        // notification opens MainActivity with a proper back stack. Recent Android versions
        // require a mutability flag, hence FLAG_IMMUTABLE.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(resultPendingIntent);
        try {
            // An exception here is printed and swallowed, so onCreate still returns and the
            // service runs without foreground status.
            startForeground(1000, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification_0);
        startForegroundNotification(remoteViews);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only if onStartCommand ran, so a service destroyed before any start
        // skips the unregister.
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Screen on/off broadcasts reach only receivers registered at runtime, so registration is
        // done here, once: a later start keeps the receiver already registered.
        if (screenReceiver == null) {
            final IntentFilter theFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            theFilter.addAction(Intent.ACTION_SCREEN_OFF);

            screenReceiver = new ScreenEventReceiver();
            registerReceiver(screenReceiver, theFilter);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which registers
        // the receiver again.
        return START_STICKY;
    }
}
