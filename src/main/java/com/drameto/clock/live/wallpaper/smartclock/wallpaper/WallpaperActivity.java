/*
 * Previews the wallpaper clock and sends the user to the system chooser to apply it. When no wall
 * model is stored, onCreate stops early and shows only the no-clock text. Otherwise it adds a
 * configured ClockFaceView to the frame and starts a Runnable that invalidates it every second
 * until onDestroy. The chooser is started for a result, and only RESULT_OK leads on to the success
 * screen.
 */
package com.drameto.clock.live.wallpaper.smartclock.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drameto.clock.live.wallpaper.smartclock.MyActivity.SetClockSuccessActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyService.LiveWallpaper;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.welvora.ads.util.AppOpenManager;

import java.util.Date;

import app.clock.data.AppUtils;
import app.clock.face.ClockFaceView;
import base.BaseActivity;
import theme.ThemeHelper;

/**
 * The Wallpaper tab's tile: shows the wallpaper clock (the stored wall model, drawn by
 * ClockFaceView as the live wallpaper draws it, once a second) and sets LiveWallpaper through the
 * system live-wallpaper chooser. With no wall model stored yet there is nothing to show or set.
 */
public class WallpaperActivity extends BaseActivity {
    /**
     * The request code checked in onActivityResult.
     */
    private static final int REQUEST_LIVE_WALLPAPER = 111;

    private ClockFaceView clockFaceView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself, so the one post in onCreate keeps it running until onDestroy removes it.
     */
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            // Only schedules a redraw; the view draws on the next frame.
            clockFaceView.invalidate();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_wallpaper);
        AppUtils.hideSystemUi(this);

        FrameLayout clockFrame = findViewById(R.id.fl_clock);
        TextView noClockText = findViewById(R.id.tv_no_clock);
        TextView setWallpaper = findViewById(R.id.tv_set_wallpaper);

        // Returning here leaves clockFaceView null and posts no redraw, so onDestroy's
        // removeCallbacks has nothing to remove.
        if (AppUtils.getCustomClockModelWall(this) == null) {
            noClockText.setVisibility(View.VISIBLE);
            setWallpaper.setVisibility(View.GONE);
            return;
        }

        clockFaceView = new ClockFaceView(this);
        // ClockFaceView draws nothing until configured, and as a RelativeLayout it is skipped
        // when drawn unless told it draws itself.
        clockFaceView.configure(0, 0, 0, new Date(), new Paint(Paint.ANTI_ALIAS_FLAG), new int[0], false);
        clockFaceView.setWillNotDraw(false);
        clockFrame.addView(clockFaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Starts the one-second loop; the first run comes on a later turn of the main looper, not
        // inside onCreate.
        handler.post(redraw);

        setWallpaper.setOnClickListener(view -> {
            // Registered with the app-open manager before leaving for the chooser, the same call
            // made before the success screen opens.
            AppOpenManager.getInstance().disableAppResumeWithActivity(WallpaperActivity.class);
            // Opens the system live wallpaper chooser with LiveWallpaper preselected.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(this, LiveWallpaper.class));
            // The chooser reports back through onActivityResult with REQUEST_LIVE_WALLPAPER.
            startActivityForResult(intent, REQUEST_LIVE_WALLPAPER);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK keeps the user on this screen.
        if (requestCode == REQUEST_LIVE_WALLPAPER && resultCode == Activity.RESULT_OK) {
            AppOpenManager.getInstance().disableAppResumeWithActivity(SetClockSuccessActivity.class);
            openActivity(new Intent(this, SetClockSuccessActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the loop, so the Runnable, which refers to this activity, is no longer held by the
        // main handler.
        handler.removeCallbacks(redraw);
    }
}
