/*
 * Lists analog edge clock styles, with a native ad row mixed in by the shared base adapter, and
 * opens ViewEdgeActivity after an interstitial when a style is tapped. As in the digital list, the
 * view type is the position: 0 and getAdOffset() + 1 get the two style layouts, and every other
 * position gets the native ad layout. Binding fills battery and date once, schedules a single
 * refresh one second later, and sets up the MyVectorClock with a fresh Calendar and one of two
 * style presets.
 */
package app.clock.picker;

import android.app.Activity;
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
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Edge.ViewEdgeActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.MyVectorClock;

import app.clock.data.AppUtils;
import ads.interstitial.InterstitialAdManager;
import base.BaseActivity;

import java.util.Calendar;
import java.util.List;

public class EdgeStyleAdapter extends BaseClockAdapter {

    Activity activity;
    List<Integer> styles;
    /**
     * This field is shared by all rows: each bind replaces it with the current time, and the clock
     * view being bound receives that instance.
     */
    Calendar calendar;

    public EdgeStyleAdapter(Activity activity, List<Integer> styles) {
        this.activity = activity;
        this.styles = styles;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if(viewType == 0) {
            return new EdgeViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_edge_style_1, viewGroup, false));
        }else if(viewType == getAdOffset() + 1) {
            return new EdgeViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_edge_style_2, viewGroup, false));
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

        if(holder instanceof EdgeViewHolder) {
            EdgeViewHolder viewHolder = (EdgeViewHolder) holder;

            // Marking the holder as not recyclable stops RecyclerView from reusing this row's
            // views for another position.
            viewHolder.setIsRecyclable(false);

            calendar = Calendar.getInstance();
            // Adding zero hours leaves the calendar at the moment of binding.
            calendar.add(Calendar.HOUR, 0);

            // Icon thresholds step by 20 percent, so 55 loads ic_pin_60, and values above 100
            // leave the icon unchanged.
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
            viewHolder.dateView.setText(AppUtils.getCurrentDateLong());

            // The Handler uses the looper of the calling thread, which is the main thread during
            // binding, and the runnable runs once after 1000 ms; it refreshes only the battery and
            // the date, not the clock.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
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
                    viewHolder.dateView.setText(AppUtils.getCurrentDateLong());
                }
            }, 1000);

            // Both presets use the same diameter of 400, full opacity and a scale of 0.5; only the
            // setFirstStyle flag and the apply call differ.
            if (getItemViewType(position) == 0) {
                viewHolder.clockView
                        .setCalendar(calendar)
                        .setDiameter(400.0f)
                        .setOpacity(1.0f)
                        .setScale(0.5f);
                viewHolder.clockView.setFirstStyle(true);
                viewHolder.clockView.applyFirstStyle();
            } else if (getItemViewType(position) == getAdOffset() + 1) {
                viewHolder.clockView
                        .setCalendar(calendar)
                        .setDiameter(400.0f)
                        .setOpacity(1.0f)
                        .setScale(0.5f);
                viewHolder.clockView.setFirstStyle(false);
                viewHolder.clockView.applySecondStyle();
            }

            // The listener stores the bind-time position, which onNextAction later turns into a
            // style index.
            viewHolder.itemView.setOnClickListener(new EdgeItemClickListener(this, position));

            if(!AppUtils.isShowBat()){
                viewHolder.pinView.setVisibility(View.INVISIBLE);
                viewHolder.pinIcon.setVisibility(View.INVISIBLE);
            }
            // With a getAdOffset() of 1, this would hide perIcon from position 3, but only
            // positions 0 and 2 build edge rows there, so both of them keep it.
            if(position>=getAdOffset()+2){
                viewHolder.perIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the style list plus getAdOffset(); with two styles and an offset of 1,
        // that gives three rows: style 1, the ad, then style 2.
        return styles.size() + getAdOffset();
    }

    static class EdgeItemClickListener implements View.OnClickListener {

        final EdgeStyleAdapter adapter;
        final int position;

        EdgeItemClickListener(EdgeStyleAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The 2-second disable blocks repeat taps while the interstitial is showing.
            v.setEnabled(false);
            v.postDelayed(() -> enableView(v), 2000);
            InterstitialAdManager.showStorageAd(adapter.activity, new EdgeAdCallback(this));
        }

        private static void enableView(View v) {
            v.setEnabled(true);
        }

        class EdgeAdCallback extends InterCallback {
            final EdgeItemClickListener listener;

            EdgeAdCallback(EdgeItemClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onNextAction() {
                super.onNextAction();

                // The activity must be a BaseActivity, because it is cast to one to open the
                // intent.
                Intent intent = new Intent(listener.adapter.activity, ViewEdgeActivity.class);
                // Skip the native ad slot when computing the style index
                intent.putExtra("pos", listener.position - (listener.position > 0 && listener.adapter.adEnabled ? 1 : 0));
                ((BaseActivity)listener.adapter.activity).openActivity(intent);

                // Requests the next interstitial, then resets the base adapter's ad state.
                InterstitialAdManager.loadStorageAd(listener.adapter.activity);
                listener.adapter.clearAd();
            }
        }
    }

    public class EdgeViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both edge layouts must supply these ids, because binding calls methods on each of them
         * without null checks.
         */
        MyVectorClock clockView;
        TextView dateView, pinView;
        ImageView pinIcon, perIcon;

        public EdgeViewHolder(@NonNull View itemView) {
            super(itemView);
            clockView = itemView.findViewById(R.id.clock);
            dateView = itemView.findViewById(R.id.tv_date);
            pinView = itemView.findViewById(R.id.tv_pin);
            pinIcon = itemView.findViewById(R.id.iv_pin);
            perIcon = itemView.findViewById(R.id.iv_per);
        }
    }
}
