/*
 * Binds each stored alarm to a row, turning the raw stored strings into display text: a
 * zero-padded time, an AM or PM label and day names from the repeat codes. The activity and list
 * are kept by reference, so the caller owns the list and must notify the adapter after changing
 * it. A tap on the switch flips the alarm's flag on the list's own object, writes it to the
 * database, redraws the switch image and, if an alarm was switched on while AppUtils reports no
 * alarm running, starts ScheduleService in the foreground and sets that flag.
 */
package adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.Database.AlarmDatabase;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Alarm.NewAlarmActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyService.ScheduleService;
import com.drameto.clock.live.wallpaper.smartclock.R;

import java.util.List;

import app.clock.data.AppUtils;
import base.BaseActivity;
import model.Alarm;

/**
 * One row per stored alarm: time, AM/PM, title, repeat days and the on/off switch. A tap on the
 * row opens NewAlarmActivity in edit mode for that alarm.
 */
public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmViewHolder> {

    FragmentActivity activity;
    /**
     * The same list the caller passed in; rows read it by position on every bind.
     */
    List<Alarm> alarms;

    public AlarmAdapter(FragmentActivity activity, List<Alarm> alarms) {
        this.activity = activity;
        this.alarms = alarms;
    }

    @NonNull
    @Override
    public AlarmViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_alarm, parent, false);
        return new AlarmViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlarmViewHolder holder, int position) {
        Alarm alarm = alarms.get(position);
        // The stored time is "H:M" in 24-hour form without padding, e.g. "9:5".
        String[] time = alarm.getTime().split(":");
        // Example: "9:5" splits to ["9", "5"] and shows as "09:05". A time without a colon throws
        // here, since time[1] does not exist.
        holder.timeText.setText(String.format("%02d:%02d", Integer.parseInt(time[0]), Integer.parseInt(time[1])));
        // "0" is AM and "1" is PM, as NewAlarmActivity stores it.
        if (Integer.parseInt(alarm.getAmpm()) == 0) {
            holder.amPmText.setText(activity.getString(R.string.AM));
        } else {
            // Any value other than "0" shows PM. A value that is not a number throws
            // NumberFormatException in the check above.
            holder.amPmText.setText(activity.getString(R.string.PM));
        }
        holder.titleText.setText(alarm.getTitle());
        holder.repeatText.setText(getRepeatText(alarm.getRepeat()));
        updateSwitch(holder, alarm);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast below needs the activity given to the constructor to be a BaseActivity;
                // any other FragmentActivity throws ClassCastException on tap. openActivity starts
                // the editor for a result under REQUEST_OPEN.
                Intent intent = new Intent(activity, NewAlarmActivity.class);
                intent.putExtra("key", "edit_alarm");
                intent.putExtra("alarm", alarm);
                ((BaseActivity) activity).openActivity(intent);
            }
        });
        holder.switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped on the object the list holds, so the list and the row agree
                // without a rebind.
                alarm.setRun(!alarm.isRun());
                // Stored before the image changes, so the switch never shows a state the database
                // lacks.
                AlarmDatabase.getInstance(activity).alarmDao().update(alarm);
                updateSwitch(holder, alarm);
                // ScheduleService reads the alarms again on every poll and stops itself when none
                // is on, so only switching one on needs to start it, as NewAlarmActivity does.
                if (alarm.isRun() && !AppUtils.isAlarm()) {
                    Intent intent = new Intent(activity, ScheduleService.class);
                    ContextCompat.startForegroundService(activity, intent);
                    AppUtils.setAlarm(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    /**
     * The switch image follows isRun alone, so calling this after any change to the flag redraws
     * it; Glide loads the drawable into the view.
     */
    private void updateSwitch(AlarmViewHolder holder, Alarm alarm) {
        if (alarm.isRun()) {
            Glide.with(activity).load(R.drawable.ic_switch_select).into(holder.switchImage);
        } else {
            Glide.with(activity).load(R.drawable.ic_switch_not_select).into(holder.switchImage);
        }
    }

    /**
     * Reads the repeat codes NewAlarmActivity writes: "-1" no day, "1" every day, otherwise the
     * codes 2 to 8 (Monday to Sunday) joined by commas, e.g. "2,4" gives "mon wed".
     */
    private String getRepeatText(String repeat) {
        if (repeat.equals("-1")) {
            return activity.getString(R.string.Never);
        } else if (repeat.equals("1")) {
            return "Every day";
        }
        // The index is the code minus 2, so "2" gives "mon" and "8" gives "sun". A code outside 2
        // to 8 throws ArrayIndexOutOfBoundsException, and an empty string fails in parseInt.
        String[] names = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
        String result = "";
        String[] days = repeat.split(",");
        for (int i = 0; i < days.length; i++) {
            result += " " + names[Integer.parseInt(days[i]) - 2];
        }
        // Every name gets a leading space, so trim removes only the first one: "2,4" builds " mon
        // wed" and returns "mon wed".
        return result.trim();
    }

    /**
     * Looks its views up once per inflated row, so rebinding a recycled row only sets text and
     * listeners.
     */
    public class AlarmViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView amPmText;
        TextView titleText;
        TextView repeatText;
        ImageView switchImage;

        public AlarmViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time);
            amPmText = itemView.findViewById(R.id.tv_am_pm);
            titleText = itemView.findViewById(R.id.tv_title);
            repeatText = itemView.findViewById(R.id.tv_repeat);
            switchImage = itemView.findViewById(R.id.iv_switch);
        }
    }
}
