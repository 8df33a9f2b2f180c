/*
 * Shows whether the app may draw over other apps and may change system settings, lets the user
 * open the system screen for each, and moves on to the main screen. onCreate reads both
 * permissions and sets the two switches. A tap on a switch opens the matching settings screen with
 * request code 111. On return, onActivityResult reads both permissions again and updates both
 * switches. Continue records the visit in AppUtils, starts MainActivity and closes this screen,
 * while Back finishes the whole task.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.permission;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.welvora.ads.service.AdmobApi;
import com.welvora.ads.util.AppOpenManager;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.MainActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;

import app.clock.data.AppUtils;
import base.BaseActivity;
import binding.PermissionBinding;
import config.PermissionHelper;

public class PermissionActivity extends BaseActivity {
    /**
     * Inflated in onCreate; the ad load and onActivityResult read it, so both depend on onCreate
     * having run first.
     */
    private PermissionBinding binding;
    /**
     * These two flags hold the permission state last read, and are recomputed in onCreate and on
     * each return from a settings screen.
     */
    boolean overlayGranted = false;
    boolean writeSettingsGranted = false;
    /**
     * Granted gives a checked, disabled switch that can't be tapped again; not granted gives an
     * unchecked, enabled switch whose tap opens the settings screen.
     */
    private void setSwitchState(SwitchCompat switchCompat, boolean isValid) {
        if (isValid) {
            switchCompat.setChecked(true);
            switchCompat.setEnabled(false);
        } else {
            switchCompat.setChecked(false);
            switchCompat.setEnabled(true);
        }
    }
    private void hideSystemBars(View decorView) {
        // Sticky immersive mode hides the status and navigation bars, and the two LAYOUT flags lay
        // the content out behind them so it does not shift when a swipe brings them back.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    private void applyImmersiveWindow(Window window) {
        // getWindow can be null before the activity is attached, so the flags are applied only to
        // an existing window.
        if (window != null)
            hideSystemBars(window.getDecorView());
    }
    private void onContinueClick(View v) {
        openMainAndFinish();
    }
    private void loadNativeAd() {
        // The ad goes into the adContainer view of this layout, with the ID list for this screen,
        // two layouts and the style from PermissionHelper.
        showNativeAd(this, this, binding.adContainer, AdmobApi.getInstance().getListIDNativePermission(), R.layout.shimmer_native_lang_start, R.layout.ads_native_language, PermissionHelper.nativeStyle);

    }
    private void openMainAndFinish() {
        // The visit is recorded before MainActivity starts, and finish removes this screen so Back
        // from main does not come back here.
        AppUtils.setWentToMain();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both switches use code 111, so either return re-reads both permissions. resultCode is
        // not used because the state is read from Settings directly.
        if (requestCode == 111) {
            if (!Settings.canDrawOverlays(this)) {
                overlayGranted = false;
            } else {
                overlayGranted = true;
            }
            if (overlayGranted) {
                setSwitchState(binding.switchOverlay, true);
            } else {
                setSwitchState(binding.switchOverlay, false);
            }
            if (!Settings.System.canWrite(this)) {
                writeSettingsGranted = false;
            } else {
                writeSettingsGranted = true;
            }
            if (writeSettingsGranted) {
                setSwitchState(binding.switchWriteSettings, true);
            } else {
                setSwitchState(binding.switchWriteSettings, false);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the task, so Back leaves the
        // app rather than returning to an earlier screen.
        finishAffinity();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PermissionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Continue works whether or not either permission is granted.
        binding.btnContinue.setOnClickListener(this::onContinueClick);
        loadNativeAd();

        // Initial read, so a permission granted earlier already shows as checked and locked.
        if (!Settings.canDrawOverlays(this)) {
            overlayGranted = false;
        } else {
            overlayGranted = true;
        }
        if (!Settings.System.canWrite(this)) {
            writeSettingsGranted = false;
        } else {
            writeSettingsGranted = true;
        }

        if (overlayGranted) {
            setSwitchState(binding.switchOverlay, true);
        } else {
           setSwitchState(binding.switchOverlay, false);
        }
        if (writeSettingsGranted) {
           setSwitchState(binding.switchWriteSettings, true);
        } else {
            setSwitchState(binding.switchWriteSettings, false);
        }
        binding.switchOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // App-resume handling is turned off for this activity before the app goes to the
                // background for the settings screen.
                AppOpenManager.getInstance().disableAppResumeWithActivity(PermissionActivity.class);
                Intent intent =
                        new Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // fromParts gives the URI "package:" plus this package, so the overlay screen
                // opens for this app alone.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 111);
            }
        });


        binding.switchWriteSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppOpenManager.getInstance().disableAppResumeWithActivity(PermissionActivity.class);
                Intent intent =
                        new Intent(
                                Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // Builds the same "package:" URI as a string, scoping the write-settings screen to
                // this app.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 111);
            }
        });



    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bars are hidden again each time the window regains focus, such as after returning
        // from a settings screen, because the flags do not survive the bars being shown.
        if (hasFocus) {
            applyImmersiveWindow(getWindow());
        }
    }
}
