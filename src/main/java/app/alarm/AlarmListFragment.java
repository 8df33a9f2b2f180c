/*
 * Shows the saved alarms in a RecyclerView, or an empty-state panel when there are none, and opens
 * NewAlarmActivity from either the add button or that panel. onViewCreated binds the views, loads
 * the list from AlarmDatabase and registers a local receiver for "load_rcl"; each such broadcast
 * reloads the list and builds a new adapter. The loaded list sits in a public static field, so it
 * is shared by all instances and readable from other classes.
 */
package app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drameto.clock.live.wallpaper.smartclock.Database.AlarmDatabase;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Alarm.NewAlarmActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;

import java.util.ArrayList;
import java.util.List;

import adapter.AlarmAdapter;
import base.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import model.Alarm;
import theme.ThemeHelper;

public class AlarmListFragment extends Fragment {

    private RecyclerView alarmList;
    private ImageView addButton;
    private LinearLayout emptyView;

    /**
     * Each load assigns a new list object rather than changing the old one, so any code holding an
     * earlier reference keeps the previous contents.
     */
    public static List<Alarm> alarms;

    /**
     * Puts msg into the arguments bundle under "msg", which the fragment framework keeps across
     * recreation.
     */
    public static AlarmListFragment newInstance(String msg) {
        AlarmListFragment fragment = new AlarmListFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the main thread and reloads the whole list from the database for every "load_rcl"
     * broadcast.
     */
    BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadAlarms();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ThemeHelper.applyTheme(requireContext());
        return inflater.inflate(R.layout.fragment_alarm, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reloadReceiver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The receiver is registered here and removed only in onDestroy.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(reloadReceiver, new IntentFilter("load_rcl"));
        bindViews(view);
        loadAlarms();
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireContext(), NewAlarmActivity.class);
                // Both click paths send the same "key" extra, so the add button and the empty
                // panel open the editor the same way.
                intent.putExtra("key", "new_alarm");
                ((BaseActivity) requireActivity()).openActivity(intent);
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireContext(), NewAlarmActivity.class);
                intent.putExtra("key", "new_alarm");
                ((BaseActivity) requireActivity()).openActivity(intent);
            }
        });
    }

    /**
     * getAll runs synchronously on the calling thread, which is the main thread both from
     * onViewCreated and from the receiver.
     */
    private void loadAlarms() {
        alarms = new ArrayList<>();
        AlarmDatabase db = AlarmDatabase.getInstance(requireContext());
        alarms = db.alarmDao().getAll();
        refreshList();
    }

    private void bindViews(View root) {
        addButton = root.findViewById(R.id.iv_add);
        emptyView = root.findViewById(R.id.ll_no_data);
        alarmList = root.findViewById(R.id.rcl_alarm);
    }

    /**
     * With zero alarms the list becomes INVISIBLE and the empty panel VISIBLE; with one or more it
     * is the reverse. INVISIBLE keeps each view's layout space. A new adapter is created on every
     * call.
     */
    private void refreshList() {
        if (alarms.size() > 0) {
            alarmList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            alarmList.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
        AlarmAdapter alarmAdapter = new AlarmAdapter(requireActivity(), alarms);
        alarmList.setAdapter(alarmAdapter);
    }
}
