/*
 * Application.onCreate runs before any activity or service of the process is created, which is why
 * the others can rely on AppUtils being initialised.
 */
package com.drameto.clock.live.wallpaper.smartclock;

import android.app.Application;

import app.clock.data.AppUtils;

/**
 * Opens the app's settings store before any screen, service or the wallpaper reads it.
 */
public class SmartClockApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
    }
}
