/*
 * Settings screen that lists seven languages. Picking one saves its code through ThemeHelper and
 * closes the screen. onCreate styles the window, inflates the layout, builds the list and marks
 * the stored language as selected before attaching the adapter.
 */
package com.drameto.clock.live.wallpaper.smartclock.language;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clock.data.AppUtils;
import com.drameto.clock.live.wallpaper.smartclock.R;

import base.BaseActivity;
import languages.LanguageAdapter;
import languages.LanguageItem;
import languages.OnLanguageSelectedListener;
import theme.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends BaseActivity {

    RecyclerView recyclerView;
    ImageView backButton;
    RelativeLayout languageLayout;
    TextView languageText;
    List<LanguageItem> languages;

    /**
     * The order of these entries is the order shown on screen. "in" is the older ISO code that
     * Java's Locale reports for Indonesian.
     */
    private void initLanguages() {
        languages = new ArrayList<>();
        languages.add(new LanguageItem("English", "en"));
        languages.add(new LanguageItem("Hindi", "hi"));
        languages.add(new LanguageItem("Spanish", "es"));
        languages.add(new LanguageItem("French", "fr"));
        languages.add(new LanguageItem("Portuguese", "pt"));
        languages.add(new LanguageItem("Indonesian", "in"));
        languages.add(new LanguageItem("German", "de"));
    }

    /**
     * Used by the selection callback; the back button calls onBackPressed directly to get the same
     * result.
     */
    public void goBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        // AppUtils.applyGradientToolbar runs before and AppUtils.hideSystemUi after
        // setContentView; keep that order.
        AppUtils.applyGradientToolbar(this);
        setContentView(R.layout.activity_language);
        AppUtils.hideSystemUi(this);
        recyclerView = findViewById(R.id.recyclerView);
        backButton = findViewById(R.id.btn_back);
        languageLayout = findViewById(R.id.rl_language);
        languageText = findViewById(R.id.tv_language);
        initLanguages();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LanguageAdapter adapter = new LanguageAdapter(languages, new OnLanguageSelectedListener() {
            @Override
            public void onLanguageSelected(String languageCode) {
                // The code is stored before the screen closes, so whatever screen is shown next
                // can read the new choice.
                ThemeHelper.saveLanguage(LanguageActivity.this.getBaseContext(), languageCode);
                goBack();
            }
        }, this);
        // Highlights the stored language so the current choice is visible when the screen opens.
        adapter.setSelectedLanguage(ThemeHelper.getLanguage(getBaseContext()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
