/*
 * Lists five animated clock styles in a RecyclerView, each with its own background image and clock
 * style, and keeps a native ad row at position 1 while ads are enabled. Positions double as view
 * types, so the holder choice in onCreateViewHolder and the style choice in onBindViewHolder both
 * compare the position with getAdOffset(). Style rows show battery and date, updated once a second
 * after binding. A tap shows the storage interstitial first; its callback opens the animated
 * preview with the style index, reloads the interstitial and clears the list ad.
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
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Animated.ViewAnimatedActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.MyVectorClock;

import java.util.Calendar;
import java.util.List;

import ads.interstitial.InterstitialAdManager;
import base.BaseActivity;
import app.clock.data.AppUtils;

public class AnimatedClockAdapter extends BaseClockAdapter {

    /**
     * Only its size is read: the row count is items.size() plus the ad slot.
     */
    List<Integer> items;
    Calendar calendar;
    /**
     * Declared as a plain Activity, but the ad callback casts it to BaseActivity to open the
     * preview, so callers must pass a BaseActivity or the tap fails with a ClassCastException.
     */
    Activity activity;
    String unlockAnimatedKey = "unlock_animated";
    boolean animating = false;


    public AnimatedClockAdapter(Activity activity, List<Integer> items) {
        this.activity = activity;
        this.items = items;

    }

    @Override
    public int getItemCount() {
        // With ads on and five items this gives 6 rows, the ad sitting at position 1 between style
        // 1 and style 2.
        return items.size() + getAdOffset();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad rows are bound by the base class; the rest of this method only handles
        // AnimatedViewHolder rows.
        super.onBindViewHolder(holder, position);

        if (holder instanceof AnimatedViewHolder) {
            AnimatedViewHolder viewHolder = (AnimatedViewHolder) holder;
            // Not recyclable, so this view is never reused for another position and the delayed
            // refresh below keeps writing into the row it was posted for.
            viewHolder.setIsRecyclable(false);
            calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR, 0);

            int batteryLevel = AppUtils.getBatteryLevel(activity);

            // Icon chosen by 20-point bands, upper bound inclusive: 55 loads ic_pin_60 and 80
            // loads ic_pin_80; a level above 100 loads nothing.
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
            viewHolder.dateText.setText(AppUtils.getCurrentDateLong());


            // A single refresh one second after binding that re-reads battery and date; this
            // holder has no time text, so unlike the analog list only these two are set.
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
                    viewHolder.batteryText.setText(batteryLevel + "%");
                    viewHolder.dateText.setText(AppUtils.getCurrentDateLong());


                }
            }, 1000);



            // Each branch first loads that style's background drawable into styleImage, then
            // styles the clock; style 2 uses scale 0.4, the others 0.5. Position 0 is always style
            // 1, and with the ad on, positions 2 to 5 map to styles 2 to 5.
            if (getItemViewType(position) == 0) {
                Glide.with(activity.getApplicationContext()).load(R.drawable.animated_style_1).into(viewHolder.styleImage);

                viewHolder.clock.setCalendar(calendar).setDiameter(400).setOpacity(1).setScale(0.5f);
                viewHolder.clock.setShowSeconds(true);
                viewHolder.clock.applyAnimatedStyle1();

            } else if (getItemViewType(position) == getAdOffset() + 1) {
                Glide.with(activity.getApplicationContext()).load(R.drawable.animated_style_2).into(viewHolder.styleImage);

                viewHolder.clock.setCalendar(calendar).setDiameter(400).setOpacity(1).setScale(0.4f);
                viewHolder.clock.setShowSeconds(true);
                viewHolder.clock.applyAnimatedStyle2();

            } else if (getItemViewType(position) == getAdOffset() + 2) {
                Glide.with(activity.getApplicationContext()).load(R.drawable.animated_style_3).into(viewHolder.styleImage);

                viewHolder.clock.setCalendar(calendar).setDiameter(400).setOpacity(1).setScale(0.5f);
                viewHolder.clock.setShowSeconds(true);
                viewHolder.clock.applyAnimatedStyle3();

            } else if (getItemViewType(position) == getAdOffset() + 3) {
                Glide.with(activity.getApplicationContext()).load(R.drawable.animated_style_4).into(viewHolder.styleImage);
                viewHolder.clock.setCalendar(calendar).setDiameter(400).setOpacity(1).setScale(0.5f);
                viewHolder.clock.setShowSeconds(true);
                viewHolder.clock.applyAnimatedStyle4();

            } else if (getItemViewType(position) == getAdOffset() + 4) {
                Glide.with(activity.getApplicationContext()).load(R.drawable.animated_style_5).into(viewHolder.styleImage);

                viewHolder.clock.setCalendar(calendar).setDiameter(400).setOpacity(1).setScale(0.5f);
                viewHolder.clock.setShowSeconds(true);
                viewHolder.clock.applyAnimatedStyle5();
            }

            // The position captured here is the raw list position; the ad slot is subtracted only
            // when the preview is launched.
            viewHolder.itemView.setOnClickListener(new AnimatedClickListener(this,position));
            // When AppUtils.isShowBat() is false the battery views are hidden, and this method
            // never makes them visible again.
            if (!AppUtils.isShowBat()) {
                viewHolder.batteryText.setVisibility(View.INVISIBLE);
                viewHolder.batteryIcon.setVisibility(View.INVISIBLE);
            }

            // Only the first two style rows keep perIcon: positions 0 and 2 with the ad on,
            // positions 0 and 1 without it.
            if (position >= getAdOffset() + 2) {
                viewHolder.perIcon.setVisibility(View.INVISIBLE);
            }

        }
    }


    /**
     * Static listener that carries its adapter and position explicitly, so it holds no hidden
     * reference to an enclosing instance.
     */
    static class AnimatedClickListener implements View.OnClickListener {

        private final AnimatedClockAdapter adapter;
        private final int position;

        AnimatedClickListener(AnimatedClockAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The row is disabled for two seconds so repeated taps cannot start several
            // interstitial requests at once.
            v.setEnabled(false);

            v.postDelayed(() -> v.setEnabled(true), 2000);

            // The preview is not opened here; AnimatedAdCallback does it once the ad manager moves
            // on.
            InterstitialAdManager.showStorageAd(adapter.activity,new AnimatedAdCallback(this));

        }

        static class AnimatedAdCallback extends InterCallback {
            private final AnimatedClickListener clickListener;
            AnimatedAdCallback(AnimatedClickListener clickListener) {
                this.clickListener = clickListener;
            }
            @Override
            public void onNextAction() {
                super.onNextAction();

                Intent intent = new Intent(this.clickListener.adapter.activity, ViewAnimatedActivity.class);

                // skip the ad slot when mapping the list position back to the style index
                int position = clickListener.position;
                // Position 5 with the ad on sends pos 4, the zero-based index of style 5; with ads
                // off the position is sent unchanged.
                intent.putExtra("pos", position - (clickListener.adapter.adEnabled && position > 0 ? 1 : 0));

                ((BaseActivity) clickListener.adapter.activity).openActivity(intent);

                // Prepares the next interstitial, and clearAd then drops the native ad so position
                // 1 is redrawn as a shimmer.
                InterstitialAdManager.loadStorageAd(clickListener.adapter.activity);

                clickListener.adapter.clearAd();
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Must mirror the style mapping in onBindViewHolder, since the bound style assumes the
        // matching item_animated_style layout.
        if (viewType == 0) {
            return new AnimatedViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_animated_style_1, parent, false));
        } else if (viewType == getAdOffset() + 1) {
            return new AnimatedViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_animated_style_2, parent, false));
        } else if (viewType == getAdOffset() + 2) {
            return new AnimatedViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_animated_style_3, parent, false));
        } else if (viewType == getAdOffset() + 3) {
            return new AnimatedViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_animated_style_4, parent, false));
        } else if (viewType == getAdOffset() + 4) {
            return new AnimatedViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_animated_style_5, parent, false));
        } else {
            // Used for position 1 while ads are on, and for any position beyond the five style
            // types.
            return new NativeAdViewHolder(LayoutInflater.from(activity).inflate(R.layout.laylout_item_native, parent, false));

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so the style branches compare
        // positions directly.
        return position;
    }

    /**
     * Inner class, so each holder also keeps a reference to the adapter that made it; looks up the
     * clock, date, battery, style image and perIcon views once.
     */
    public class AnimatedViewHolder extends RecyclerView.ViewHolder {

        MyVectorClock clock;
        TextView dateText;
        TextView batteryText;
        ImageView batteryIcon,styleImage,perIcon;

        public AnimatedViewHolder(@NonNull View itemView) {
            super(itemView);
            clock = itemView.findViewById(R.id.clock);
            dateText = itemView.findViewById(R.id.tv_date);
            batteryText = itemView.findViewById(R.id.tv_pin);
            batteryIcon = itemView.findViewById(R.id.iv_pin);
            styleImage = itemView.findViewById(R.id.img_style);
            perIcon = itemView.findViewById(R.id.iv_per);
        }
    }


}
