/*
 * Runs the clock wallpaper. Each engine keeps one ClockFaceView off-screen and draws it onto the
 * surface every second. The visibility and surface callbacks start the loop through drawFrame, and
 * drawFrame reschedules itself only while visible, so hiding the wallpaper or destroying the
 * surface stops it. Every call first removes any pending frame, so at most one frame is queued at
 * a time.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyService;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Date;

import app.clock.data.AppUtils;
import app.clock.face.ClockFaceView;

/**
 * The live wallpaper: the wallpaper clock saved as customClockModelWall, drawn by ClockFaceView
 * onto the wallpaper surface once a second while the wallpaper is visible.
 */
public class LiveWallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // Each request gets a new engine with its own handler loop and clock view.
        return new ClockEngine();
    }

    class ClockEngine extends Engine {
        /**
         * Uses the main looper, so frames are drawn on the same thread the engine callbacks run
         * on.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * A single Runnable instance is kept so that removeCallbacks can find the frame already
         * posted.
         */
        private final Runnable drawRunner = this::drawFrame;
        private ClockFaceView clockFaceView;
        /**
         * Gates the rescheduling in drawFrame; written by onVisibilityChanged and cleared when the
         * surface goes.
         */
        private boolean visible;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // ClockFaceView is never attached to a window: it reads the saved clock itself on
            // every draw and is drawn here explicitly, after configure has given it its paint.
            clockFaceView = new ClockFaceView(LiveWallpaper.this);
            clockFaceView.configure(0, 0, 0, new Date(), new Paint(Paint.ANTI_ALIAS_FLAG), null, false);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                // Draws at once rather than a second later, which also starts the loop again.
                drawFrame();
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Redraws at the new size; while visible this also restarts the one-second loop.
            drawFrame();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Cleared so that nothing reschedules a frame for a surface that is gone.
            visible = false;
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(drawRunner);
        }

        /**
         * Draws one frame and, while visible, the next one a second later. Nothing is drawn until
         * a wallpaper clock has been saved (the digital viewer opens the chooser without saving
         * one), since ClockFaceView needs it.
         */
        private void drawFrame() {
            // Drops any queued frame, so calls from several callbacks don't stack into two loops.
            handler.removeCallbacks(drawRunner);
            SurfaceHolder holder = getSurfaceHolder();
            if (AppUtils.getCustomClockModelWall(LiveWallpaper.this) != null) {
                // lockCanvas may return null, for example while the surface is not ready; that
                // frame is skipped and the loop goes on.
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    try {
                        clockFaceView.draw(canvas);
                    } finally {
                        // In finally, so the canvas is posted and released even if drawing throws.
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
            if (visible) {
                handler.postDelayed(drawRunner, 1000);
            }
        }
    }
}
