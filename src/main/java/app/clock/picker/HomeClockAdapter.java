/*
 * Binds a RecyclerView of home-screen clock rows, with an optional native ad row at adapter
 * position 1, and keeps each clock row's battery, time and date text refreshing about once a
 * second. getItemViewType and onCreateViewHolder choose the ad holder or a clock layout picked by
 * style. onBindViewHolder maps the adapter position back to an item index by skipping the ad slot,
 * styles the row from its ClockItem, starts a self-restarting CountDownTimer, and wires a tap that
 * goes through an interstitial before opening ViewClockHomeActivity. The same style value drives
 * the layout choice, the time format and the extra passed to the opened screen.
 */
package app.clock.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import ads.interstitial.InterstitialAdManager;
import base.BaseActivity;
import app.clock.data.AppUtils;
import app.clock.data.ClockUtils;
import model.ClockItem;
import com.welvora.ads.callback.InterCallback;
import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.ViewClockHomeActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;

import java.util.List;

public class HomeClockAdapter extends BaseClockAdapter {
    /**
     * Holds the row most recently inflated by onCreateViewHolder, which passes it straight to the
     * new HomeClockViewHolder.
     */
    View itemView;
    Activity activity;
    List<ClockItem> items;
    int style;

    public HomeClockAdapter(Activity activity, List<ClockItem> items, int style) {
        this.activity = activity;
        this.items = items;
        this.style=style;
    }

    @Override
    public int getItemCount() {
        // Item count plus the base adapter's ad offset, so the ad row takes a position of its own.
        return items.size() + getAdOffset();
    }

    @Override
    public int getItemViewType(int position) {
        // 111 is the marker onCreateViewHolder checks to build the native ad holder; the ad only
        // ever sits at position 1, after the first clock.
        if (adEnabled && position == 1) return 111;
        else return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof HomeClockViewHolder) {
            HomeClockViewHolder vh = (HomeClockViewHolder) holder;
            // Positions after the ad slot shift back by one: with the ad on, position 0 is item 0,
            // position 1 is the ad, and position 2 is item 1. Position 0 is never shifted because
            // nothing precedes it.
            ClockItem item =items.get(position - (adEnabled && position > 0 ? 1 : 0));
            vh.labelText.setText(item.getLabelTxt());
            Typeface typeface = ResourcesCompat.getFont(activity, item.getFontText());
            vh.dateText.setTypeface(typeface);
            vh.pinText.setTypeface(typeface);
            vh.labelText.setTypeface(typeface);
            vh.timeText.setTypeface(typeface);
            vh.amPmText.setTypeface(typeface);
            // Color.parseColor throws IllegalArgumentException on a malformed string, so
            // getColorClock and getColorDate must hold parseable color strings.
            vh.amPmText.setTextColor(Color.parseColor(item.getColorClock()));
            vh.timeText.setTextColor(Color.parseColor(item.getColorClock()));
            vh.dateText.setTextColor(Color.parseColor(item.getColorDate()));
            // A head drawable id of 0 means none, so a fixed fallback border drawable is used
            // instead.
            if(item.getHeadClock()!=0){
                vh.headLayout.setBackgroundDrawable(activity.getDrawable(item.getHeadClock()));
            } else {
                vh.headLayout.setBackgroundDrawable(activity.getDrawable(R.drawable.bg_border_ren_null));
            }
            // Here getBackgroundView holds a drawable resource id written as decimal text;
            // Integer.parseInt turns it back into the id, and non-numeric text throws
            // NumberFormatException.
            vh.bgImage.setImageDrawable(activity.getResources().getDrawable(Integer.parseInt(item.getBackgroundView())));


            // Ticks every 1 s for 10 s, and onFinish restarts it. Battery, time and date therefore
            // refresh about once a second while the row is shown; a rebind replaces the timer.
            ClockUtils.runWhileAttached(vh.itemView, new CountDownTimer(10000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    int batteryLevel = AppUtils.getBatteryLevel(activity);
                    // The level picks one of five icons by the upper bound of its bucket: 35 fails
                    // <=20, matches <=40 and loads ic_pin_40.
                    if (batteryLevel <= 20)
                        Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_20).into(vh.pinImage);
                    else if (batteryLevel <= 40)
                        Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_40).into(vh.pinImage);
                    else if (batteryLevel <= 60)
                        Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_60).into(vh.pinImage);
                    else if (batteryLevel <= 80)
                        Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_80).into(vh.pinImage);
                    else if (batteryLevel <= 100)
                        Glide.with(activity.getApplicationContext()).load(R.drawable.ic_pin_100).into(vh.pinImage);
                    vh.pinText.setText(batteryLevel + "%");

                    String time = AppUtils.getCurrentTime12h();
                    String[] cur;
                    // Style 1 stacks hours over minutes, so "07:45" becomes "07\n45". Otherwise
                    // time stays the 12-hour string, and cur is split only so its hour can be read
                    // below.
                    if (style == 1) {
                        cur = AppUtils.getCurrentTime24h().split(":");
                        time = cur[0] + "\n" + cur[1];
                    }
                    else {
                        cur = AppUtils.getCurrentTime12h().split(":");

                    }

                    // Dim the leading zero of a single-digit hour
                    Spannable wordtoSpan = new SpannableString(time);
                    wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#33FFFFFF")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The span is built on every tick but used only when cur[0] parses below 10.
                    // Otherwise plain text is set, so the first hour digit keeps the normal color.
                    if (Integer.parseInt(cur[0]) < 10) {
                        vh.timeText.setText(wordtoSpan, TextView.BufferType.SPANNABLE);
                    } else {
                        vh.timeText.setText(time);
                    }
                    // AM/PM and date are refreshed on the same tick, so they stay in step with the
                    // time text.
                    vh.amPmText.setText(AppUtils.getAmPmString(activity));
                    vh.dateText.setText(AppUtils.getCurrentDateLong());

                }

                // Restart so the display keeps refreshing
                @Override
                public void onFinish() {
                    start();
                }
            });
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                private static void enableView(View view) {
                    view.setEnabled(true);
                }

                @Override
                public void onClick(View v) {
                    // The row is disabled for 2000 ms so that quick repeated taps cannot start
                    // several ad and navigation flows; the posted runnable re-enables it.
                    v.setEnabled(false);
                    v.postDelayed(() -> enableView(v), 2000);
                    InterstitialAdManager.showStorageAd(activity, new InterCallback() {
                        @Override
                        public void onNextAction() {
                            super.onNextAction();
                            // Navigation waits for onNextAction, the callback reached after the
                            // interstitial step. The item and style captured at bind time travel
                            // as the "model" and "style" extras, and the cast below needs the
                            // adapter's Activity to be a BaseActivity or it throws
                            // ClassCastException.
                            Intent intent = new Intent(activity, ViewClockHomeActivity.class);
                            intent.putExtra("model", item);
                            intent.putExtra("style", style);
                            ((BaseActivity) activity).openActivity(intent);

                            InterstitialAdManager.loadStorageAd(activity);
                            clearAd();
                        }
                    });
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 111 from getItemViewType gets the native ad layout; any other type gets a clock row
        // whose layout follows style.
        if (viewType == 111) {
            return new NativeAdViewHolder(LayoutInflater.from(activity).inflate(R.layout.laylout_item_native, parent, false));
        } else if (style == 2) {
            itemView = LayoutInflater.from(activity).inflate(R.layout.item_clock_digital_home, parent, false);
        } else  if (style == 1) {
            itemView = LayoutInflater.from(activity).inflate(R.layout.item_clock_smart_home, parent, false);
        }

        return new HomeClockViewHolder(itemView);

    }
    /**
     * Looks up the row's views once, so each bind and timer tick reuses the references. Both clock
     * layouts must contain these ids, because findViewById leaves a field null for any id missing
     * from the inflated layout.
     */
    public class HomeClockViewHolder extends RecyclerView.ViewHolder {
        TextView amPmText,timeText, dateText,pinText, labelText,pmText;
        ImageView pinImage,bgImage;
        LinearLayout headLayout;

        public HomeClockViewHolder(@NonNull View itemView) {
            super(itemView);
            amPmText = itemView.findViewById(R.id.tv_am_pm);
            timeText = itemView.findViewById(R.id.tv_time);
            dateText = itemView.findViewById(R.id.tv_date);
            pinText = itemView.findViewById(R.id.tv_pin);
            labelText = itemView.findViewById(R.id.tv_label);
            pinImage = itemView.findViewById(R.id.iv_pin);
            pmText = itemView.findViewById(R.id.tv_pm);
            headLayout = itemView.findViewById(R.id.ll_head);
            bgImage=itemView.findViewById(R.id.img_bg);
        }
    }
}
