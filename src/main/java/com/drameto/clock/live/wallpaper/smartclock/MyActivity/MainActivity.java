/*
 * Hosts five main screens in a ViewPager2 with swiping switched off, and drives it from a custom
 * bottom tab bar whose selected and unselected layers are swapped by updateTabSelection. Tab
 * clicks and the pager's page callback both write the static currentTab and repaint the bar, which
 * keeps the bar, the pager and currentTab in step. At creation it captures the saved language and
 * bumps a launch counter that the back-press rating prompt reads. It also shows a non-cancellable
 * dialog until overlay access and system-settings write access are both granted. onActivityResult
 * rechecks that access when the user returns from the system screens.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity;

import app.alarm.AlarmListFragment;
import app.alarm.ClockListFragment;
import app.alarm.HomeFragment;
import app.alarm.SettingsFragment;
import app.alarm.WallpaperFragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.welvora.ads.util.AppOpenManager;
import com.drameto.clock.live.wallpaper.smartclock.R;

import ads.interstitial.InterstitialAdManager;
import app.clock.data.AppUtils;
import base.BaseActivity;
import theme.ThemeHelper;

public class MainActivity extends BaseActivity {
    private ViewPager2 viewPager;
    private RelativeLayout homeTab, alarmTab, storageTab, settingTab, wallpaperTab;
    private RelativeLayout homeSelected, alarmSelected, storageSelected, settingSelected, wallpaperSelected;
    private LinearLayout homeUnLayout, alarmUnLayout, storageUnLayout, settingUnLayout, wallpaperUnLayout;

    /**
     * Index of the page shown: 0 wallpaper, 1 alarms, 2 home, 3 clock list (the storage tab), 4
     * settings. Being static, it keeps its value across instances of this activity in the same
     * process.
     */
    public static int currentTab;

    /**
     * Both system permission screens use this one request code, so onActivityResult rechecks both
     * grants whichever screen returned.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 111;
    /**
     * Grant flags kept for the whole process. This class only ever sets them to true, after
     * Settings reports the permission, and the confirm button reads them.
     */
    public static boolean overlayGranted = false;
    public static boolean writeSettingsGranted = false;
    /**
     * Built on every creation, even when it is not shown, so onActivityResult can always update
     * its rows.
     */
    public Dialog permissionDialog;
    /** The language this screen was made in; another one saved meanwhile remakes the screen. */
    private String language;
    /**
     * Rows, tick icons and prompt texts of the permission dialog. showPermissionDialog fills them
     * and onActivityResult refreshes them.
     */
    RelativeLayout screenLayout, settingLayout, storageLayout;
    ImageView screenIcon, settingIcon, storageIcon;
    TextView screenText, settingText, storageText, confirmButton;


    /**
     * True for two seconds after a first back press; a second press in that window exits.
     */
    private boolean backPressedOnce = false;

    private final String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO
    }
            : new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Builds the permission sheet and marks each of the two rows as done (row disabled, icon
     * shown, text hidden) or pending (row clickable, text shown). It shows the sheet only when at
     * least one grant is missing. The sheet is not cancellable and confirm dismisses it only when
     * both flags are true, so the user cannot leave it without granting both.
     */
    @SuppressLint({"MissingInflatedId", "SetTextI18n"})
    private void showPermissionDialog() {
        permissionDialog = new Dialog(this, R.style.MaterialDialogSheet);
        permissionDialog.setContentView(R.layout.dialog_permission);
        // Full width with height wrapping the content, so the sheet spans the screen horizontally.
        permissionDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        permissionDialog.setCancelable(false);

        screenLayout = permissionDialog.findViewById(R.id.rl_screen);
        screenText = permissionDialog.findViewById(R.id.tv_screen);
        screenIcon = permissionDialog.findViewById(R.id.iv_screen);

        settingLayout = permissionDialog.findViewById(R.id.rl_setting);
        settingText = permissionDialog.findViewById(R.id.tv_setting);
        settingIcon = permissionDialog.findViewById(R.id.iv_setting);

        storageLayout = permissionDialog.findViewById(R.id.rl_storage);
        storageText = permissionDialog.findViewById(R.id.tv_storage);
        storageIcon = permissionDialog.findViewById(R.id.iv_storage);

        // Reads the live grant before choosing the row state. The flag is not cleared here, so a
        // grant seen once stays counted.
        if (Settings.canDrawOverlays(this)) {
            overlayGranted = true;
        }
        if (overlayGranted) {
            screenLayout.setEnabled(false);
            screenText.setVisibility(View.INVISIBLE);
            screenIcon.setVisibility(View.VISIBLE);
        } else {
            screenLayout.setEnabled(true);
            screenText.setVisibility(View.VISIBLE);
            screenIcon.setVisibility(View.INVISIBLE);
        }
        if (Settings.System.canWrite(this)) {
            writeSettingsGranted = true;
        }
        if (writeSettingsGranted) {
            settingLayout.setEnabled(false);
            settingText.setVisibility(View.INVISIBLE);
            settingIcon.setVisibility(View.VISIBLE);
        } else {
            settingLayout.setEnabled(true);
            settingText.setVisibility(View.VISIBLE);
            settingIcon.setVisibility(View.INVISIBLE);
        }

        // Opens the system overlay permission screen for this package; the result comes back to
        // onActivityResult under REQUEST_CODE_PERMISSIONS.
        screenLayout.setOnClickListener(view -> {
            AppOpenManager.getInstance().disableAppResumeWithActivity(MainActivity.class);
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(intent, REQUEST_CODE_PERMISSIONS);
        });

        // Setting Permission
        settingLayout.setOnClickListener(view -> {
            AppOpenManager.getInstance().disableAppResumeWithActivity(MainActivity.class);
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // Builds the same package URI as the overlay row, from a string instead of
            // Uri.fromParts.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_CODE_PERMISSIONS);
        });

        // Confirm
        confirmButton = permissionDialog.findViewById(R.id.tv_Confirm);
        confirmButton.setOnClickListener(v -> {
            if (overlayGranted && writeSettingsGranted) {
                permissionDialog.dismiss();
            } else {
                Toast.makeText(MainActivity.this, getString(R.string.Please_permission), Toast.LENGTH_SHORT).show();
            }
        });

        // When both grants are already held, the sheet is built but never shown.
        if (!overlayGranted || !writeSettingsGranted) {
            permissionDialog.show();
        }

    }

    /**
     * Supplies one fresh fragment per page. The page order must match the tab indexes used by
     * updateTabSelection and the tab listeners.
     */
    private class MainPagerAdapter extends FragmentStateAdapter {
        public MainPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Positions outside 0 to 4 fall back to a home fragment, though with getItemCount at 5
            // the pager does not request them.
            switch (position) {
                case 0:
                    return WallpaperFragment.newInstance("FirstFragment, Instance 1");
                case 1:
                    return AlarmListFragment.newInstance("TwoFragment, Instance 2");

                case 2:
                    return HomeFragment.newInstance("ThreeFragment, Instance 3");

                case 3:
                    return ClockListFragment.newInstance("fourFragment, Instance 4");

                case 4:
                    return SettingsFragment.newInstance("FiveFragment, Instance 5");
                default:
                    return HomeFragment.newInstance("SecondFragment, Default");
            }
        }

        @Override
        public int getItemCount() {
            // Adding a page means raising this count, adding a case above, a tab view, and an
            // index in updateTabSelection.
            return 5;
        }
    }

    /**
     * Resets all five tabs to their unselected layer, then swaps in the selected layer for the
     * given index. For example, 3 shows storageSelected and hides storageUnLayout. An index
     * outside 0 to 4 leaves every tab unselected.
     */
    private void updateTabSelection(int currentTab) {
        homeUnLayout.setVisibility(View.VISIBLE);
        alarmUnLayout.setVisibility(View.VISIBLE);
        storageUnLayout.setVisibility(View.VISIBLE);
        settingUnLayout.setVisibility(View.VISIBLE);
        wallpaperUnLayout.setVisibility(View.VISIBLE);
        homeSelected.setVisibility(View.INVISIBLE);
        alarmSelected.setVisibility(View.INVISIBLE);
        storageSelected.setVisibility(View.INVISIBLE);
        settingSelected.setVisibility(View.INVISIBLE);
        wallpaperSelected.setVisibility(View.INVISIBLE);

        if (currentTab == 0) {
            wallpaperSelected.setVisibility(View.VISIBLE);
            wallpaperUnLayout.setVisibility(View.INVISIBLE);
        } else if (currentTab == 1) {
            alarmSelected.setVisibility(View.VISIBLE);
            alarmUnLayout.setVisibility(View.INVISIBLE);
        } else if (currentTab == 2) {
            homeSelected.setVisibility(View.VISIBLE);
            homeUnLayout.setVisibility(View.INVISIBLE);
        } else if (currentTab == 3) {
            storageSelected.setVisibility(View.VISIBLE);
            storageUnLayout.setVisibility(View.INVISIBLE);
        } else if (currentTab == 4) {
            settingSelected.setVisibility(View.VISIBLE);
            settingUnLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each tab sets currentTab, repaints the bar and jumps the pager without animation; the guard
     * ignores clicks on the tab already shown. The jump also fires onPageSelected, which repaints
     * the bar to the same state.
     */
    private void setupTabListeners() {
        wallpaperTab.setOnClickListener(v -> {
            if (currentTab != 0) {
                currentTab = 0;
                updateTabSelection(0);
                viewPager.setCurrentItem(0, false);
            }
        });
        homeTab.setOnClickListener(v -> {
            if (currentTab != 2) {
                currentTab = 2;
                updateTabSelection(2);
                viewPager.setCurrentItem(2, false);
            }
        });
        alarmTab.setOnClickListener(v -> {
            if (currentTab != 1) {
                currentTab = 1;
                updateTabSelection(1);
                viewPager.setCurrentItem(1, false);
            }
        });

        storageTab.setOnClickListener(v -> {
            if (currentTab != 3) {
                currentTab = 3;
                updateTabSelection(3);
                viewPager.setCurrentItem(3, false);
            }

        });

        settingTab.setOnClickListener(v -> {
            if (currentTab != 4) {
                currentTab = 4;
                updateTabSelection(4);
                viewPager.setCurrentItem(4, false);
            }
        });
    }

    /**
     * Must run after setContentView because it looks up the layout's views. It also puts the pager
     * on its start page and opens the permission dialog.
     */
    private void initViews() {
        homeTab = findViewById(R.id.home);
        homeSelected = findViewById(R.id.home_select);
        homeUnLayout = findViewById(R.id.home_un);

        alarmTab = findViewById(R.id.alarm);
        alarmSelected = findViewById(R.id.alarm_select);
        alarmUnLayout = findViewById(R.id.alarm_un);

        storageTab = findViewById(R.id.storage);
        storageSelected = findViewById(R.id.storage_select);
        storageUnLayout = findViewById(R.id.storage_un);

        settingTab = findViewById(R.id.setting);
        settingSelected = findViewById(R.id.setting_select);
        settingUnLayout = findViewById(R.id.setting_un);

        viewPager = findViewById(R.id.view_pager);

        wallpaperTab = findViewById(R.id.wallpaper);
        wallpaperSelected = findViewById(R.id.wallpaper_select);
        wallpaperUnLayout = findViewById(R.id.wallpaper_un);

        MainPagerAdapter adapter = new MainPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // With swiping off, pages change only through setCurrentItem, from the tabs or from the
        // start page below.
        viewPager.setUserInputEnabled(false);
        viewPager.setPageTransformer(null);

        // Extra index 1 opens on the alarm list; any other value, or no extra, opens on home (page
        // 2).
        if (getIntent().getIntExtra("index", 0) == 1) {
            viewPager.setCurrentItem(1, false);
            currentTab = 1;
            // The page callback is registered only after this jump, so the bar is painted by hand
            // here.
            updateTabSelection(1);
        } else {
            viewPager.setCurrentItem(2, false);
            currentTab = 2;
            updateTabSelection(2);
        }


        // Keeps currentTab and the bar in step with whichever page the pager selects.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        currentTab = 0;
                        updateTabSelection(0);
                        break;
                    case 1:
                        currentTab = 1;
                        updateTabSelection(1);
                        break;
                    case 2:
                        currentTab = 2;
                        updateTabSelection(2);
                        break;
                    case 3:
                        currentTab = 3;
                        updateTabSelection(3);
                        break;
                    case 4:
                        currentTab = 4;
                        updateTabSelection(4);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        showPermissionDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!ThemeHelper.getLanguage(this).equals(language)) {
            recreate();
            return;
        }
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (Settings.canDrawOverlays(this)) {
                overlayGranted = true;
            }
            if (overlayGranted) {
                screenLayout.setEnabled(false);
                screenText.setVisibility(View.INVISIBLE);
                screenIcon.setVisibility(View.VISIBLE);
            } else {
                screenLayout.setEnabled(true);
                screenText.setVisibility(View.VISIBLE);
                screenIcon.setVisibility(View.INVISIBLE);
            }
            if (Settings.System.canWrite(this)) {
                writeSettingsGranted = true;
            }
            if (writeSettingsGranted) {
                settingLayout.setEnabled(false);
                settingText.setVisibility(View.INVISIBLE);
                settingIcon.setVisibility(View.VISIBLE);
            } else {
                settingLayout.setEnabled(true);
                settingText.setVisibility(View.VISIBLE);
                settingIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        permissionDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        int rate = AppUtils.getInt("ACTION_RATE", 0);
        boolean checkRate = AppUtils.getBoolean("ACTION_RATE_FIVE_START", false);
        if (!checkRate) {
            if (rate == 1 || rate == 4 || rate == 6 || rate == 8) {
                // super.onBackPressed is not called on this path, so the activity stays open.
                AppUtils.showRateDialog(MainActivity.this, 0, () -> {

                });
            } else {
                if (backPressedOnce) {
                    super.onBackPressed();
                    return;
                }

                backPressedOnce = true;
                Toast.makeText(this, getString(R.string.please_click), Toast.LENGTH_SHORT).show();
                // Clears the flag on the main thread after 2000 ms, closing the double-press
                // window.
                new Handler(Looper.getMainLooper()).postDelayed(() -> backPressedOnce = false, 2000);
            }
        } else {
            if (backPressedOnce) {
                super.onBackPressed();
                return;
            }
            backPressedOnce = true;
            Toast.makeText(this, getString(R.string.please_click), Toast.LENGTH_SHORT).show();
            new Handler(Looper.getMainLooper()).postDelayed(() -> backPressedOnce = false, 2000);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme is applied and the language captured before the layout is inflated; the stored
        // language is what onActivityResult compares against.
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        language = ThemeHelper.getLanguage(this);


        setContentView(R.layout.activity_main);
        AppUtils.hideSystemUi(MainActivity.this);
        AppUtils.incrementFirstLaunchCount(this);
        // Counts every creation, recreations included; onBackPressed reads this counter to decide
        // on the rating prompt.
        AppUtils.saveInt("ACTION_RATE", AppUtils.getInt("ACTION_RATE", 0) + 1);
        // Views must be found before setupTabListeners attaches click handlers to them.
        initViews();
        setupTabListeners();
        // Repaints the bar from currentTab, which initViews has just set to the start page.
        updateTabSelection(currentTab);
        InterstitialAdManager.loadAddAd(this);
        InterstitialAdManager.loadStorageAd(this);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

}
