/*
 * Shows the privacy policy page in a WebView under the app's toolbar and theme; the back arrow
 * only finishes the screen.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import app.clock.data.AppUtils;

import base.BaseActivity;
import theme.ThemeHelper;

import com.drameto.clock.live.wallpaper.smartclock.R;

/**
 * Shows the privacy policy page (AppUtils.privacyPolicyUrl) inside the app, with a back arrow.
 */
public class PolicyActivity extends BaseActivity {
    private ImageView backButton;
    private WebView policyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_policy);
        AppUtils.hideSystemUi(this);

        backButton = findViewById(R.id.iv_back);
        policyView = findViewById(R.id.wv_policy);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // No WebViewClient or settings are set here, so the page loads with the WebView's default
        // behaviour.
        policyView.loadUrl(AppUtils.privacyPolicyUrl);
    }
}
