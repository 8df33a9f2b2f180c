/*
 * Shows an about screen: it styles the window, inflates the layout, then wires a back control that
 * closes the screen, a version label, and a policy link that opens PolicyActivity through the
 * inherited openActivity helper.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.clock.data.AppUtils;

import base.BaseActivity;
import theme.ThemeHelper;

import com.drameto.clock.live.wallpaper.smartclock.R;

public class AboutActivity extends BaseActivity {
    private ImageView backButton;
    private TextView versionText, policyText;

    /**
     * Used as a method reference for the policy click listener; the View parameter is there only
     * to match View.OnClickListener.
     */
    private void openPolicy(View view) {
        openActivity(new Intent(this, PolicyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_about);
        AppUtils.hideSystemUi(this);

        // These lookups must follow setContentView, since findViewById finds nothing before the
        // layout is inflated.
        backButton = findViewById(R.id.iv_back);
        versionText = findViewById(R.id.tv_ver);
        policyText = findViewById(R.id.tv_policy);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        versionText.setText(getString(R.string.Version) + " : 1.2.2");
        policyText.setOnClickListener(this::openPolicy);
    }
}
