/*
 * Each list entry is a style number that also serves as the row's view type, which picks its
 * layout from ROW_LAYOUTS and keeps recycled rows with their own style. Binding draws the row once
 * and sets the tap handler. Attaching to the window starts a per-row one-second ticker and
 * detaching cancels it, so only rows on screen keep refreshing. A tap disables the row briefly,
 * asks InterstitialAdManager to show the storage ad and, once that flow calls onNextAction, opens
 * the viewer and loads the next storage ad.
 */
package adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvora.ads.callback.InterCallback;
import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Smart.ViewSmartClockActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;

import java.util.List;

import ads.interstitial.InterstitialAdManager;
import app.clock.data.AppUtils;
import base.BaseActivity;

/**
 * Lists the smart clock styles, one row per entry (0 to 2), with no ad row. Each row previews its
 * style as ViewSmartClockActivity shows it and refreshes every second while it is on screen. A tap
 * runs the storage interstitial flow, then opens ViewSmartClockActivity with the entry as "pos".
 */
public class SmartClockAdapter extends RecyclerView.Adapter<SmartClockAdapter.SmartViewHolder> {
    /**
     * Indexed by view type, so the list may hold only 0, 1 or 2; any other value throws
     * ArrayIndexOutOfBoundsException when its row is created.
     */
    private static final int[] ROW_LAYOUTS = {R.layout.item_smart_style_1, R.layout.item_smart_style_2,
            R.layout.item_smart_style_3};

    BaseActivity activity;
    List<Integer> styles;

    public SmartClockAdapter(BaseActivity activity, List<Integer> styles) {
        this.activity = activity;
        this.styles = styles;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the style itself means RecyclerView reuses a row only for another row of the
        // same style, so holder.style always matches the inflated layout.
        return styles.get(position);
    }

    @NonNull
    @Override
    public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SmartViewHolder(LayoutInflater.from(activity).inflate(ROW_LAYOUTS[viewType], parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull SmartViewHolder holder, int position) {
        // Draws once at once, because the ticker first runs a second after the row is attached.
        holder.update();
        holder.itemView.setOnClickListener(v -> {
            // Disabled for 2 s so a double tap cannot start two ad flows.
            v.setEnabled(false);
            v.postDelayed(() -> v.setEnabled(true), 2000);
            InterstitialAdManager.showStorageAd(activity, new InterCallback() {
                @Override
                public void onNextAction() {
                    super.onNextAction();
                    Intent intent = new Intent(activity, ViewSmartClockActivity.class);
                    // Sends the style the holder was created for, not the adapter position.
                    intent.putExtra("pos", holder.style);
                    activity.openActivity(intent);
                    // Loaded after the screen opens, so a later tap may find an ad ready.
                    InterstitialAdManager.loadStorageAd(activity);
                }
            });
        });
        // Visibility is only ever lowered here; when the flag is on, the layout's own setting
        // stands.
        if (!AppUtils.isShowBat()) {
            holder.pinText.setVisibility(View.INVISIBLE);
            holder.pinIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull SmartViewHolder holder) {
        // Removing any pending tick first keeps a row that is attached again from running two
        // tickers.
        holder.itemView.removeCallbacks(holder.ticker);
        holder.itemView.postDelayed(holder.ticker, 1000);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull SmartViewHolder holder) {
        // Cancels the pending tick; a tick already running also checks attachment, so it does not
        // reschedule.
        holder.itemView.removeCallbacks(holder.ticker);
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    public class SmartViewHolder extends RecyclerView.ViewHolder {
        /**
         * The style this row was inflated for, 0 to 2, fixed for the holder's life.
         */
        final int style;
        /**
         * update writes the hour, minute and second views only for the styles that use them.
         */
        TextView amPmText, timeText, dateText, pinText, hourText, minuteText, secondText;
        ImageView pinIcon;

        /**
         * Refreshes the row every second; it stops by itself once the row has left the window,
         * e.g. when the screen is closed.
         */
        final Runnable ticker = new Runnable() {
            @Override
            public void run() {
                update();
                if (itemView.isAttachedToWindow()) {
                    itemView.postDelayed(this, 1000);
                }
            }
        };

        SmartViewHolder(@NonNull View itemView, int style) {
            super(itemView);
            this.style = style;
            amPmText = itemView.findViewById(R.id.tv_am_pm);
            timeText = itemView.findViewById(R.id.tv_time);
            dateText = itemView.findViewById(R.id.tv_date);
            pinText = itemView.findViewById(R.id.tv_pin);
            pinIcon = itemView.findViewById(R.id.iv_pin);
            hourText = itemView.findViewById(R.id.tv_time_h);
            minuteText = itemView.findViewById(R.id.tv_time_m);
            secondText = itemView.findViewById(R.id.tv_time_s);
        }

        /**
         * The same fields ViewSmartClockActivity writes for each style: style 1 the time, style 2
         * hours, minutes and seconds apart, style 3 the time and the seconds apart.
         */
        void update() {
            // Example: a level of 35 picks ic_pin_40. A level above 100 sets no new icon, and a
            // negative level falls into the first branch.
            int batteryLevel = AppUtils.getBatteryLevel(activity);
            if (batteryLevel <= 20) {
                Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_20).into(pinIcon);
            } else if (batteryLevel <= 40) {
                Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_40).into(pinIcon);
            } else if (batteryLevel <= 60) {
                Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_60).into(pinIcon);
            } else if (batteryLevel <= 80) {
                Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_80).into(pinIcon);
            } else if (batteryLevel <= 100) {
                Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_100).into(pinIcon);
            }
            pinText.setText(batteryLevel + "%");
            dateText.setText(AppUtils.getCurrentDateLong());
            amPmText.setText(AppUtils.getAmPmString(activity));

            // Index 2 assumes the string has at least three colon-separated parts, hours, minutes
            // and seconds.
            String[] timeParts = AppUtils.getCurrentTimeWithSeconds12h().split(":");
            if (style == 0) {
                timeText.setText(AppUtils.getCurrentTime12h());
            } else if (style == 1) {
                hourText.setText(timeParts[0]);
                minuteText.setText(timeParts[1]);
                secondText.setText(timeParts[2]);
            } else {
                timeText.setText(AppUtils.getCurrentTime12h());
                secondText.setText(timeParts[2]);
            }
        }
    }
}
