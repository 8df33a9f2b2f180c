/*
 * Feeds a RecyclerView with five analog clock style previews plus, while ads are on, a native ad
 * row at position 1. Because getItemViewType returns the position itself, onCreateViewHolder and
 * onBindViewHolder both pick the layout and style by comparing the position with getAdOffset().
 * Any type outside the five style values gets the native ad holder. Each style row shows battery,
 * AM/PM time and date, refreshed once a second after binding. A tap goes through the interstitial
 * ad manager, and only its callback opens the preview screen with the style index, then reloads
 * the interstitial and clears the list ad.
 */
package app.clock.picker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvora.ads.callback.InterCallback;
import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Analog.ViewAnalogActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.MyVectorClock;

import java.util.Calendar;
import java.util.List;

import ads.interstitial.InterstitialAdManager;
import base.BaseActivity;
import app.clock.data.AppUtils;

public class AnalogClockAdapter extends BaseClockAdapter {

    /**
     * Only its size is read here: the row count is items.size() plus the ad slot.
     */
    List<Integer> items;
    Calendar calendar;
    /**
     * Used as the inflation and Glide context, the battery source and the launcher of the preview
     * screen.
     */
    BaseActivity activity;

    public AnalogClockAdapter(BaseActivity activity, List<Integer> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // With ads on and five items this gives 6 rows: styles at positions 0, 2, 3, 4 and 5, and
        // the ad at 1.
        return items.size() + getAdOffset();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The base class handles NativeAdViewHolder rows; everything below only touches style
        // rows.
        super.onBindViewHolder(holder, position);
        if (holder instanceof AnalogViewHolder) {
            AnalogViewHolder viewHolder = (AnalogViewHolder) holder;
            // Keeping the holder out of the recycle pool means RecyclerView won't reuse this view
            // for another position, so the delayed refresh and click listener set below stay with
            // the row they were bound for.
            viewHolder.setIsRecyclable(false);
            calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR, 0);

            int batteryLevel = AppUtils.getBatteryLevel(activity);

            // Battery icon in 20-point bands with an inclusive upper bound: 35 loads ic_pin_40 and
            // exactly 20 loads ic_pin_20; a value above 100 matches no band and loads no icon.
            if (batteryLevel <= 20) {
                Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_20).into(viewHolder.batteryIcon);

            } else if (batteryLevel <= 40) {
                Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_40).into(viewHolder.batteryIcon);

            } else if (batteryLevel <= 60) {
                Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_60).into(viewHolder.batteryIcon);

            } else if (batteryLevel <= 80) {
                Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_80).into(viewHolder.batteryIcon);

            } else if (batteryLevel <= 100) {
                Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_100).into(viewHolder.batteryIcon);

            }

            viewHolder.batteryText.setText(batteryLevel + "%");
            viewHolder.timeText.setText(AppUtils.getAmPmString(activity));
            viewHolder.dateText.setText(AppUtils.getCurrentDateLong());

            // Runs once, one second after binding, re-reading battery, AM/PM time and date into
            // the same holder; it does not reschedule itself.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int batteryLevel = AppUtils.getBatteryLevel(activity);

                    if (batteryLevel <= 20) {
                        Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_20).into(viewHolder.batteryIcon);
                    } else if (batteryLevel <= 40) {
                        Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_40).into(viewHolder.batteryIcon);
                    } else if (batteryLevel <= 60) {
                        Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_60).into(viewHolder.batteryIcon);
                    } else if (batteryLevel <= 80) {
                        Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_80).into(viewHolder.batteryIcon);
                    } else if (batteryLevel <= 100) {
                        Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_100).into(viewHolder.batteryIcon);
                    }

                    viewHolder.batteryText.setText(batteryLevel+"%");
                    viewHolder.timeText.setText(AppUtils.getAmPmString(activity));
                    viewHolder.dateText.setText(AppUtils.getCurrentDateLong());

                }
            }, 1000);
            // Position 0 is always style 1. With the ad at 1, position 2 equals getAdOffset() + 1
            // for style 2, and so on up to position 5 for style 5; without ads positions 1 to 4
            // match instead. Style 2 is drawn at scale 0.4, the others at 0.5.
            if (getItemViewType(position) == 0) {
                viewHolder.clock.setCalendar(calendar).setDiameter(400).setOpacity(1).setScale(0.5f);
                viewHolder.clock.setShowSeconds(true);
                viewHolder.clock.applyAnalogStyle1();
            } else if (getItemViewType(position) == getAdOffset() + 1) {
                viewHolder.clock.setCalendar(calendar).setDiameter(400).setOpacity(1).setScale(0.4f);
                viewHolder.clock.setShowSeconds(true);
                viewHolder.clock.applyAnalogStyle2();
            } else if (getItemViewType(position) == getAdOffset() + 2) {
                viewHolder.clock.setCalendar(calendar).setDiameter(400).setOpacity(1).setScale(0.5f);
                viewHolder.clock.setShowSeconds(true);
                viewHolder.clock.applyAnalogStyle3();
            } else if (getItemViewType(position) == getAdOffset() + 3) {
                viewHolder.clock.setCalendar(calendar).setDiameter(400).setOpacity(1).setScale(0.5f);
                viewHolder.clock.setShowSeconds(true);
                viewHolder.clock.applyAnalogStyle4();
            } else if (getItemViewType(position) == getAdOffset() + 4) {
                viewHolder.clock.setCalendar(calendar).setDiameter(400).setOpacity(1).setScale(0.5f);
                viewHolder.clock.setShowSeconds(true);
                viewHolder.clock.applyAnalogStyle5();
            }

            // The listener keeps the raw list position from bind time; it becomes a style index
            // only when the preview is opened.
            viewHolder.itemView.setOnClickListener(new AnalogClickListener(this,position));
            // Battery text and icon are hidden when AppUtils.isShowBat() is false; nothing in this
            // method makes them visible again.
            if (!AppUtils.isShowBat()) {
                viewHolder.batteryText.setVisibility(View.INVISIBLE);
                viewHolder.batteryIcon.setVisibility(View.INVISIBLE);
            }

            // perIcon stays only on the first two style rows: with the ad on, positions 0 and 2
            // keep it and 3 to 5 hide it; without ads, positions 0 and 1 keep it.
            if (position>=(adEnabled?1:0)+ 2) {
                viewHolder.perIcon.setVisibility(View.INVISIBLE);
            }



        }
    }

    /**
     * Static nested listener that holds the adapter and position as explicit fields instead of
     * through an enclosing instance.
     */
    static class AnalogClickListener implements View.OnClickListener {
        private final AnalogClockAdapter adapter;
        private final int position;

        AnalogClickListener(AnalogClockAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Disabling the row for two seconds keeps a quick second tap from requesting another
            // interstitial while the first one is under way.
            v.setEnabled(false);

            v.postDelayed(() -> v.setEnabled(true), 2000);

            // Navigation waits for the callback, so the preview opens only once the ad manager
            // reports the next action.
            InterstitialAdManager.showStorageAd(adapter.activity,new AnalogAdCallback(this));
        }
        static class AnalogAdCallback extends InterCallback {
            private final AnalogClickListener clickListener;

            AnalogAdCallback(AnalogClickListener clickListener) {
                this.clickListener = clickListener;
            }
            @Override
            public void onNextAction() {
                super.onNextAction();

                // The preview gets a zero-based style index under the key pos: list position 3
                // with the ad on gives pos 2, which is style 3; position 0 gives 0 whether or not
                // ads are on.
                Intent intent = new Intent(this.clickListener.adapter.activity, ViewAnalogActivity.class);

                // skip the ad slot when mapping the list position back to the style index
                int position = clickListener.position;
                intent.putExtra("pos", position - (clickListener.adapter.adEnabled && position > 0 ? 1 : 0));
                clickListener.adapter.activity.openActivity(intent);

                // A new storage interstitial is requested for the next tap, and clearAd then nulls
                // the native ad so row 1 rebinds with the shimmer.
                InterstitialAdManager.loadStorageAd(clickListener.adapter.activity);

                clickListener.adapter.clearAd();
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Same position-to-style mapping as in onBindViewHolder; both must change together, or a
        // row would get a layout that does not match the style applied to it.
        if (viewType == 0) {
            return new AnalogViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_analog_style_1, parent, false));
        } else if (viewType == getAdOffset() + 1) {
            return new AnalogViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_analog_style_2, parent, false));
        } else if (viewType == getAdOffset() + 2) {
            return new AnalogViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_analog_style_3, parent, false));
        } else if (viewType == getAdOffset() + 3) {
            return new AnalogViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_analog_style_4, parent, false));
        } else if (viewType == getAdOffset() + 4) {
            return new AnalogViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_analog_style_5, parent, false));
        } else {
            // Reached for position 1 while ads are on, and for any position past the five styles.
            return new NativeAdViewHolder(LayoutInflater.from(activity).inflate(R.layout.laylout_item_native, parent, false));

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so the comparisons in both methods can work
        // directly on positions.
        return position;
    }

    /**
     * Looks up the clock, date, time, battery and perIcon views once per holder; all five style
     * layouts use these same ids.
     */
    public static class AnalogViewHolder extends RecyclerView.ViewHolder {

        MyVectorClock clock;
        TextView dateText, batteryText;
        TextView timeText;
        ImageView batteryIcon, perIcon;

        public AnalogViewHolder(@NonNull View itemView) {
            super(itemView);
            clock = itemView.findViewById(R.id.clock);
            dateText = itemView.findViewById(R.id.tv_date);
            batteryText = itemView.findViewById(R.id.tv_pin);
            batteryIcon = itemView.findViewById(R.id.iv_pin);
            timeText = itemView.findViewById(R.id.tv_time);
            perIcon = itemView.findViewById(R.id.iv_per);
        }
    }


}
