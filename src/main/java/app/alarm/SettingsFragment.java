/*
 * Shows the app's settings and writes each change straight back through AppUtils. onViewCreated
 * binds the rows, attaches click handlers, and then reads the stored values into three boolean
 * fields and the seek bar before drawing the switch images. Toggle rows flip their field, save it
 * and redraw with Glide; other rows open their own activities through BaseActivity.openActivity. A
 * local receiver for "load_view" refreshes the turn-on-screen and stop-delay labels, and the rate
 * row is hidden once the "ACTION_RATE_FIVE_START" flag is set.
 */
package app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;

import com.welvora.ads.util.AppOpenManager;
import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.MainActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.PolicyActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Setting.StopDelayActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Setting.TurnOnScreenActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.language.LanguageActivity;

import app.clock.data.AppUtils;
import callback.OnDismissCallback;
import base.BaseActivity;
import theme.ThemeHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SettingsFragment extends Fragment {

    private RelativeLayout turnOnScreenRow;
    private TextView turnOnScreenText;
    private RelativeLayout stopDelayRow;
    private TextView stopDelayText;
    private ImageView vibrateSwitch;
    private ImageView brightnessSwitch;
    private ImageView batterySwitch;
    private AppCompatSeekBar brightnessSeekBar;
    private TextView percentText;
    private RelativeLayout languageRow;
    private RelativeLayout rateRow;
    private RelativeLayout shareRow;
    private RelativeLayout policyRow;

    /**
     * These mirror the stored settings and are overwritten from AppUtils in onViewCreated, so the
     * initial values shown here only hold until then.
     */
    private boolean vibrateOn = false;
    private boolean brightnessOn = false;
    private boolean batteryOn = false;
    private int brightnessValue = 20;

    /**
     * Puts msg into the arguments bundle under "msg", which the fragment framework keeps across
     * recreation.
     */
    public static SettingsFragment newInstance(String msg) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the two text labels are refreshed here; the switch images and the seek bar keep
     * whatever they showed before the broadcast.
     */
    BroadcastReceiver loadViewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateLabels();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ThemeHelper.applyTheme(requireContext());
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    /**
     * The receiver is removed together with the view, so it is live only between onViewCreated and
     * this call, while the label views exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(loadViewReceiver);
    }

    /**
     * Checked again on every resume so that a flag set while another screen was showing takes
     * effect on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.getBoolean("ACTION_RATE_FIVE_START", false)) {
            rateRow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(loadViewReceiver, new IntentFilter("load_view"));
        turnOnScreenRow = view.findViewById(R.id.rl_turn_on_screen);
        turnOnScreenText = view.findViewById(R.id.tv_turn_on_screen);
        stopDelayRow = view.findViewById(R.id.rl_stop_delay);
        stopDelayText = view.findViewById(R.id.tv_stop_delay);
        vibrateSwitch = view.findViewById(R.id.iv_key_vibrate);
        brightnessSwitch = view.findViewById(R.id.iv_custom_brightness);
        batterySwitch = view.findViewById(R.id.iv_battery_show);
        brightnessSeekBar = view.findViewById(R.id.seekbar_custom_bright);
        percentText = view.findViewById(R.id.tv_percent);
        languageRow = view.findViewById(R.id.rl_language);
        rateRow = view.findViewById(R.id.rl_rate);
        shareRow = view.findViewById(R.id.rl_share);
        policyRow = view.findViewById(R.id.rl_policy);
        turnOnScreenRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireContext(), TurnOnScreenActivity.class);
                ((BaseActivity) requireActivity()).openActivity(intent);
            }
        });
        stopDelayRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireContext(), StopDelayActivity.class);
                ((BaseActivity) requireActivity()).openActivity(intent);
            }
        });
        // Each tap flips the field first, saves the new value, then redraws; the saved value and
        // the image stay in step because both read the same field.
        vibrateSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrateOn = !vibrateOn;
                AppUtils.setKeyVib(vibrateOn);
                updateVibrateSwitch();
            }
        });
        brightnessSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brightnessOn = !brightnessOn;
                AppUtils.setCustomBright(brightnessOn);
                updateBrightnessSwitch();
            }
        });
        batterySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                batteryOn = !batteryOn;
                AppUtils.setShowBat(batteryOn);
                updateBatterySwitch();
            }
        });
        // The stored percentage is read and shown before the listener is attached, so this
        // setProgress does not go through onProgressChanged; the text is therefore set by hand on
        // the next line.
        brightnessValue = AppUtils.getPercentBright();
        brightnessSeekBar.setProgress(brightnessValue);
        percentText.setText(brightnessValue + "%");
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows every change, including drags that have not been saved yet.
                percentText.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The value is persisted only when the user lets go, so one drag from 20 to 45 causes
            // a single write of 45 instead of one write per step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AppUtils.setPercentBright(seekBar.getProgress());
            }
        });
        // The stored values are loaded after the listeners are attached but still inside
        // onViewCreated, before any tap can reach the handlers.
        updateLabels();
        vibrateOn = AppUtils.isKeyVib();
        updateVibrateSwitch();
        brightnessOn = AppUtils.isCustomBright();
        updateBrightnessSwitch();
        batteryOn = AppUtils.isShowBat();
        updateBatterySwitch();
        if (AppUtils.getBoolean("ACTION_RATE_FIVE_START", false)) {
            rateRow.setVisibility(View.GONE);
        }
        languageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireContext(), LanguageActivity.class);
                ((BaseActivity) requireActivity()).openActivity(intent);
            }
        });
        rateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is hidden only when the rate dialog reports its dismissal through the
                // callback.
                AppUtils.showRateDialog(requireActivity(), 1, new OnDismissCallback() {
                    @Override
                    public void onDismiss() {
                        rateRow.setVisibility(View.GONE);
                    }
                });
            }
        });
        policyRow.setOnClickListener(v -> openPolicy(v));
        shareRow.setOnClickListener(new View.OnClickListener() {
            private static void enableView(View view) {
                view.setEnabled(true);
            }

            @Override
            public void onClick(View view) {
                // The row is disabled for 2000 ms after a tap, so a quick second tap cannot open a
                // second chooser.
                view.setEnabled(false);
                view.postDelayed(() -> enableView(view), 2000);
                // Called before the chooser starts, so it takes effect before this activity is
                // left.
                AppOpenManager.getInstance().disableAppResumeWithActivity(MainActivity.class);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The shared text is the app name followed by a store listing address built from
                // this package's name.
                String body = "Download " + getString(R.string.app_name) + " : https://play.google.com/store/apps/details?id="
                        + requireContext().getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });
    }

    /**
     * Values with no matching branch leave the label as it was. For example, a stop delay of 60
     * shows Hour_1, and 3 leaves the previous text because only 0, 1, 2, 5, 10, 15, 30 and 60 are
     * handled.
     */
    private void updateLabels() {
        int turnOnMode = AppUtils.getTurnOnScreen();
        // The turn-on-screen mode is handled for values 1 through 6 only.
        if (turnOnMode == 1) {
            turnOnScreenText.setText(getString(R.string.Disabled));
        } else if (turnOnMode == 2) {
            turnOnScreenText.setText(getString(R.string.Single_Tap));
        } else if (turnOnMode == 3) {
            turnOnScreenText.setText(getString(R.string.Double_Tap));
        } else if (turnOnMode == 4) {
            turnOnScreenText.setText(getString(R.string.Swipe_Up));
        } else if (turnOnMode == 5) {
            turnOnScreenText.setText(getString(R.string.Swipe_Down));
        } else if (turnOnMode == 6) {
            turnOnScreenText.setText(getString(R.string.Shake));
        }
        int stopDelay = AppUtils.getStopDelay();
        if (stopDelay == 0) {
            stopDelayText.setText(getString(R.string.Never));
        } else if (stopDelay == 1) {
            stopDelayText.setText(getString(R.string.Min_1));
        } else if (stopDelay == 2) {
            stopDelayText.setText(getString(R.string.Mins_2));
        } else if (stopDelay == 5) {
            stopDelayText.setText(getString(R.string.Mins_5));
        } else if (stopDelay == 10) {
            stopDelayText.setText(getString(R.string.Mins_10));
        } else if (stopDelay == 15) {
            stopDelayText.setText(getString(R.string.Mins_15));
        } else if (stopDelay == 30) {
            stopDelayText.setText(getString(R.string.Mins_30));
        } else if (stopDelay == 60) {
            stopDelayText.setText(getString(R.string.Hour_1));
        }
    }

    private void openPolicy(View view) {
        Intent intent = new Intent(requireContext(), PolicyActivity.class);
        ((BaseActivity) requireActivity()).openActivity(intent);
    }

    /**
     * Each of the three switch updaters loads one of the same two drawables into its own
     * ImageView, chosen by its matching boolean field.
     */
    private void updateBrightnessSwitch() {
        if (brightnessOn) {
            Glide.with(requireContext()).load(R.drawable.ic_switch_select).into(brightnessSwitch);
        } else {
            Glide.with(requireContext()).load(R.drawable.ic_switch_not_select).into(brightnessSwitch);
        }
    }

    private void updateVibrateSwitch() {
        if (vibrateOn) {
            Glide.with(requireContext()).load(R.drawable.ic_switch_select).into(vibrateSwitch);
        } else {
            Glide.with(requireContext()).load(R.drawable.ic_switch_not_select).into(vibrateSwitch);
        }
    }

    private void updateBatterySwitch() {
        if (batteryOn) {
            Glide.with(requireContext()).load(R.drawable.ic_switch_select).into(batterySwitch);
        } else {
            Glide.with(requireContext()).load(R.drawable.ic_switch_not_select).into(batterySwitch);
        }
    }
}
