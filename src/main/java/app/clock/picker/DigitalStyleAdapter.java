/*
 * Lists digital clock styles in a RecyclerView, with a native ad row mixed in by the shared base
 * adapter, and opens a preview after an interstitial when a style is tapped. The view type is the
 * raw position, so onCreateViewHolder picks one of five style layouts by comparing it against 0
 * and getAdOffset() plus 1 to 4, and every other type becomes a native ad holder. Binding maps the
 * position back to a ClockModel, starts a repeating one-second refresh of battery, time and date,
 * and installs a DigitalItemClickListener that launches ViewDigitalClockActivity once the ad flow
 * calls onNextAction.
 */
package app.clock.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvora.ads.callback.InterCallback;
import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Digital.ViewDigitalClockActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;

import app.clock.data.AppUtils;
import app.clock.data.ClockUtils;
import ads.interstitial.InterstitialAdManager;
import model.ClockModel;
import base.BaseActivity;

import java.util.List;

public class DigitalStyleAdapter extends BaseClockAdapter {

    Activity activity;
    List<ClockModel> clockModels;
    boolean tickEnabled = false;
    String unlockKey = "unlock_digital";

    public DigitalStyleAdapter(Activity activity, List<ClockModel> clockModels) {
        this.activity = activity;
        this.clockModels = clockModels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Because getItemViewType returns the position, each style is tied to a fixed row; for
        // example, if getAdOffset() returns 1, position 1 gets the native ad holder and positions
        // 2 to 5 get style layouts 2 to 5.
        if (viewType == 0) {
            return new DigitalViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_digital_style_1, viewGroup, false));
        } else if (viewType == getAdOffset() + 1) {
            return new DigitalViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_digital_style_2, viewGroup, false));
        } else if (viewType == getAdOffset() + 2) {
            return new DigitalViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_digital_style_3, viewGroup, false));
        } else if (viewType == getAdOffset() + 3) {
            return new DigitalViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_digital_style_4, viewGroup, false));
        } else if (viewType == getAdOffset() + 4) {
            return new DigitalViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_digital_style_5, viewGroup, false));
        }
        return new NativeAdViewHolder(LayoutInflater.from(activity).inflate(R.layout.laylout_item_native, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        if(holder instanceof DigitalViewHolder) {
            DigitalViewHolder viewHolder = (DigitalViewHolder) holder;

                // When ads are enabled, the index drops by one after position 0, so position 2
                // reads clockModels.get(1), while row 0 always maps to clockModels.get(0).
                ClockModel clockModel = clockModels.get(position - (adEnabled && position > 0 ? 1 : 0));

                // Refreshes battery, time and date every second while the row is shown and
                // restarts itself when finished
                ClockUtils.runWhileAttached(viewHolder.itemView, new CountDownTimer(10000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A 10-second timer with 1-second ticks drives this refresh, and the
                        // thresholds below pick the battery icon in steps of 20, so 35 percent
                        // loads ic_pin_40 and a reading above 100 keeps whatever icon was already
                        // there.
                        int percent = AppUtils.getBatteryLevel(activity);

                        if (percent <= 20) {
                            Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_20).into(viewHolder.pinIcon);
                        } else if (percent <= 40) {
                            Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_40).into(viewHolder.pinIcon);
                        } else if (percent <= 60) {
                            Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_60).into(viewHolder.pinIcon);
                        } else if (percent <= 80) {
                            Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_80).into(viewHolder.pinIcon);
                        } else if (percent <= 100) {
                            Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_100).into(viewHolder.pinIcon);
                        }
                        viewHolder.pinView.setText(percent + "%");

                        // Each branch must match the position test used in onCreateViewHolder,
                        // because the row's layout decides which views exist; style 1 stacks hour
                        // over minute in timeView and dims the inactive AM or PM label to 0.3
                        // alpha.
                        if (getItemViewType(position) == 0) {
                            String[] time = AppUtils.getCurrentTime12h().split(":");
                            String[] ampm = AppUtils.getCurrentTime24h().split(":");
                            viewHolder.timeView.setText(time[0] + "\n" + time[1]);
                            // The 24-hour hour decides AM or PM: if getCurrentTime24h gives 13:05,
                            // then 13 is not below 12, so pmView is shown at full opacity.
                            if (Integer.parseInt(ampm[0]) < 12) {
                                viewHolder.amPmView.setAlpha(1.0f);
                                viewHolder.pmView.setAlpha(0.3f);
                            } else {
                                viewHolder.amPmView.setAlpha(0.3f);
                                viewHolder.pmView.setAlpha(1.0f);
                            }
                        } else if (getItemViewType(position) == getAdOffset() + 1) {
                            // Hour and minute go to separate views, and reading time[1] needs the
                            // 12-hour string to contain a colon.
                            String[] time = AppUtils.getCurrentTime12h().split(":");
                            viewHolder.hourView.setText(time[0]);
                            viewHolder.minuteView.setText(time[1]);
                            viewHolder.amPmView.setText(AppUtils.getAmPmString(activity));
                        } else if (getItemViewType(position) == getAdOffset() + 2) {
                            viewHolder.timeView.setText(AppUtils.getCurrentTime12h());
                            viewHolder.amPmView.setText(AppUtils.getAmPmString(activity));
                        } else if (getItemViewType(position) == getAdOffset() + 3) {
                            String[] time = AppUtils.getCurrentTime12h().split(":");
                            viewHolder.hourView.setText(time[0]);
                            viewHolder.minuteView.setText(time[1]);
                            viewHolder.amPmView.setText(AppUtils.getAmPmString(activity));
                        } else {
                            // Positions not matched above, such as style 5, show the whole 12-hour
                            // string in timeView.
                            viewHolder.timeView.setText(AppUtils.getCurrentTime12h());
                            viewHolder.amPmView.setText(AppUtils.getAmPmString(activity));
                        }
                        viewHolder.dateView.setText(AppUtils.getCurrentDateLong());
                    }

                    @Override
                    public void onFinish() {
                        // Restarting on finish turns the 10-second countdown into an endless
                        // one-second refresh.
                        start();
                    }
                });

                // The listener keeps the adapter, the bind-time position and the model as explicit
                // fields, because it is a static class with no implicit outer reference.
                viewHolder.itemView.setOnClickListener(new DigitalItemClickListener(this, position, clockModel));

                // Battery views are only ever hidden here and never made visible again; INVISIBLE
                // keeps their space in the layout.
                if (!AppUtils.isShowBat()) {
                    viewHolder.pinView.setVisibility(View.INVISIBLE);
                    viewHolder.pinIcon.setVisibility(View.INVISIBLE);
                }
                // perIcon is hidden from the third style onward; with a getAdOffset() of 1, that
                // means positions 3 and up.
                if (position >= getAdOffset() + 2) {
                    viewHolder.perIcon.setVisibility(View.INVISIBLE);
                }
        }
    }

    @Override
    public int getItemCount() {
        // The count adds getAdOffset() rows to the model list, which matches the slot subtracted
        // when positions are mapped back to models.
        return clockModels.size() + getAdOffset();
    }

    /**
     * Handles a tap on a style row by blocking repeat taps and then routing the user through the
     * interstitial before the preview opens.
     */
    static class DigitalItemClickListener implements View.OnClickListener {

        final DigitalStyleAdapter adapter;
        final int position;
        final ClockModel clockModel;

        DigitalItemClickListener(DigitalStyleAdapter adapter, int position, ClockModel clockModel) {
            this.adapter = adapter;
            this.position = position;
            this.clockModel = clockModel;
        }

        @Override
        public void onClick(View v) {
            // Disabling the row for 2000 ms stops a fast double tap from showing the ad or opening
            // the preview twice.
            v.setEnabled(false);
            v.postDelayed(() -> enableView(v), 2000);
            InterstitialAdManager.showStorageAd(adapter.activity, new DigitalAdCallback(this));
        }

        private static void enableView(View v) {
            v.setEnabled(true);
        }

        /**
         * This is the callback given to showStorageAd, and all navigation happens in onNextAction.
         */
        class DigitalAdCallback extends InterCallback {
            final DigitalItemClickListener listener;

            DigitalAdCallback(DigitalItemClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onNextAction() {
                super.onNextAction();
                // The activity must be a BaseActivity, because it is cast to one to call
                // openActivity; any other activity makes the cast throw ClassCastException.
                Intent intent = new Intent(listener.adapter.activity, ViewDigitalClockActivity.class);
                // Skip the native ad slot when computing the clock index
                intent.putExtra("pos", listener.position - (listener.adapter.adEnabled && listener.position > 0 ? 1 : 0));
                intent.putExtra("model", listener.clockModel);
                ((BaseActivity)listener.adapter.activity).openActivity(intent);

                // After navigating, the next interstitial is requested and the base adapter's ad
                // state is reset through clearAd.
                InterstitialAdManager.loadStorageAd(listener.adapter.activity);
                listener.adapter.clearAd();
            }
        }
    }

    /**
     * Holds every view that any of the five digital layouts may contain; findViewById returns null
     * for ids a layout lacks, so onTick must only touch views that the row's style has.
     */
    public class DigitalViewHolder extends RecyclerView.ViewHolder {

        TextView amPmView, timeView, dateView, pinView, labelView, pmView, hourView, minuteView;
        ImageView pinIcon, perIcon;

        public DigitalViewHolder(@NonNull View itemView) {
            super(itemView);
            amPmView = itemView.findViewById(R.id.tv_am_pm);
            timeView = itemView.findViewById(R.id.tv_time);
            dateView = itemView.findViewById(R.id.tv_date);
            pinView = itemView.findViewById(R.id.tv_pin);
            labelView = itemView.findViewById(R.id.tv_label);
            pinIcon = itemView.findViewById(R.id.iv_pin);
            pmView = itemView.findViewById(R.id.tv_pm);
            hourView = itemView.findViewById(R.id.tv_time_h);
            minuteView = itemView.findViewById(R.id.tv_time_m);
            perIcon = itemView.findViewById(R.id.iv_per);
        }
    }
}
