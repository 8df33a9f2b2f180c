/*
 * Lets the user pick one of eight stop-delay options and keeps the chosen value in memory until
 * the screen stops. onCreate finds the option views, wires each one to set selectedDelay and
 * repaint, then loads the stored value so the saved choice is highlighted. Each click only changes
 * the field and the highlight. onStop writes the field back through AppUtils.setStopDelay and then
 * sends a local load_view broadcast, so the save and the notice happen together every time the
 * activity stops.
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

public class StopDelayActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvNever, tvOne, tvTwo, tvFive, tvTen, tvFifteen, tvThirty, tvSixty;
    /**
     * Holds the value of the chosen option: 0 for Never, or 1, 2, 5, 10, 15, 30 or 60 as set by
     * the click listeners. onCreate overwrites the initial 0 with the stored value before anything
     * is drawn.
     */
    private int selectedDelay = 0;

    /**
     * Resets all eight items to the unselected background first, then highlights the one that
     * matches selectedDelay, so exactly one item shows as selected after each call.
     */
    private void updateSelection() {
        tvNever.setBackgroundDrawable(getDrawable(R.drawable.border_bg_not_select_item_language));
        tvOne.setBackgroundDrawable(getDrawable(R.drawable.border_bg_not_select_item_language));
        tvTwo.setBackgroundDrawable(getDrawable(R.drawable.border_bg_not_select_item_language));
        tvFive.setBackgroundDrawable(getDrawable(R.drawable.border_bg_not_select_item_language));
        tvTen.setBackgroundDrawable(getDrawable(R.drawable.border_bg_not_select_item_language));
        tvFifteen.setBackgroundDrawable(getDrawable(R.drawable.border_bg_not_select_item_language));
        tvThirty.setBackgroundDrawable(getDrawable(R.drawable.border_bg_not_select_item_language));
        tvSixty.setBackgroundDrawable(getDrawable(R.drawable.border_bg_not_select_item_language));

        // Any value not listed falls to default and highlights Never. For example, a stored 3
        // lights Never while the field still holds 3, and onStop writes 3 back.
        switch (selectedDelay) {
            case 1: tvOne.setBackgroundDrawable(getDrawable(R.drawable.border_bg_select_item_language)); break;
            case 2: tvTwo.setBackgroundDrawable(getDrawable(R.drawable.border_bg_select_item_language)); break;
            case 5: tvFive.setBackgroundDrawable(getDrawable(R.drawable.border_bg_select_item_language)); break;
            case 10: tvTen.setBackgroundDrawable(getDrawable(R.drawable.border_bg_select_item_language)); break;
            case 15: tvFifteen.setBackgroundDrawable(getDrawable(R.drawable.border_bg_select_item_language)); break;
            case 30: tvThirty.setBackgroundDrawable(getDrawable(R.drawable.border_bg_select_item_language)); break;
            case 60: tvSixty.setBackgroundDrawable(getDrawable(R.drawable.border_bg_select_item_language)); break;
            default: tvNever.setBackgroundDrawable(getDrawable(R.drawable.border_bg_select_item_language)); break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyGradientToolbar(this);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_stop_delay);
        AppUtils.hideSystemUi(this);

        // These lookups must run after setContentView, because updateSelection and the listeners
        // dereference every field.
        ivBack = findViewById(R.id.iv_back);
        tvNever = findViewById(R.id.tv_never);
        tvOne = findViewById(R.id.tv_1);
        tvTwo = findViewById(R.id.tv_2);
        tvFive = findViewById(R.id.tv_5);
        tvTen = findViewById(R.id.tv_10);
        tvFifteen = findViewById(R.id.tv_15);
        tvThirty = findViewById(R.id.tv_30);
        tvSixty = findViewById(R.id.tv_60);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { finish(); }
        });
        tvNever.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { selectedDelay = 0; updateSelection(); }
        });
        tvOne.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { selectedDelay = 1; updateSelection(); }
        });
        tvTwo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { selectedDelay = 2; updateSelection(); }
        });
        tvFive.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { selectedDelay = 5; updateSelection(); }
        });
        tvTen.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { selectedDelay = 10; updateSelection(); }
        });
        tvFifteen.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { selectedDelay = 15; updateSelection(); }
        });
        tvThirty.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { selectedDelay = 30; updateSelection(); }
        });
        tvSixty.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { selectedDelay = 60; updateSelection(); }
        });

        // Reads the saved delay after the listeners are wired. The updateSelection call paints the
        // initial highlight; without it no item would look selected until the first click.
        selectedDelay = AppUtils.getStopDelay();
        updateSelection();
    }

    /**
     * Sends a load_view intent through LocalBroadcastManager, which reaches only receivers
     * registered for that action in this app process.
     */
    private void notifyViewLoaded() {
        Intent intent = new Intent("load_view");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onStart() { super.onStart(); }

    @Override
    protected void onStop() {
        super.onStop();
        // The choice is saved here, so a selection is persisted once the activity stops, for
        // example after the back button calls finish, and again on every later stop. Saving comes
        // before the broadcast, so any receiver that reads the setting on load_view gets the value
        // just written.
        AppUtils.setStopDelay(selectedDelay);
        notifyViewLoaded();
    }
}
