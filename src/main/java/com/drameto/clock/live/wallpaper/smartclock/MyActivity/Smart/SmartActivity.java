/*
 * Shows a screen with a back button and a RecyclerView filled by SmartClockAdapter from a fixed
 * list of three integer entries. onCreate applies the toolbar, theme and system UI helpers, finds
 * the views, wires the back button, builds the list, and finally calls
 * InterstitialAdManager.loadStorageAd.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.Smart;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.SmartClockAdapter;
import ads.interstitial.InterstitialAdManager;
import base.BaseActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;
import app.clock.data.AppUtils;
import theme.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class SmartActivity extends BaseActivity {
    private ImageView backButton;
    private RecyclerView clockList;
    SmartClockAdapter adapter;
    private List<Integer> options;

    private void bindBackClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Creates a new list holding 0, 1 and 2 and passes it, together with this activity, to a new
     * SmartClockAdapter set on clockList. It relies on findViews having already assigned
     * clockList.
     */
    private void setupClockList() {
        options = new ArrayList<>();
        options.add(0);
        options.add(1);
        options.add(2);
        adapter = new SmartClockAdapter(this, options);
        clockList.setAdapter(adapter);
    }

    private void findViews() {
        backButton = findViewById(R.id.iv_back);
        clockList = findViewById(R.id.rcl_clock);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(SmartActivity.this);
        setContentView(R.layout.activity_smart);
        AppUtils.hideSystemUi(this);

        // findViews must run before bindBackClick and setupClockList, since both use the fields it
        // assigns.
        findViews();
        bindBackClick();
        setupClockList();
        InterstitialAdManager.loadStorageAd(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
