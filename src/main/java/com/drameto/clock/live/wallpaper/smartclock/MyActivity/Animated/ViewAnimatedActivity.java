/*
 * Previews one animated clock style chosen by the "pos" intent extra and lets the user apply it.
 * onCreate picks the matching ViewFlipper child and bindStyle method, which point the shared
 * clockView, dateText, pinText and pinIcon fields at that child's views. The battery and date code
 * that follows writes into whichever child was bound. The set button applies the style only when
 * write-settings and overlay permissions are both held. Otherwise a PermissionDialogFragment
 * reports back through onPermissionResult, which repeats the same preference writes before opening
 * SetClockSuccessActivity.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.Animated;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.welvora.ads.service.AdmobApi;
import com.welvora.ads.util.AppOpenManager;
import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.SetClockSuccessActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.MyVectorClock;

import java.util.Calendar;

import base.BaseActivity;
import app.permission.PermissionDialogFragment;
import config.PermissionHelper;
import theme.ThemeHelper;
import app.clock.data.AppUtils;

public class ViewAnimatedActivity extends BaseActivity {
    private ViewFlipper viewFlipper;
    TextView setButton;
    TextView editButton;
    ImageView backButton;
    /**
     * Created once in onCreate and passed to whichever clock view is bound, so every bindStyle
     * method shares it.
     */
    Calendar calendar;

    ImageView pinIcon;
    TextView pinText;
    TextView dateText;
    /**
     * Raw value of the "pos" extra, default 0; selects the flipper child and is stored as
     * position+1 when the style is applied.
     */
    int position;
    ImageView styleImage;
    MyVectorClock clockView;
    private void openSetClockSuccess(){
        // disableAppResumeWithActivity is called for SetClockSuccessActivity before the launch, so
        // that call has happened by the time the new screen starts.
        AppOpenManager.getInstance().disableAppResumeWithActivity(SetClockSuccessActivity.class);
        openActivity(new Intent(this, SetClockSuccessActivity.class));
    }

    /**
     * bindStyle1 to bindStyle5 differ only in the flipper child id, the preview drawable and the
     * applyAnimatedStyle call. Each overwrites clockView, dateText, pinText, pinIcon and
     * styleImage, so afterwards only the bound child's views are reachable through these fields.
     */
    private void bindStyle1() {
        clockView = (MyVectorClock) viewFlipper.findViewById(R.id.animated_style1).findViewById(R.id.clock);
        dateText=viewFlipper.findViewById(R.id.animated_style1).findViewById(R.id.tv_date);
        pinText=viewFlipper.findViewById(R.id.animated_style1).findViewById(R.id.tv_pin);
        pinIcon=viewFlipper.findViewById(R.id.animated_style1).findViewById(R.id.iv_pin);
        styleImage=viewFlipper.findViewById(R.id.animated_style1).findViewById(R.id.img_style);
        Glide.with(this).load(R.drawable.view_animated_1).into(styleImage);
        clockView.setCalendar(calendar).setDiameter(400).setOpacity(1).setScale(0.8F);
        clockView.setShowSeconds(true);
        // The style call comes after the shared sizing and seconds setup, the same order each
        // bindStyle method uses.
        clockView.applyAnimatedStyle1();
    }

    private void bindStyle2() {
        clockView = (MyVectorClock) viewFlipper.findViewById(R.id.animated_style2).findViewById(R.id.clock);
        dateText=viewFlipper.findViewById(R.id.animated_style2).findViewById(R.id.tv_date);
        pinText=viewFlipper.findViewById(R.id.animated_style2).findViewById(R.id.tv_pin);
        pinIcon=viewFlipper.findViewById(R.id.animated_style2).findViewById(R.id.iv_pin);
        styleImage=viewFlipper.findViewById(R.id.animated_style2).findViewById(R.id.img_style);
        Glide.with(this).load(R.drawable.view_animated_2).into(styleImage);
        clockView.setCalendar(calendar).setDiameter(400).setOpacity(1).setScale(0.8F);
        clockView.setShowSeconds(true);
        clockView.applyAnimatedStyle2();
    }

    private void bindStyle3() {
        clockView =(MyVectorClock) viewFlipper.findViewById(R.id.animated_style3).findViewById(R.id.clock);
        dateText=viewFlipper.findViewById(R.id.animated_style3).findViewById(R.id.tv_date);
        pinText=viewFlipper.findViewById(R.id.animated_style3).findViewById(R.id.tv_pin);
        pinIcon=viewFlipper.findViewById(R.id.animated_style3).findViewById(R.id.iv_pin);
        styleImage=viewFlipper.findViewById(R.id.animated_style3).findViewById(R.id.img_style);
        Glide.with(this).load(R.drawable.view_animated_3).into(styleImage);
        clockView.setCalendar(calendar).setDiameter(400).setOpacity(1).setScale(0.8F);
        clockView.setShowSeconds(true);
        clockView.applyAnimatedStyle3();

    }

    private void bindStyle4() {
        clockView =(MyVectorClock) viewFlipper.findViewById(R.id.animated_style4).findViewById(R.id.clock);
        dateText=viewFlipper.findViewById(R.id.animated_style4).findViewById(R.id.tv_date);
        pinText=viewFlipper.findViewById(R.id.animated_style4).findViewById(R.id.tv_pin);
        pinIcon=viewFlipper.findViewById(R.id.animated_style4).findViewById(R.id.iv_pin);
        styleImage=viewFlipper.findViewById(R.id.animated_style4).findViewById(R.id.img_style);
        Glide.with(this).load(R.drawable.view_animated_4).into(styleImage);
        clockView.setCalendar(calendar).setDiameter(400).setOpacity(1).setScale(0.8F);
        clockView.setShowSeconds(true);
        clockView.applyAnimatedStyle4();
    }

    private void bindStyle5() {
        clockView =(MyVectorClock) viewFlipper.findViewById(R.id.animated_style5).findViewById(R.id.clock);
        dateText=viewFlipper.findViewById(R.id.animated_style5).findViewById(R.id.tv_date);
        pinText=viewFlipper.findViewById(R.id.animated_style5).findViewById(R.id.tv_pin);
        pinIcon=viewFlipper.findViewById(R.id.animated_style5).findViewById(R.id.iv_pin);
        styleImage=viewFlipper.findViewById(R.id.animated_style5).findViewById(R.id.img_style);
        Glide.with(this).load(R.drawable.view_animated_5).into(styleImage);
        clockView.setCalendar(calendar).setDiameter(400).setOpacity(1).setScale(0.8F);
        clockView.setShowSeconds(true);
        clockView.applyAnimatedStyle5();
    }

    /**
     * Callback from PermissionDialogFragment. On grant it writes the same four settings as the
     * direct path in onSetClick; for example, pos 2 stores number style 3. It then opens the
     * success screen. On denial only a toast is shown and nothing is saved.
     */
    private void onPermissionResult(boolean granted) {
        if (granted) {
            AppUtils.setStyleClock(3);
            AppUtils.setNumberStyleClock(position+1);
            AppUtils.setCustomClock(false);
            AppUtils.setCustomClockHome(false);
            openSetClockSuccess();
        } else {
            Toast.makeText(this, R.string.Please_permission, Toast.LENGTH_SHORT).show();
        }
    }

    private void onSetClick(View v) {
        // Both checks must pass; write-settings permission alone or overlay permission alone still
        // routes to the dialog.
        if (Settings.System.canWrite(this) && Settings.canDrawOverlays(this)) {
            // Permissions granted: apply the animated style and open the success screen
            AppUtils.setStyleClock(3);
            AppUtils.setNumberStyleClock(position+1);
            AppUtils.setCustomClock(false);
            AppUtils.setCustomClockHome(false);
            openSetClockSuccess();
        } else {
            // Permission not granted, show dialog
            PermissionDialogFragment dialog = new PermissionDialogFragment();
            // The outcome arrives later through onPermissionResult, so nothing after show depends
            // on it.
            dialog.setListener(this::onPermissionResult);
            dialog.show(getSupportFragmentManager(), "PermissionDialog");
        }
    }

    private void setupNativeAd() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.native_ad_view);
        // Hands the container, the native_view unit id list, a shimmer layout and the ad layout to
        // showNativeAd.
        showNativeAd(this, this, frameLayout, AdmobApi.getInstance().getListIDByName("native_view"), R.layout.shimmer_native_intro, R.layout.ads_native_view, PermissionHelper.nativeStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_view_animated);
        AppUtils.hideSystemUi(this);
        // The ad is set up right after setContentView and needs only native_ad_view, not the
        // flipper or the chosen style.
        setupNativeAd();
        viewFlipper=(ViewFlipper) findViewById(R.id.vf);
        setButton=(TextView) findViewById(R.id.tv_set);
        editButton=(TextView) findViewById(R.id.tv_edit);
        backButton =(ImageView) findViewById(R.id.iv_back);
        calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, 0);
        // A missing extra yields 0, which selects the first style.
        position=getIntent().getIntExtra("pos",0);
        // Positions 0 to 3 show the child of the same index. Any other value, including negatives
        // or values over 4, falls to the last branch and shows child 4 with style 5.
        if(position==0){
            viewFlipper.setDisplayedChild(0);
            bindStyle1();
        }else if(position==1){
            viewFlipper.setDisplayedChild(1);
            bindStyle2();
        }else if(position==2){
            viewFlipper.setDisplayedChild(2);
            bindStyle3();
        }else if(position==3){
            viewFlipper.setDisplayedChild(3);
            bindStyle4();
        }else {
            viewFlipper.setDisplayedChild(4);
            bindStyle5();
        }
        // This block needs the pinIcon, pinText and dateText set by the bindStyle call above.
        // Levels map to icons by upper bound: 35 picks ic_pin_40 and 80 picks ic_pin_80. Anything
        // at or below 20, negatives included, picks ic_pin_20. A value over 100 matches no branch,
        // so no icon is loaded.
        int batteryLevel = AppUtils.getBatteryLevel(this);
        if (batteryLevel <= 20) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_20).into(pinIcon);
        } else if (batteryLevel <= 40) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_40).into(pinIcon);
        } else if (batteryLevel <= 60) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_60).into(pinIcon);
        } else if (batteryLevel <= 80) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_80).into(pinIcon);
        } else if (batteryLevel <= 100) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_100).into(pinIcon);
        }
        // The label is the raw level plus a percent sign; for example, 35 becomes "35%".
        String formattedBattery = batteryLevel + "%";
        pinText.setText(formattedBattery);
        String formattedDate = AppUtils.getCurrentDateLong();
        dateText.setText(formattedDate);
        // A Handler built without a Looper uses the current thread's looper, here the main thread,
        // so the runnable may update views.
        Handler handler = new Handler();
        // Posted once, 1000 ms later, and never reposted, so battery and date are refreshed a
        // single time after the first display.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Repeats the onCreate battery and date logic using the views bound at startup.
                int batteryLevel = AppUtils.getBatteryLevel(ViewAnimatedActivity.this);
                if (batteryLevel <= 20) {
                    Glide.with(getApplicationContext()).load(R.drawable.ic_pin_20).into(pinIcon);
                } else if (batteryLevel <= 40) {
                    Glide.with(getApplicationContext()).load(R.drawable.ic_pin_40).into(pinIcon);
                } else if (batteryLevel <= 60) {
                    Glide.with(getApplicationContext()).load(R.drawable.ic_pin_60).into(pinIcon);
                } else if (batteryLevel <= 80) {
                    Glide.with(getApplicationContext()).load(R.drawable.ic_pin_80).into(pinIcon);
                } else if (batteryLevel <= 100) {
                    Glide.with(getApplicationContext()).load(R.drawable.ic_pin_100).into(pinIcon);
                }
                String formattedBattery = batteryLevel + "%";
                pinText.setText(formattedBattery);
                String formattedDate = AppUtils.getCurrentDateLong();
                dateText.setText(formattedDate);
            }
        }, 1000);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setButton.setOnClickListener(this::onSetClick);
        // INVISIBLE hides the battery views but keeps their layout space. Their text and icon are
        // still set above and by the delayed refresh.
        if(!AppUtils.isShowBat()){
            pinText.setVisibility(View.INVISIBLE);
            pinIcon.setVisibility(View.INVISIBLE);
        }
    }
}
