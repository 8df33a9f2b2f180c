/*
 * Shows the saved custom clocks in a list, beside a live vector clock and a strip with battery
 * level, date and time. On view creation it binds the views, sets up the clock, reads every clock
 * from the database and starts a repeating timer. showClocks then either builds a fresh adapter or
 * shows the empty-state layout. A local "load_clock" broadcast and each delete both go through
 * that same reload path. A native ad is loaded once, cached in a field and handed to every later
 * adapter, while item taps and edits open other activities through the host BaseActivity.
 */
package app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvora.ads.callback.InterCallback;
import com.welvora.ads.callback.NativeCallback;
import com.welvora.ads.service.AdmobApi;
import com.welvora.ads.util.Admob;
import com.welvora.ads.util.AdsConsentManager;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.drameto.clock.live.wallpaper.smartclock.Database.AlarmDatabase;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.ClockCustom.CreateAndEditClockActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.ClockCustom.ViewCustomActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.MyVectorClock;

import app.clock.data.AppUtils;
import app.clock.picker.StorageClockAdapter;

import ads.interstitial.InterstitialAdManager;

import model.ClockItem;

import base.BaseActivity;

import theme.ThemeHelper;

import config.PermissionHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ClockListFragment extends Fragment {

    /**
     * Replaced wholesale by each loadClocks; adapter callbacks read this field by position at
     * click time, so it must stay the list the current adapter was built over.
     */
    private List<ClockItem> clocks;
    private RecyclerView clockList;
    private ImageView addButton;
    private LinearLayout noDataLayout;
    /**
     * Cached after the first successful load; while it is non-null, loadNativeAd skips any request
     * and hands this ad to the adapter.
     */
    NativeAd nativeAd;
    /**
     * Null until the first non-empty list, then recreated on every non-empty showClocks call.
     */
    private StorageClockAdapter adapter;
    private MyVectorClock clockView;
    private TextView pinText;
    private TextView dateText;
    private TextView timeText;
    private ImageView pinIcon;
    private Calendar calendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ThemeHelper.applyTheme(requireContext());
        return inflater.inflate(R.layout.fragment_storage, container, false);
    }

    // Reloads the clock list when a "load_clock" broadcast arrives
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadClocks();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onViewCreated so broadcasts no longer trigger
        // reloads.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer restarts itself in onFinish, so this cancel is the only thing that stops ticks
        // from writing into this view's text and image views.
        timer.cancel();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any component that sends a local broadcast with action "load_clock" makes this fragment
        // read the database again.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("load_clock"));
        calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, 0);
        initViews(view);

    }

    private void initViews(View view) {
        addButton = view.findViewById(R.id.iv_add);
        clockList = view.findViewById(R.id.rcl_clock);
        noDataLayout = view.findViewById(R.id.ll_no_data);
        clockView = view.findViewById(R.id.clock);
        pinText = view.findViewById(R.id.tv_pin);
        pinIcon = view.findViewById(R.id.iv_pin);
        dateText = view.findViewById(R.id.tv_date);
        timeText = view.findViewById(R.id.tv_time);
        DisplayMetrics metrics = new DisplayMetrics();
        (getActivity()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width of the default display in pixels; on a display 1080 pixels wide the empty-state
        // layout below becomes 540 pixels wide.
        int screenWidth = metrics.widthPixels;
        // The empty-state layout takes half of the screen width
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((screenWidth / 2), ViewGroup.LayoutParams.WRAP_CONTENT);
        noDataLayout.setLayoutParams(params);
        // The add button shows an interstitial first and opens the editor only in onNextAction;
        // the next ad is requested after that, so one is ready for a later tap.
        addButton.setOnClickListener(v -> {
            InterstitialAdManager.showAddAd(requireActivity(), new InterCallback() {
                @Override
                public void onNextAction() {
                    super.onNextAction();
                    openCreateClock();
                    InterstitialAdManager.loadAddAd(requireActivity());

                }
            });
        });
        // Tapping the empty-state layout opens the editor directly, with no interstitial.
        noDataLayout.setOnClickListener(v -> {
            openCreateClock();
        });
        // The setters give the clock the fragment's calendar and fixed size, opacity and scale;
        // initClock runs only after all of them are applied.
        clockView.setCalendar(calendar)
                .setDiameter(200.0F)
                .setOpacity(1.0F)
                .setScale(0.8F);
        clockView.setShowSeconds(true);
        clockView.initClock();
        loadClocks();
        // Started last because onTick writes into pinIcon, pinText, dateText and timeText, which
        // must already be bound.
        timer.start();

    }

    /**
     * The "key" extra "create" marks a new clock, while onEdit sends "edit" plus the clock; the
     * host must be a BaseActivity, or the cast throws ClassCastException.
     */
    private void openCreateClock() {
        Intent i = new Intent(getContext(), CreateAndEditClockActivity.class);
        i.putExtra("key", "create");
        ((BaseActivity) requireActivity()).openActivity(i);
    }

    /**
     * Reads every stored clock through the DAO on the calling thread, which is the main thread for
     * the receiver, click and lifecycle callers shown, then rebuilds the list display.
     */
    private void loadClocks() {
        clocks = new ArrayList<>();
        clocks = AlarmDatabase.getInstance(getContext()).clockDao().getAll();
        showClocks();
    }

    /**
     * Has three outcomes. With a cached ad, it passes that ad to the adapter. Without consent, or
     * with the remote native-item switch off, it removes the ad slot. Otherwise it requests an ad
     * using the ID list named "native_item": success caches the ad so later adapters reuse it
     * without another request, and failure removes the slot.
     */
    private void loadNativeAd() {
        if (nativeAd == null && getActivity() != null) {
            if (AdsConsentManager.getConsentResult(getActivity()) && PermissionHelper.isRemoteEnabled(getActivity(), PermissionHelper.NATIVE_ITEM)) {
                Admob.getInstance().loadNativeAd(requireActivity(), AdmobApi.getInstance().getListIDByName("native_item"), new NativeCallback() {
                    @Override
                    public void onAdFailedToLoad() {
                        super.onAdFailedToLoad();
                        if (adapter != null) {
                            adapter.removeAd();
                        }
                    }

                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAds) {
                        super.onNativeAdLoaded(nativeAds);
                        nativeAd = nativeAds;
                        if (adapter != null) {
                            adapter.setNativeAd(nativeAds);
                        }
                    }
                });
            } else {
                if (adapter != null) {
                    adapter.removeAd();
                }
            }
        } else {
            if (adapter != null) {
                adapter.setNativeAd(nativeAd);
            }
        }
    }

    /**
     * Stores msg in the arguments bundle under "msg", which the framework keeps when it re-creates
     * the fragment.
     */
    public static ClockListFragment newInstance(String msg) {
        ClockListFragment fragment = new ClockListFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);

        fragment.setArguments(args);
        return fragment;
    }

    // Refreshes battery, date and time every second and restarts itself when finished
    CountDownTimer timer = new CountDownTimer(10 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Example: a level of 45 fails the 40 check and passes the 60 one, so ic_pin_60 is
            // shown; a level above 100 matches no branch and leaves the previous icon in place.
            int level = AppUtils.getBatteryLevel(getContext());
            if (level <= 20) {
                Glide.with(getContext()).load(R.drawable.ic_pin_20).into(pinIcon);
            } else if (level <= 40) {
                Glide.with(getContext()).load(R.drawable.ic_pin_40).into(pinIcon);

            } else if (level <= 60) {
                Glide.with(getContext()).load(R.drawable.ic_pin_60).into(pinIcon);

            } else if (level <= 80) {
                Glide.with(getContext()).load(R.drawable.ic_pin_80).into(pinIcon);

            } else if (level <= 100) {
                Glide.with(getContext()).load(R.drawable.ic_pin_100).into(pinIcon);

            }
            // Shows the raw level with a percent sign, for example "45%".
            pinText.setText(level + "%");
            dateText.setText(AppUtils.getCurrentDateLong());
            timeText.setText(AppUtils.getAmPmString(getContext()));
        }

        @Override
        public void onFinish() {
            // Starting again from onFinish makes the 10-second countdown loop with no end, ticking
            // about ten times per cycle at a 1000 ms interval.
            start();
        }
    };

    /**
     * An empty list shows the empty-state layout in place of the RecyclerView. A non-empty list
     * gets a new adapter, which is attached before loadNativeAd is called, so the ad callbacks
     * find an adapter to update.
     */
    private void showClocks() {
        if (clocks.size() > 0) {
            // INVISIBLE, not GONE, keeps the hidden view's space in the layout.
            noDataLayout.setVisibility(View.INVISIBLE);
            clockList.setVisibility(View.VISIBLE);
            adapter = new StorageClockAdapter(getContext(), clocks, new StorageClockAdapter.StorageActionListener() {
                @Override
                public void onItemSelected(Integer position) {
                    // Adapter positions are used directly as indices into clocks.
                    ClockItem clock = clocks.get(position);
                    Intent i = new Intent(getContext(), ViewCustomActivity.class);
                    i.putExtra("clock", clock);
                    ((BaseActivity) requireActivity()).openActivity(i);
                }

                @Override
                public void onEdit(Integer position) {
                    ClockItem clock = clocks.get(position);
                    Intent i = new Intent(getContext(), CreateAndEditClockActivity.class);
                    i.putExtra("key", "edit");
                    i.putExtra("clock", clock);
                    ((BaseActivity) requireActivity()).openActivity(i);
                }

                @Override
                public void onDelete(Integer position) {
                    // Deletes the row and then calls loadClocks, which replaces clocks and builds
                    // a new adapter instead of updating the old one.
                    AlarmDatabase.getInstance(getContext()).clockDao().delete(clocks.get(position));
                    loadClocks();
                    Toast.makeText(getContext(), getString(R.string.Deleted_Successfully), Toast.LENGTH_SHORT).show();
                }
            }, requireActivity());
            clockList.setAdapter(adapter);
            loadNativeAd();
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            clockList.setVisibility(View.INVISIBLE);
        }
    }
}
