/*
 * Lets the user choose among six turn-on-screen modes, numbered 1 to 6, and saves each choice the
 * moment it is clicked. onCreate finds the six option views, reads the stored mode, and wires each
 * option to save its number, update the field and repaint the highlight. A local load_view
 * broadcast is sent only from onDestroy, after any changes have already been persisted by the
 * clicks.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.drameto.clock.live.wallpaper.smartclock.R;
import app.clock.data.AppUtils;
import theme.ThemeHelper;

public class TurnOnScreenActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvDisable, tvSingleTap, tvDoubleTap, tvSwipeUp, tvSwipeDown, tvShake;
    /**
     * Modes 1 to 6 map to Disable, Single tap, Double tap, Swipe up, Swipe down and Shake. The
     * starting value 1 is replaced in onCreate by the stored mode before the first repaint.
     */
    private int selectedMode = 1;

    /**
     * Clears all six backgrounds, then highlights the item whose number equals selectedMode. There
     * is no default case, so a mode outside 1 to 6 leaves every item unselected.
     */
    private void updateSelection() {
        tvDisable.setBackgroundDrawable(getDrawable(R.drawable.border_bg_not_select_item_language));
        tvSingleTap.setBackgroundDrawable(getDrawable(R.drawable.border_bg_not_select_item_language));
        tvDoubleTap.setBackgroundDrawable(getDrawable(R.drawable.border_bg_not_select_item_language));
        tvSwipeUp.setBackgroundDrawable(getDrawable(R.drawable.border_bg_not_select_item_language));
        tvSwipeDown.setBackgroundDrawable(getDrawable(R.drawable.border_bg_not_select_item_language));
        tvShake.setBackgroundDrawable(getDrawable(R.drawable.border_bg_not_select_item_language));

        switch (selectedMode) {
            case 1: tvDisable.setBackgroundDrawable(getDrawable(R.drawable.border_bg_select_item_language)); break;
            case 2: tvSingleTap.setBackgroundDrawable(getDrawable(R.drawable.border_bg_select_item_language)); break;
            case 3: tvDoubleTap.setBackgroundDrawable(getDrawable(R.drawable.border_bg_select_item_language)); break;
            case 4: tvSwipeUp.setBackgroundDrawable(getDrawable(R.drawable.border_bg_select_item_language)); break;
            case 5: tvSwipeDown.setBackgroundDrawable(getDrawable(R.drawable.border_bg_select_item_language)); break;
            case 6: tvShake.setBackgroundDrawable(getDrawable(R.drawable.border_bg_select_item_language)); break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_turn_on_screen);
        AppUtils.hideSystemUi(this);

        tvDisable = findViewById(R.id.tv_disable);
        tvSingleTap = findViewById(R.id.tv_single_tap);
        tvDoubleTap = findViewById(R.id.tv_double_tap);
        tvSwipeUp = findViewById(R.id.tv_swipe_up);
        tvSwipeDown = findViewById(R.id.tv_swipe_down);
        tvShake = findViewById(R.id.tv_shake);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });

        // Loaded before the listeners are attached. The first repaint happens at the end of
        // onCreate, after every view field has been assigned.
        selectedMode = AppUtils.getTurnOnScreen();

        // Each listener stores the mode through setTurnOnScreen and only then repaints. Clicking
        // the item that is already selected writes the same value again and changes nothing
        // visible.
        tvDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = 1;
                AppUtils.setTurnOnScreen(selectedMode);
                updateSelection();
            }
        });

        tvSingleTap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = 2;
                AppUtils.setTurnOnScreen(selectedMode);
                updateSelection();
            }
        });

        tvDoubleTap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = 3;
                AppUtils.setTurnOnScreen(selectedMode);
                updateSelection();
            }
        });

        tvSwipeUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = 4;
                AppUtils.setTurnOnScreen(selectedMode);
                updateSelection();
            }
        });

        tvSwipeDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = 5;
                AppUtils.setTurnOnScreen(selectedMode);
                updateSelection();
            }
        });

        tvShake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = 6;
                AppUtils.setTurnOnScreen(selectedMode);
                updateSelection();
            }
        });

        // Paints the highlight for the stored mode. It must stay after all the findViewById calls,
        // because updateSelection touches every option view.
        updateSelection();
    }

    /**
     * Sends a load_view intent through LocalBroadcastManager to receivers registered for that
     * action in this app process.
     */
    private void notifyViewLoaded() {
        Intent intent = new Intent("load_view");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The broadcast fires once, when the activity is destroyed, not each time it goes to the
     * background. Every selection was already saved when it was clicked.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        notifyViewLoaded();
    }
}
