/*
 * First-run language picker. It preselects a language, either the stored one or, when the stored
 * value is "en", the device language if it is supported. The device language is moved to the top
 * of the list. Tapping an entry only records the choice. Done saves it, opens IntroActivity and
 * finishes this screen, and a native ad is loaded into the layout.
 */
package com.drameto.clock.live.wallpaper.smartclock.language;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clock.data.AppUtils;
import com.welvora.ads.service.AdmobApi;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Intro.IntroActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;

import base.BaseActivity;
import languages.LanguageItem;
import languages.LanguageStartAdapter;
import languages.OnLanguageSelectedListener;
import theme.ThemeHelper;
import config.PermissionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LanguageStartActivity extends BaseActivity {

    RecyclerView recyclerView;
    ImageView doneButton;
    List<LanguageItem> languages;
    String selectedLanguage;
    private FrameLayout adsFrame;
    String deviceLanguage = "";

    private void initData() {
        languages = new ArrayList<>();
        languages.add(new LanguageItem("English", "en"));
        languages.add(new LanguageItem("Hindi", "hi"));
        languages.add(new LanguageItem("Spanish", "es"));
        languages.add(new LanguageItem("French", "fr"));
        languages.add(new LanguageItem("Portuguese", "pt"));
        languages.add(new LanguageItem("Indonesian", "in"));
        languages.add(new LanguageItem("German", "de"));
        // If no entry matches, the loop ends with i equal to the list size, which is why isListed
        // guards the move below.
        boolean isListed = false;

        int i = 0;
        for (LanguageItem item : languages) {
            if (item.getCode().toLowerCase().equals(deviceLanguage.toLowerCase())) {
                isListed = true;
                break;
            }
            i++;
        }
        // move the device language to the top of the list
        if (i > 0 && isListed) {
            LanguageItem deviceItem = languages.get(i);
            languages.remove(i);
            languages.add(0, deviceItem);
        }
        // Logs the device language, which is empty if initData runs before onCreate sets it.
        Log.e("initData", deviceLanguage);
    }

    private void showNativeAd() {
        // The last argument passes PermissionHelper.nativeAdEnabled through to the inherited
        // showNativeAd.
        showNativeAd(this, this, (FrameLayout) findViewById(R.id.native_ad_view),
                AdmobApi.getInstance().getListIDNativeLanguage(), R.layout.shimmer_native_lang_start, R.layout.ads_native_language,
                PermissionHelper.nativeAdEnabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyGradientToolbar(this);
        setContentView(R.layout.activity_language_start);
        AppUtils.hideSystemUi(this);
        recyclerView = findViewById(R.id.recyclerView);
        doneButton = findViewById(R.id.btn_done);
        adsFrame = findViewById(R.id.fr_ads);
        // Has to be set before initData, which reads it to reorder the list.
        deviceLanguage = Locale.getDefault().getLanguage();
        String code = Locale.getDefault().getLanguage();
        // Same codes as the list in initData; the two need to be kept in step.
        String[] supportedCodes = {"fr", "pt", "es", "de", "hi", "in", "en"};
        // A stored "en" is treated as no choice yet. With device "fr" the preselection becomes fr;
        // with a device language not in the list it stays en.
        if (ThemeHelper.getLanguage(this).equals("en")) {
            if (Arrays.asList(supportedCodes).contains(code)) {
                selectedLanguage = deviceLanguage;
                code = deviceLanguage;
            } else {
                selectedLanguage = "en";
                code = "en";
            }
        } else {
            selectedLanguage = ThemeHelper.getLanguage(this);
            code = ThemeHelper.getLanguage(this);
        }
        initData();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LanguageStartAdapter adapter = new LanguageStartAdapter(languages, new OnLanguageSelectedListener() {
            @Override
            public void onLanguageSelected(String languageCode) {
                // Only records the tap; nothing is saved until Done.
                selectedLanguage = languageCode;
            }
        }, this);
        adapter.setSelectedLanguage(code);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the user never taps an entry, the preselected language from onCreate is the
                // one saved.
                ThemeHelper.saveLanguage(LanguageStartActivity.this.getBaseContext(), selectedLanguage);
                startActivity(new Intent(LanguageStartActivity.this, IntroActivity.class));
                // Finishing removes this screen from the back stack, so pressing back in the intro
                // does not return here.
                finish();
            }
        });
        showNativeAd();
    }

}
