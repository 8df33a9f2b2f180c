/*
 * Shows a list of saved clocks and passes taps to the caller's ItemClickListener with the row
 * position. Analog, edge and animated items draw an analog clock from the item's head image and
 * hand resources, with animated items adding a number image. Every other type shows a digital
 * readout in the item's font, whose background and visible labels come from getHeadClock(). The
 * digital readout is driven by a CountDownTimer tied to the row's view, and the Calendar given to
 * analog clocks is created in onCreateViewHolder and shared by all rows.
 */
package app.clock.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.MyVectorClock;

import java.util.Calendar;
import java.util.List;

import app.clock.data.AppUtils;
import app.clock.data.ClockUtils;
import model.ClockItem;

public class ClockListAdapter extends RecyclerView.Adapter<ClockListAdapter.ClockViewHolder> {

    List<ClockItem> items;
    Context context;
    ItemClickListener listener;
    /**
     * Replaced each time a holder is created; onCreateViewHolder always runs before a holder is
     * first bound, so binding never sees it null.
     */
    private Calendar calendar;


    public ClockListAdapter(Context context, List<ClockItem> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull ClockViewHolder holder, int position) {
        // Not recyclable, so each holder keeps the timer and listener set for its own row.
        holder.setIsRecyclable(false);
        ClockItem item = items.get(position);


        // Starts from the analog layout; only the digital branch swaps the two containers.
        holder.numberImage.setVisibility(View.INVISIBLE);
        holder.digitalContainer.setVisibility(View.INVISIBLE);
        holder.analogContainer.setVisibility(View.VISIBLE);
        // Analog and edge items look the same: head image plus the item's three hand drawables on
        // a 250-diameter clock at scale 0.8.
        if (item.getStyleClock().equals(ClockUtils.analogClockType) || item.getStyleClock().equals(ClockUtils.edgeClockType)) {
            Glide.with(context).load(item.getHeadClock()).into(holder.headImage);
            holder.clock.setCalendar(calendar).setDiameter(250).setOpacity(1).setScale(0.8f);
            holder.clock.setShowSeconds(true);
            holder.clock.setHands(item.getHandHClock(), item.getHandMClock(), item.getHandSClock());
        } else if (item.getStyleClock().equals(ClockUtils.animatedClockType)) {
            holder.numberImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getHeadClock()).into(holder.headImage);
            Glide.with(context).load(item.getNumberClock()).into(holder.numberImage);
            holder.clock.setCalendar(calendar).setDiameter(250).setOpacity(1).setScale(0.8f);
            holder.clock.setShowSeconds(true);
            holder.clock.setHands(item.getHandHClock(), item.getHandMClock(), item.getHandSClock());
        } else {
            holder.analogContainer.setVisibility(View.INVISIBLE);
            holder.digitalContainer.setVisibility(View.VISIBLE);

            // For digital items getFontText() is read as a font resource id.
            Typeface typeface = ResourcesCompat.getFont(context, item.getFontText());

            holder.hourText.setTypeface(typeface);
            holder.hourLabel.setTypeface(typeface);
            holder.centerText.setTypeface(typeface);
            holder.minuteText.setTypeface(typeface);
            holder.minuteLabel.setTypeface(typeface);
            holder.secondText.setTypeface(typeface);

            // All optional labels are hidden first and the head-clock value then re-shows its own
            // set; a value other than 0, 1 or 2 leaves them all hidden and the background as it
            // was.
            holder.hourLabel.setVisibility(View.GONE);
            holder.minuteLabel.setVisibility(View.GONE);
            holder.centerText.setVisibility(View.GONE);
            holder.secondText.setVisibility(View.GONE);

            // For digital items getHeadClock() chooses a layout variant, not an image: 0 shows the
            // hour and minute labels on a clear background, 1 shows centerText on the stroked
            // background, 2 shows centerText and seconds on a clear background.
            if (item.getHeadClock() == 0) {
                holder.digitalBackground.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                holder.hourLabel.setVisibility(View.VISIBLE);
                holder.minuteLabel.setVisibility(View.VISIBLE);
            } else if (item.getHeadClock() == 1) {
                holder.digitalBackground.setBackgroundDrawable(context.getDrawable(R.drawable.bg_time_stroke));
                holder.centerText.setVisibility(View.VISIBLE);
            } else if (item.getHeadClock() == 2) {
                holder.digitalBackground.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                holder.centerText.setVisibility(View.VISIBLE);
                holder.secondText.setVisibility(View.VISIBLE);
            }

            // Restarting in onFinish keeps this ticking every second while the row is shown. A
            // rebind of the row replaces its timer.
            ClockUtils.runWhileAttached(holder.itemView, new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Needs at least three colon-separated fields: 14:05:09 sets the hour to 14,
                    // the minute to 05 and the second to 09; secondText is filled even when it is
                    // hidden.
                    String time = AppUtils.getCurrentTimeWithSeconds24h();
                    String[] split = time.split(":");
                    holder.hourText.setText(split[0]);
                    holder.minuteText.setText(split[1]);
                    holder.secondText.setText(split[2]);
                }

                @Override
                public void onFinish() {
                    start();
                }
            });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when the row was bound.
                listener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public ClockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same item_list_clock layout, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_clock, parent, false);
        // The new Calendar replaces the shared field, so all rows bound afterwards use it.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, 0);
        return new ClockViewHolder(view);
    }

    public class ClockViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout analogContainer;
        RelativeLayout digitalContainer;
        ImageView headImage;
        MyVectorClock clock;
        ImageView numberImage;

        RelativeLayout digitalBackground;
        TextView hourText;
        TextView hourLabel;
        TextView centerText;
        TextView minuteText;
        TextView minuteLabel;
        TextView secondText;

        public ClockViewHolder(@NonNull View itemView) {
            super(itemView);

            analogContainer = itemView.findViewById(R.id.rl_analog_clock);
            digitalContainer = itemView.findViewById(R.id.rl_digital_clock);

            headImage = itemView.findViewById(R.id.iv_head_clock);
            numberImage = itemView.findViewById(R.id.iv_number_clock);
            clock = itemView.findViewById(R.id.clock);

            digitalBackground = itemView.findViewById(R.id.rl_bg_digital);
            hourText = itemView.findViewById(R.id.tv_time_h);
            hourLabel = itemView.findViewById(R.id.tv_h);
            centerText = itemView.findViewById(R.id.tv_center);
            minuteText = itemView.findViewById(R.id.tv_time_m);
            minuteLabel = itemView.findViewById(R.id.tv_m);
            secondText = itemView.findViewById(R.id.tv_time_s);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener {
        /**
         * Receives the adapter position of the tapped row.
         */
        void onItemClick(Integer position);
    }
}
