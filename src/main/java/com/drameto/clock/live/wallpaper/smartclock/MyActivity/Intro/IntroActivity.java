/*
 * Shows three intro pages in a ViewPager with a dot indicator, requests a native ad into
 * native_ad_view and loads the intro interstitial. Next moves forward one page at a time; on the
 * last page, or on skip, showInterstitialThenNext asks InterstitialAdManager to show the intro ad.
 * In that callback's onNextAction, it opens PermissionActivity if AppUtils.hasWentToMain() is
 * false and MainActivity otherwise, then finishes. The dots are rebuilt on every page selection.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.Intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welvora.ads.callback.InterCallback;
import com.welvora.ads.service.AdmobApi;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.MainActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.permission.PermissionActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;

import java.util.List;
import java.util.Vector;

import ads.interstitial.InterstitialAdManager;
import base.BaseActivity;
import config.PermissionHelper;
import intro.ClockPagerAdapter;
import intro.IntroPageOne;
import intro.IntroPageThree;
import intro.IntroPageTwo;
import theme.ThemeHelper;
import app.clock.data.AppUtils;

/**
 * Intro Activity - Shows the intro pages with a native ad, then moves on to the
 * permission screen or MainActivity
 */
public class IntroActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView nextButton;
    private LinearLayout skipButton;
    /**
     * Holds the page dots, which updateDots recreates each time.
     */
    private LinearLayout dotsLayout;
    private ImageView nextIcon;
    private ClockPagerAdapter adapter;

    /**
     * Shared by the Next button on the last page and by skip, so both go through the interstitial.
     */
    private void onNextClick() {
        showInterstitialThenNext();
    }

    private void bindViews() {
        viewPager = findViewById(R.id.viewpager_intro);
        dotsLayout = findViewById(R.id.llDots);
        nextButton = findViewById(R.id.tv_next);
        skipButton = findViewById(R.id.skip);
        nextIcon = findViewById(R.id.iv_next);
    }

    private void onSkipClick(View v) {
        onNextClick();
    }

    /**
     * Uses the intro native ad unit, a shimmer layout and the small intro ad layout, gated by the
     * AD_INTRO_NATIVE flag in the inherited showNativeAd.
     */
    private void loadNativeAd() {
        FrameLayout frameLayout = findViewById(R.id.native_ad_view);
        showNativeAd(
                this,
                this,
                frameLayout,
                AdmobApi.getInstance().getListIDNativeIntro(),
                R.layout.shimmer_native_intro,
                R.layout.ads_native_intro_small,
                PermissionHelper.AD_INTRO_NATIVE);
    }

    /**
     * Clears and recreates all three dots on each call, giving the selected drawable only to the
     * dot at currentPage. For example, page 1 gives unselected, selected, unselected. The count of
     * 3 has to match the three fragments.
     */
    private void updateDots(int currentPage) {
        dotsLayout.removeAllViews();
        int dotsCount = 3;
        for (int i = 0; i < dotsCount; i++) {
            ImageView dot = new ImageView(this);
            if (i == currentPage) {
                dot.setImageResource(R.drawable.cricle_select);
            } else {
                dot.setImageResource(R.drawable.un_intro_radius);
            }
            
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the gap is 4 px on each side regardless of screen
            // density.
            params.setMargins(4, 0, 4, 0);
            dotsLayout.addView(dot, params);
        }
    }

    /**
     * Navigation waits for onNextAction, so the next screen opens only after the ad flow hands
     * control back; finish() then takes this screen off the back stack.
     */
    private void showInterstitialThenNext() {
        InterstitialAdManager.showIntroAd(this, new InterCallback() {
            @Override
            public void onNextAction() {
                super.onNextAction();
                // A false hasWentToMain() opens the permission screen, and a true one goes
                // straight to MainActivity.
                if (!AppUtils.hasWentToMain()) {
                    startActivity(new Intent(IntroActivity.this, PermissionActivity.class));
                } else {
                    startActivity(new Intent(IntroActivity.this, MainActivity.class));
                }
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyGradientToolbarIntro(this);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_intro);
        AppUtils.hideSystemUi(this);

        bindViews();

        // Setup ViewPager with fragments
        List<Fragment> fragmentList = new Vector<>();
        // Pages sit at indices 0, 1 and 2; the next handler and page listener treat 2 as the last
        // index.
        fragmentList.add(Fragment.instantiate(this, IntroPageOne.class.getName()));
        fragmentList.add(Fragment.instantiate(this, IntroPageTwo.class.getName()));
        fragmentList.add(Fragment.instantiate(this, IntroPageThree.class.getName()));
        adapter = new ClockPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // Starts on the first page, which matches the updateDots(0) call below.
        viewPager.setCurrentItem(0);

        // Next button click
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Worked case: on page 0 a tap moves to page 1; on page 2 the check fails and the
                // interstitial flow starts.
                if (viewPager.getCurrentItem() < 2) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    onNextClick();
                }
            }
        });

        // Needed because the page listener is added after setCurrentItem(0) and so never fires for
        // the starting page.
        updateDots(0);

        // Page change listener
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Dots follow every selection, whether it comes from a swipe or from the Next
                // button.
                updateDots(position);
                // Pages 0 and 1 show Next and page 2 shows Get Started; both branches hide skip
                // and the next icon.
                if (position == 0 || position == 1) {
                    nextButton.setText(getString(R.string.Next));
                    skipButton.setVisibility(View.GONE);
                    nextIcon.setVisibility(View.GONE);
                } else if (position == 2) {
                    nextButton.setText(getString(R.string.Get_Started));
                    skipButton.setVisibility(View.GONE);
                    nextIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Skip goes through onNextClick, so it also shows the interstitial before leaving.
        skipButton.setOnClickListener(v -> onSkipClick(v));

        // Load ads
        loadNativeAd();
        // The interstitial load is requested last, after the pager, listeners and native ad
        // request are set up.
        InterstitialAdManager.loadIntroAd(this);
    }
}
