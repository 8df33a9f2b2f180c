/*
 * Shows the same three intro pages in a ViewPager without loading any ad, starting on the last
 * page, and leads to PermissionActivity. Next moves forward one page until the last, where it
 * opens the permission screen; skip opens it directly. The page listener switches the button label
 * between Next and Get Started.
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

import com.drameto.clock.live.wallpaper.smartclock.MyActivity.permission.PermissionActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;

import java.util.List;
import java.util.Vector;

import base.BaseActivity;
import intro.ClockPagerAdapter;
import intro.IntroPageOne;
import intro.IntroPageThree;
import intro.IntroPageTwo;
import theme.ThemeHelper;
import app.clock.data.AppUtils;

/**
 * Intro2Activity - Alternative intro screen without ads
 */
public class Intro2Activity extends BaseActivity {

    private ViewPager viewPager;
    private TextView nextButton;
    private LinearLayout skipButton;
    private ImageView nextIcon;
    private FrameLayout adsContainer;
    /**
     * Serves the three intro fragments that onCreate creates.
     */
    private ClockPagerAdapter adapter;

    private void onIntroReady() {
    }

    /**
     * Finishing after startActivity removes this screen from the back stack, so back from the
     * permission screen does not return here.
     */
    private void goToPermission() {
        Intent intent = new Intent(this, PermissionActivity.class);
        startActivity(intent);
        finish();
    }

    private void bindViews() {
        viewPager = findViewById(R.id.viewpager_intro);
        nextButton = findViewById(R.id.tv_next);
        skipButton = findViewById(R.id.skip);
        nextIcon = findViewById(R.id.iv_next);
        adsContainer = findViewById(R.id.fr_ads);
    }

    private void onSkipClick(View v) {
        goToPermission();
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

        // Set last page initially
        viewPager.setCurrentItem(2);

        // Next button click
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Worked case: on page 1 a tap moves to page 2; on page 2 the check fails and the
                // permission screen opens.
                if (viewPager.getCurrentItem() < 2) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    goToPermission();
                }
            }
        });

        // Page change listener
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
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

        // Skip takes the same route as Next on the last page, directly to the permission screen.
        skipButton.setOnClickListener(v -> onSkipClick(v));

        onIntroReady();
    }
}
