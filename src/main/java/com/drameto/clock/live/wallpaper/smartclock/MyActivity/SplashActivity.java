/*
 * Runs the launch screen: it draws the current time and date plus a progress ring, asks for ad
 * consent, and then forwards the user to LanguageStartActivity. After consent succeeds, the flow
 * runs loadRemoteConfig, then optionally applyDefaultSettings, then initAdmobApi, and finally
 * showSplashAd, which hands both callbacks to AdsSplash. When consent reports no ad network, a
 * 5-second delayed post takes the same exit. Every exit, whether an ad callback, a tap on the
 * start text, the fallback or an error, ends in goToLanguageScreen. The handler, splashTimer and
 * the deferred-show flag are shared between the consent flow and the lifecycle methods.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.welvora.ads.callback.AdCallback;
import com.welvora.ads.callback.ApiCallBack;
import com.welvora.ads.callback.InterCallback;
import com.welvora.ads.service.AdmobApi;
import com.welvora.ads.util.Admob;
import com.welvora.ads.util.AdsConsentManager;
import com.welvora.ads.util.AdsSplash;
import com.welvora.ads.util.AppOpenManager;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.language.LanguageStartActivity;

import ads.interstitial.InterstitialAdManager;
import base.BaseActivity;
import config.ConfigHelper;
import config.PermissionHelper;
import theme.ThemeHelper;
import app.clock.data.AppUtils;

import me.tankery.lib.circularseekbar.CircularSeekBar;

public class SplashActivity extends BaseActivity {
    TextView timeText;


    TextView dateText;


    CircularSeekBar progressRing;
    TextView startSplashText;
    TextView adsText;
    ProgressBar progressBar;
    Handler handler;

    /**
     * Set by showSplashAd when the ad is ready but the app process is not yet resumed. onResume
     * then shows the ad once and clears the flag.
     */
    Boolean showSplashOnResume = false;
    private AdsSplash adsSplash;
    /**
     * Both callbacks have the same body, so the splash ad and the interstitial lead to the
     * language screen by the same path. interCallback also serves as the 5-second fallback in
     * onCreate.
     */
    private final AdCallback adCallback = new AdCallback() {
        @Override
        public void onNextAction() {
            super.onNextAction();
            goToLanguageScreen();
        }
    };
    private final InterCallback interCallback = new InterCallback() {
        @Override
        public void onNextAction() {
            super.onNextAction();
            goToLanguageScreen();

        }
    };
    private String getFormattedDate() {
        // This assumes a day-first "dd/MM..." string, so "07/03" gives day "07" and month "03",
        // and the result is the Mar string plus " 07". The leading zero of the day is kept.
        String[] dateParts = AppUtils.getCurrentDateShort().split("/");
        String day = dateParts[0];
        String month = dateParts[1];

        String monthName = switch (month) {
            case "01" -> getString(R.string.Jan);
            case "02" -> getString(R.string.Feb);
            case "03" -> getString(R.string.Mar);
            case "04" -> getString(R.string.Apr);
            case "05" -> getString(R.string.May);
            case "06" -> getString(R.string.Jun);
            case "07" -> getString(R.string.Jul);
            case "08" -> getString(R.string.Aug);
            case "09" -> getString(R.string.Sept);
            case "10" -> getString(R.string.Oct);
            case "11" -> getString(R.string.Nov);
            case "12" -> getString(R.string.Dec);
            default -> null;
        };
        // unknown month: no date text at all
        return monthName == null ? "" : monthName + " " + day;
    }

    private void loadRemoteConfig() {
        // Both branches end in initAdmobApi. A true result first copies the fetched values into
        // local storage, and any failure or false result skips that step.
        ConfigHelper.fetchRemoteConfig(task -> {
            if (task.isSuccessful()) {
                Boolean result = task.getResult();
                if (result != null && result) {
                    applyDefaultSettings();
                } else {
                    initAdmobApi();
                }
            } else {
                initAdmobApi();
            }
            // This runs after the branch. On the success path, applyDefaultSettings has already
            // stored the freshly fetched KEY_I value before it is read back here.
            Admob.getInstance().setTimeInterval(PermissionHelper.getLong(this, PermissionHelper.KEY_I));
        });
    }
    private void initAdmobApi() {
        String urlApi = "http://ads-config.example";
        String packageName = getString(R.string.app_id);

        // onReady is the only route from the ad API to showSplashAd.
        AdmobApi.getInstance().init(this, urlApi, packageName, new ApiCallBack() {
            @Override
            public void onReady() {
                super.onReady();
                showSplashAd();
            }
        });
    }
    private void onStartClick(View view) {
        goToLanguageScreen();
    }

    /**
     * The timer is cancelled first so its ticks stop touching the ring of an activity that is
     * finishing. This can be reached from either ad callback, the start text, or the 5 s fallback;
     * only the first of them opens the language screen.
     */
    private void goToLanguageScreen() {
        if (isFinishing()) {
            return;
        }
        splashTimer.cancel();
        progressRing.setProgress(100f);
        Intent intent = new Intent(SplashActivity.this, LanguageStartActivity.class);
        startActivity(intent);
        finish();
    }

    private void applyDefaultSettings() {
        // Each remote value is copied into local storage under the same key. Later reads such as
        // showSplashAd and ViewClockHomeActivity's native ad go through PermissionHelper rather
        // than ConfigHelper.
        PermissionHelper.saveString(this, PermissionHelper.KEY_A, ConfigHelper.getStringValue(PermissionHelper.KEY_A));
        PermissionHelper.saveString(this, PermissionHelper.KEY_B, ConfigHelper.getStringValue(PermissionHelper.KEY_B));
        PermissionHelper.saveString(this, PermissionHelper.KEY_C, ConfigHelper.getStringValue(PermissionHelper.KEY_C));
        PermissionHelper.saveString(this, PermissionHelper.KEY_D, ConfigHelper.getStringValue(PermissionHelper.KEY_D));
        PermissionHelper.saveString(this, PermissionHelper.KEY_E, ConfigHelper.getStringValue(PermissionHelper.KEY_E));
        PermissionHelper.saveString(this, PermissionHelper.KEY_F, ConfigHelper.getStringValue(PermissionHelper.KEY_F));
        PermissionHelper.saveString(this, PermissionHelper.KEY_G, ConfigHelper.getStringValue(PermissionHelper.KEY_G));
        PermissionHelper.saveString(this, PermissionHelper.KEY_H, ConfigHelper.getStringValue(PermissionHelper.KEY_H));
        PermissionHelper.saveInt(this, PermissionHelper.KEY_I, ConfigHelper.getIntValue(PermissionHelper.KEY_I));
        PermissionHelper.saveInt(this, PermissionHelper.KEY_J, ConfigHelper.getIntValue(PermissionHelper.KEY_J));
        PermissionHelper.saveString(this, PermissionHelper.KEY_K, ConfigHelper.getStringValue(PermissionHelper.KEY_K));
        PermissionHelper.saveString(this, PermissionHelper.KEY_L, ConfigHelper.getStringValue(PermissionHelper.KEY_L));
        PermissionHelper.saveString(this, PermissionHelper.KEY_M, ConfigHelper.getStringValue(PermissionHelper.KEY_M));
        PermissionHelper.saveString(this, PermissionHelper.KEY_N, ConfigHelper.getStringValue(PermissionHelper.KEY_N));
        PermissionHelper.saveString(this, PermissionHelper.KEY_O, ConfigHelper.getStringValue(PermissionHelper.KEY_O));
        PermissionHelper.saveString(this, PermissionHelper.KEY_P, ConfigHelper.getStringValue(PermissionHelper.KEY_P));
        PermissionHelper.saveString(this, PermissionHelper.KEY_Q, ConfigHelper.getStringValue(PermissionHelper.KEY_Q));
        PermissionHelper.saveString(this, PermissionHelper.KEY_R, ConfigHelper.getStringValue(PermissionHelper.KEY_R));
        PermissionHelper.saveString(this, PermissionHelper.KEY_S, ConfigHelper.getStringValue(PermissionHelper.KEY_S));
        // KEY_A, just stored, decides whether app-open ads may appear when the app returns to the
        // foreground.
        if (!PermissionHelper.getBoolean(this, PermissionHelper.KEY_A)) {
            AppOpenManager.getInstance().disableAppResume();
        } else {
            AppOpenManager.getInstance().enableAppResume();
        }
        long intervalConfig = PermissionHelper.getLong(this, PermissionHelper.KEY_J);
        // A negative value leaves InterstitialAdManager.minInterval at whatever it held before.
        if (intervalConfig >= 0) {
            InterstitialAdManager.minInterval = intervalConfig;
        }
        initAdmobApi();
    }


    private void showSplashAd() {
        try {
            String rateAoaSplash = PermissionHelper.getString(this, PermissionHelper.KEY_S);
            Log.d("AdmobLog", "rateAoaInterSplash: " + rateAoaSplash);
            // An empty stored rate falls back to "30_70", so AdsSplash always receives a non-empty
            // rate string.
            if (rateAoaSplash.isEmpty()){
                rateAoaSplash = "30_70";
            }

            boolean isShowOpenSplash = PermissionHelper.getBoolean(this, PermissionHelper.KEY_R);
            boolean isShowInterSplash = PermissionHelper.getBoolean(this, PermissionHelper.KEY_H);

            adsSplash = AdsSplash.init(isShowInterSplash, isShowOpenSplash, rateAoaSplash);
            // The ad is shown only while the app process is in the foreground; otherwise the show
            // is deferred to onResume through showSplashOnResume.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                adsSplash.showAdsSplashApi(this, adCallback, interCallback);
            } else {
                showSplashOnResume = true;
            }

            Log.d("AdmobLog", "isShowOpenSplash: " + isShowOpenSplash);
            Log.d("AdmobLog", "isShowInterSplash: " + isShowInterSplash);
            Log.d("AdmobLog", "rateAoaInterSplash: " + rateAoaSplash);
        } catch (Exception e) {
            e.printStackTrace();
            goToLanguageScreen();
        }

    }
    @Override
    public void onBackPressed() {
        // This closes every activity in the task instead of only the splash.
        finishAffinity();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stops the app-open ad from appearing over the splash itself.
        AppOpenManager.getInstance().disableAppResumeWithActivity(SplashActivity.class);

        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_splash);
        AppUtils.hideSystemUi(this);
        // A launcher tap on a task that already has activities lands here without this activity
        // being the task root. Finishing at once brings the existing task forward instead of
        // rerunning the splash and ads.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            finish();
            return;
        }
        // The handler exists only to carry the 5-second fallback, and onStop clears it.
        handler = new Handler();
        timeText = findViewById(R.id.tv_time);
        dateText = findViewById(R.id.tv_date);
        progressRing = findViewById(R.id.circular);
        startSplashText = findViewById(R.id.tv_start_splash);
        adsText = findViewById(R.id.tv_ads);
        progressBar = findViewById(R.id.splash_progress);
        // This assumes "HH:mm". For example, "09:41" becomes "09" and "41" on two lines.
        String[] timeParts = AppUtils.getCurrentTime24h().split(":");
        timeText.setText(timeParts[0] + "\n" + timeParts[1]);
        dateText.setText(getFormattedDate());
        startSplashText.setOnClickListener(this::onStartClick);
        // The splash start time goes to InterstitialAdManager as a timestamp in milliseconds.
        InterstitialAdManager.startTime = System.currentTimeMillis();
        new AdsConsentManager(this).requestUMP(
                false,
                "CE6C3947902FC873E0580D780CF88C15",
                true,
                new AdsConsentManager.UMPResultListener() {
                    @Override
                    public void onCheckUMPSuccess(boolean isFanAvailable) {
                        Log.d("fkadsofkados", "onCheckUMPSuccess: ");
                        Admob.getInstance().initAdmod(getBaseContext());
                        if (isFanAvailable) {
                            // AppOpenManager is initialised here, so the exclusion made at the top
                            // of onCreate is repeated on the fresh setup.
                            AppOpenManager.getInstance().init(getApplication(), getString(R.string.appopen_resume));
                            AppOpenManager.getInstance().disableAppResumeWithActivity(SplashActivity.class);
                            loadRemoteConfig();
                        } else {
                            // When no ad network is available, the screen waits 5 s and then
                            // leaves as if an interstitial had closed. This post is removed if
                            // onStop runs first.
                            handler.postDelayed(interCallback::onNextAction, 5000);
                        }
                    }
                }
        );

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppOpenManager.getInstance().disableAppResumeWithActivity(getClass());
        // adsSplash stays null until showSplashAd has run, so early resumes only restart the ring.
        if (adsSplash != null) {
            if (showSplashOnResume) {
                showSplashOnResume = false;
                adsSplash.showAdsSplashApi(this, adCallback, interCallback);
            } else {
                // When no show is pending, AdsSplash is given a chance to retry or advance after
                // an ad that failed while the activity was in the background.
                adsSplash.onCheckShowSplashWhenFail(this, adCallback, interCallback);
            }
        }
        // The ring restarts from 0 on every resume, so a return from the background replays the
        // animation.
        progressRing.setProgress(0f);
        splashTimer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the handler drops the pending 5-second fallback if the user leaves before it
        // fires.
        handler.removeCallbacksAndMessages(null);
        splashTimer.cancel();
    }

    /**
     * Over 1.5 s with 200 ms ticks, each tick adds 10, so three ticks show 30. The ring only
     * reaches 100 when goToLanguageScreen sets it.
     */
    CountDownTimer splashTimer = new CountDownTimer(1500, 200) {
        @Override
        public void onTick(long millisUntilFinished) {
            progressRing.setProgress(progressRing.getProgress()+10);

        }

        @Override
        public void onFinish() {

        }
    };

}
