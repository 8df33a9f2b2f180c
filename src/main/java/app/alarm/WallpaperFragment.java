/*
 * Shows a menu of tiles, and onViewCreated binds each one to open a wallpaper or clock screen
 * through the host BaseActivity. Two tiles open the same ListClockHomeActivity and differ only in
 * an integer "style" extra. initViews must run before any listener is attached, because every
 * listener is set on a field that it fills.
 */
package app.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welvora.ads.callback.InterCallback;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Analog.AnalogClockActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Animated.AnimatedActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.ClockCustom.CreateAndEditClockActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Edge.EdgeActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.ListClockHomeActivity;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.wallpaper.WallpaperActivity;

import ads.interstitial.InterstitialAdManager;

import base.BaseActivity;

/**
 * Menu of wallpaper categories. Each tile opens its activity through BaseActivity.openActivity;
 * only the create-clock button goes through an interstitial first.
 */
public class WallpaperFragment extends Fragment {
    private LinearLayout digitalWallpaperLayout;
    private LinearLayout analogWallpaperLayout;
    private LinearLayout smartWallpaperLayout;
    private LinearLayout animatedWallpaperLayout;
    private LinearLayout edgeWallpaperLayout;
    private LinearLayout wallpaperLayout;
    private ImageView createClockButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallpaper, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the fields first; attaching the listeners before this would dereference null
        // fields.
        initViews(view);
        digitalWallpaperLayout.setOnClickListener(v -> {
            Intent i = new Intent(requireContext(), ListClockHomeActivity.class);
            // Digital passes style 2 and smart passes style 1 to the same ListClockHomeActivity,
            // and this value is the only difference between the two tiles.
            i.putExtra("style", 2);
            ((BaseActivity) requireActivity()).openActivity(i);
        });
        analogWallpaperLayout.setOnClickListener(v -> {
            // The analog, animated, edge and general wallpaper tiles send no extras.
            Intent i = new Intent(requireContext(), AnalogClockActivity.class);
            ((BaseActivity) requireActivity()).openActivity(i);
        });
        smartWallpaperLayout.setOnClickListener(v -> {
            Intent i = new Intent(requireContext(), ListClockHomeActivity.class);
            i.putExtra("style", 1);
            ((BaseActivity) requireActivity()).openActivity(i);
        });
        animatedWallpaperLayout.setOnClickListener(v -> {
            Intent i = new Intent(requireContext(), AnimatedActivity.class);
            ((BaseActivity) requireActivity()).openActivity(i);
        });
        edgeWallpaperLayout.setOnClickListener(v -> {
            Intent i = new Intent(requireContext(), EdgeActivity.class);
            ((BaseActivity) requireActivity()).openActivity(i);
        });
        wallpaperLayout.setOnClickListener(v -> {
            Intent i = new Intent(requireContext(), WallpaperActivity.class);
            ((BaseActivity) requireActivity()).openActivity(i);
        });
        // The method reference fits View.OnClickListener because openCreateClockWithAd takes the
        // clicked View, which it does not use.
        createClockButton.setOnClickListener(this::openCreateClockWithAd);
    }

    private void initViews(View view) {
        digitalWallpaperLayout = view.findViewById(R.id.ll_digital_wallpaper);
        analogWallpaperLayout = view.findViewById(R.id.ll_analog_wallpaper);
        smartWallpaperLayout = view.findViewById(R.id.ll_smart_wallpaper);
        animatedWallpaperLayout = view.findViewById(R.id.ll_animated_wallpaper);
        edgeWallpaperLayout = view.findViewById(R.id.ll_edge_wallpaper);
        wallpaperLayout = view.findViewById(R.id.ll_wallpaper);
        createClockButton = view.findViewById(R.id.iv_create_clock);
    }

    /**
     * The editor opens only from onNextAction, once the interstitial step is done. The "create"
     * value matches the one ClockListFragment sends from its own add button.
     */
    private void openCreateClockWithAd(View view) {
        InterstitialAdManager.showAddAd(requireActivity(), new InterCallback() {
            @Override
            public void onNextAction() {
                super.onNextAction();
                Intent i = new Intent(getContext(), CreateAndEditClockActivity.class);
                i.putExtra("key", "create");
                ((BaseActivity) requireActivity()).openActivity(i);

                // Requests the next interstitial after navigating, so one can be ready for the
                // following tap.
                InterstitialAdManager.loadAddAd(requireActivity());
            }
        });

    }

    /**
     * Same factory shape as ClockListFragment.newInstance: msg is stored in the arguments bundle
     * under "msg".
     */
    public static WallpaperFragment newInstance(String msg) {
        WallpaperFragment fragment = new WallpaperFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);

        fragment.setArguments(args);
        return fragment;
    }
}
