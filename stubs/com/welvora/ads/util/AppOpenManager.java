// Stand-in for the ad wrapper's AppOpenManager (com.welvora.ads, not served), which shows an
// app-open ad when the app comes back to the front. No ad is shown here; it only keeps the state
// its callers set: the ad id it was started with, whether resume ads are on, and the activities
// they are turned off for.
package com.welvora.ads.util;

import android.app.Application;

import java.util.HashSet;
import java.util.Set;

public class AppOpenManager {
    private static AppOpenManager instance;

    private Application application;
    private String appResumeAdId;
    private boolean appResumeEnabled = true;
    private final Set<Class<?>> disabledAppResumeList = new HashSet<>();

    public static AppOpenManager getInstance() {
        if (instance == null) {
            instance = new AppOpenManager();
        }
        return instance;
    }

    public void init(Application application, String appResumeAdId) {
        this.application = application;
        this.appResumeAdId = appResumeAdId;
    }

    public void enableAppResume() {
        appResumeEnabled = true;
    }

    public void disableAppResume() {
        appResumeEnabled = false;
    }

    public void disableAppResumeWithActivity(Class<?> activityClass) {
        disabledAppResumeList.add(activityClass);
    }
}
