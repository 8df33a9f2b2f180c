/*
 * Builds the home screen: category tiles that each open their own screen, a live time and date
 * readout, a carousel of preview clocks beside a pager of slides, an on/off switch for the
 * lockscreen service, and an overflow menu. onViewCreated runs setup in a fixed order: it
 * registers a local broadcast receiver, finds the switch, runs initViews (which needs the switch
 * and starts a one-second refresh loop), starts the service when the stored status is "true", then
 * wires the menu, the tile taps, the carousel and the pager. The switch state is kept in
 * ServicePrefs as the string "true" or "false". That string is read by initViews, onViewCreated,
 * the receiver and the switch tap. A carousel tap records selectedIndex, and the set-screen button
 * later saves it through AppUtils. onDestroyView removes the receiver and stops the refresh loop.
 */
package app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.welvora.ads.util.AppOpenManager;
import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.AboutActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Analog.AnalogClockActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Animated.AnimatedActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.ClockCustom.CreateAndEditClockActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.Edge.EdgeActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.ListClockHomeActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.MainActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyActivity.SetClockSuccessActivity;
import com.drameto.clock.live.wallpaper.smartclock.MyService.LockscreenService;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.MyVectorClock;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.circular.CircularListView;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.circular.CircularTouchHandler;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.circular.CircularViewAdapter;
import com.drameto.clock.live.wallpaper.smartclock.language.LanguageActivity;

import base.BaseActivity;
import callback.OnDismissCallback;
import app.clock.data.AppUtils;
import app.permission.PermissionDialogFragment;
import slide.ClockSlideFourFragment;
import slide.ClockSlideOneFragment;
import slide.ClockSlideThreeFragment;
import slide.ClockSlideTwoFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import me.relex.circleindicator.CircleIndicator;

import intro.ClockPagerAdapter;

import prefs.ServicePrefs;

import theme.ThemeHelper;

/**
 * Every view field is assigned in onViewCreated or the helpers it calls, so none can be used
 * before that point. After onDestroyView the fields still hold the old views until the next
 * onViewCreated replaces them.
 */
public class HomeFragment extends Fragment {
    /**
     * The five category tiles; setupClickListeners gives each one a tap that opens its own screen.
     */
    private LinearLayout llDigitalClock, llAnalog, llSmart, llAnimated, llEdge;
    private TextView digitalTimeText;
    private TextView digitalLabel;
    private TextView analogLabel;
    private TextView animatedLabel;
    private TextView smartLabel;
    private TextView edgeLabel;
    /**
     * Analog preview tile: initViews sets it up once, and onStart restyles it each time the
     * fragment starts.
     */
    private MyVectorClock analogClock;
    private TextView dayOfWeekText, timeText, smartTimeText;
    ImageView menuIcon;
    /**
     * popupWindow and menuView are built in initPopupMenu and used by showPopupMenu and every menu
     * row, so initPopupMenu must run before the menu icon can be tapped.
     */
    private PopupWindow popupWindow;
    private View menuView;
    /**
     * Static, so one value is shared by all instances and outlives any single view. It is set to
     * true before the feedback and rate dialogs open, and no code in this class sets it back to
     * false.
     */
    public static boolean openedFromMenu = false;

    /**
     * Inflates the overflow menu and binds each row; every row action ends by dismissing the
     * popup. The menu is inflated with a null parent, so the size comes from the popup's
     * WRAP_CONTENT arguments rather than the root's layout params.
     */
    private void initPopupMenu() {
        LayoutInflater inflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = inflater.inflate(R.layout.layout_menu, null);
        // The final true makes the popup focusable, so it takes focus from the window beneath
        // while it is shown.
        popupWindow = new PopupWindow(menuView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        LinearLayout about = menuView.findViewById(R.id.ll_about);
        LinearLayout share = menuView.findViewById(R.id.ll_share);
        LinearLayout feedback = menuView.findViewById(R.id.ll_feedback);
        LinearLayout rate = menuView.findViewById(R.id.ll_rate);
        LinearLayout language = menuView.findViewById(R.id.ll_language);
        // Check if the user has already rated
        if (AppUtils.getBoolean("ACTION_RATE_FIVE_START", false)) {
            // The flag is only read when the menu is built; a rating given afterwards hides the
            // row through the dismiss callback further down.
            rate.setVisibility(View.GONE);
        }
        // Each navigation row casts the host to BaseActivity to call openActivity, so the hosting
        // activity must be a BaseActivity or the cast throws ClassCastException.
        language.setOnClickListener(view -> {
            Intent intent = new Intent(requireContext(), LanguageActivity.class);
            ((BaseActivity) requireActivity()).openActivity(intent);
            popupWindow.dismiss();
        });

        about.setOnClickListener(view -> {
            Intent intent = new Intent(requireContext(), AboutActivity.class);
            ((BaseActivity) requireActivity()).openActivity(intent);
            popupWindow.dismiss();

        });
        // An anonymous class is used here, not a lambda, so the enableAgain helper can sit beside
        // onClick.
        share.setOnClickListener(new View.OnClickListener() {
            private void enableAgain(View view) {
                view.setEnabled(true);
            }

            @Override
            public void onClick(View v) {
                // Disabling the row and re-enabling it 2000 ms later ignores repeat taps while the
                // chooser opens. The posted action runs even if the popup has already been
                // dismissed.
                v.setEnabled(false);
                v.postDelayed(() -> enableAgain(v), 2000);
                // Gets the shared app-open manager and calls disableAppResumeWithActivity for
                // MainActivity before the share chooser takes over the screen.
                AppOpenManager.getInstance().disableAppResumeWithActivity(MainActivity.class);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The shared text is the app name plus a store listing address ending in the
                // installed package name, so it always points at whichever build is running.
                String shareText = "Download " + getString(R.string.app_name) + " : https://play.google.com/store/apps/details?id=";
                shareText = shareText + requireContext().getPackageName();
                i.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(i, "Share with"));
                popupWindow.dismiss();
            }
        });
        // Marks openedFromMenu before the feedback dialog opens and dismisses the popup right
        // away, without waiting for the dialog.
        feedback.setOnClickListener(view -> {
            openedFromMenu = true;
            AppUtils.showFeedbackDialog(requireContext());
            popupWindow.dismiss();
        });
        // The callback captures the rate row, so the row hides itself when the rate dialog closes,
        // whatever the user chose in it. The argument 1 is passed to AppUtils unchanged.
        rate.setOnClickListener(view -> {
            openedFromMenu = true;
            AppUtils.showRateDialog(requireActivity(), 1, new OnDismissCallback() {
                @Override
                public void onDismiss() {
                    rate.setVisibility(View.GONE);
                }
            });
            popupWindow.dismiss();
        });
    }

    /**
     * Factory that stores msg under the key "msg" in the arguments Bundle; the framework restores
     * that Bundle when it recreates the fragment.
     */
    public static HomeFragment newInstance(String msg) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The theme is applied before the layout is inflated. All view lookup waits for onViewCreated,
     * so this method only returns the inflated root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ThemeHelper.applyTheme(requireContext());
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * The lockscreen service toggle: rlEnable receives the tap and enableSwitch shows the state.
     * Both are found in onViewCreated before initViews, because initViews already sets the switch
     * image.
     */
    RelativeLayout rlEnable;
    ImageView enableSwitch;
    /**
     * Listens for the local action "load_ic_sv" and redraws the switch from the stored status, so
     * a change written elsewhere shows up here. It is registered in onViewCreated and unregistered
     * in onDestroyView, so it only runs while enableSwitch belongs to a live view.
     */
    BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = ServicePrefs.getString(requireContext(), "", "true");
            // A missing value defaults to "true", so the switch shows on until something stores
            // "false".
            if (status.equals("true")) {
                enableSwitch.setImageResource(R.drawable.ic_switch_select);
            } else {
                enableSwitch.setImageResource(R.drawable.ic_switch_not_select);
            }
        }
    };

    /**
     * Undoes what onViewCreated started. Passing null to removeCallbacksAndMessages drops every
     * pending runnable on timeHandler, which ends the refreshTime chain before the text views it
     * writes go away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(screenStateReceiver);
        timeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * On first display this runs after onViewCreated, and it runs again each time the fragment
     * returns to the started state. Each run restyles the analog preview with a fresh Calendar,
     * white colour and scale 0.69, replacing the 0.6 scale set in initViews. The null check skips
     * this when no view has been created yet.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (analogClock != null) {
            Calendar calendar = Calendar.getInstance();
            // Adding zero hours leaves the calendar at the current moment.
            calendar.add(Calendar.HOUR, 0);
            analogClock.setCalendar(calendar)
                    .setDiameter(400)
                    .setOpacity(1)
                    .setShowSeconds(false)
                    .setColor(Color.WHITE)
                    .setScale(0.69f);
        }
    }
    /**
     * The slide pager, its dot indicator and the back/next buttons are all wired in onViewCreated.
     */
    private ClockPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private CircleIndicator circleIndicator;

    private RelativeLayout rlBackClock, rlNextClock;
    /**
     * Tapping this saves the carousel selection after the permission check in onViewCreated.
     */
    private LinearLayout llSetScreen;


    /**
     * Feeds the circular carousel; its views are built once in the constructor.
     */
    private ClockListAdapter clockListAdapter;

    /**
     * Eight full-size previews, each inside the llClock container with the same number. The
     * carousel tap makes exactly one container visible and hides the other seven.
     */
    private MyVectorClock clockView1;

    private MyVectorClock clockView2;

    private MyVectorClock clockView3;

    private MyVectorClock clockView4;

    private MyVectorClock clockView5;


    private MyVectorClock clockView6;

    private MyVectorClock clockView7;

    private MyVectorClock clockView8;

    /**
     * Containers for the previews; only their visibility changes after setup.
     */
    private LinearLayout llClock1;

    private LinearLayout llClock2;

    private LinearLayout llClock3;

    private LinearLayout llClock4;

    private LinearLayout llClock5;

    private LinearLayout llClock6;

    private LinearLayout llClock7;

    private LinearLayout llClock8;




    /**
     * Opens the clock editor in create mode.
     */
    private ImageView addIcon;
    private ImageView animatedBgImage;

    /**
     * Animated and edge preview tiles, configured once in initViews.
     */
    private MyVectorClock animatedClock;
    private MyVectorClock edgeClock;

    /**
     * Sets up the single-preview area and the circular carousel. At the start only the first
     * preview is visible, which matches selectedIndex starting at 0; each later tap swaps which
     * container is shown.
     */
    private void initClockViews(View view) {
        // Assigns the shared calendar field. The adapter constructor below reassigns it, and the
        // click handler then reuses that newer instance.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, 0);
        clockView1 = view.findViewById(R.id.clock1);
        clockView2 = view.findViewById(R.id.clock2);
        clockView3 = view.findViewById(R.id.clock3);
        clockView4 = view.findViewById(R.id.clock4);
        clockView5 = view.findViewById(R.id.clock5);
        clockView6 = view.findViewById(R.id.clock6);
        clockView7 = view.findViewById(R.id.clock7);
        clockView8 = view.findViewById(R.id.clock8);


        llClock1 = view.findViewById(R.id.ll_clock1);
        llClock2 = view.findViewById(R.id.ll_clock2);
        llClock3 = view.findViewById(R.id.ll_clock3);
        llClock4 = view.findViewById(R.id.ll_clock4);
        llClock5 = view.findViewById(R.id.ll_clock5);
        llClock6 = view.findViewById(R.id.ll_clock6);
        llClock7 = view.findViewById(R.id.ll_clock7);
        llClock8 = view.findViewById(R.id.ll_clock8);

        // Start with the first preview visible so the screen matches the default selection before
        // any tap.
        llClock1.setVisibility(View.VISIBLE);
        llClock2.setVisibility(View.GONE);
        llClock3.setVisibility(View.GONE);
        llClock4.setVisibility(View.GONE);
        llClock5.setVisibility(View.GONE);
        llClock6.setVisibility(View.GONE);
        llClock7.setVisibility(View.GONE);
        llClock8.setVisibility(View.GONE);

        clockView1.setCalendar(calendar)
                .setDiameter(400)
                .setOpacity(1)
                .setScale(0.5f);
        clockView1.setShowSeconds(true);
        clockView1.initClockOne();

        // Nine ids, "0" through "8", are passed in, but the adapter builds views only for "1"
        // through "8". The list therefore holds eight items, and position p shows clock id p+1:
        // position 0 is id "1" and position 7 is id "8".
        CircularListView circularList = (CircularListView) view.findViewById(R.id.my_circular_list);
        ArrayList<String> clockIds = new ArrayList<String>();
        int number = 9;
        for (int i = 0; i < number; i++) {
            clockIds.add(String.valueOf(i));
        }
        clockListAdapter = new ClockListAdapter(getLayoutInflater(), clockIds);
        circularList.setAdapter(clockListAdapter);

        // Radius of the circle the carousel items are laid out on.
        circularList.setRadius(100f);

        // Records the tapped position first, so selectedIndex changes even for a position outside
        // 0 to 7. In that case no branch matches and the visible preview stays as it was. For
        // position p, container llClock(p+1) is shown and its clock is reconfigured with the
        // shared calendar. For example, tapping position 3 shows llClock4 and runs initClockFour
        // on clockView4.
        circularList.setOnItemClickListener(new CircularTouchHandler.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedIndex = position;
                if(position==0)
                {
                    llClock1.setVisibility(View.VISIBLE);
                    llClock2.setVisibility(View.GONE);
                    llClock3.setVisibility(View.GONE);
                    llClock4.setVisibility(View.GONE);
                    llClock5.setVisibility(View.GONE);
                    llClock6.setVisibility(View.GONE);
                    llClock7.setVisibility(View.GONE);
                    llClock8.setVisibility(View.GONE);

                    clockView1.setCalendar(calendar)
                            .setDiameter(400)
                            .setOpacity(1)
                            .setScale(0.5f);
                    clockView1.setShowSeconds(true);
                    clockView1.initClockOne();
                }
                else if(position==1)
                {
                    llClock1.setVisibility(View.GONE);
                    llClock2.setVisibility(View.VISIBLE);
                    llClock3.setVisibility(View.GONE);
                    llClock4.setVisibility(View.GONE);
                    llClock5.setVisibility(View.GONE);
                    llClock6.setVisibility(View.GONE);
                    llClock7.setVisibility(View.GONE);
                    llClock8.setVisibility(View.GONE);

                    clockView2.setCalendar(calendar)
                            .setDiameter(400)
                            .setOpacity(1)
                            .setScale(0.5f);
                    clockView2.setShowSeconds(true);
                    clockView2.initClockTwo();
                }
                else if(position==2)
                {
                    llClock1.setVisibility(View.GONE);
                    llClock2.setVisibility(View.GONE);
                    llClock3.setVisibility(View.VISIBLE);
                    llClock4.setVisibility(View.GONE);
                    llClock5.setVisibility(View.GONE);
                    llClock6.setVisibility(View.GONE);
                    llClock7.setVisibility(View.GONE);
                    llClock8.setVisibility(View.GONE);

                    clockView3.setCalendar(calendar)
                            .setDiameter(400)
                            .setOpacity(1)
                            .setScale(0.5f);
                    clockView3.setShowSeconds(true);
                    clockView3.initClockThree();
                }else if(position==3)
                {
                    llClock1.setVisibility(View.GONE);
                    llClock2.setVisibility(View.GONE);
                    llClock3.setVisibility(View.GONE);
                    llClock4.setVisibility(View.VISIBLE);
                    llClock5.setVisibility(View.GONE);
                    llClock6.setVisibility(View.GONE);
                    llClock7.setVisibility(View.GONE);
                    llClock8.setVisibility(View.GONE);

                    clockView4.setCalendar(calendar)
                            .setDiameter(400)
                            .setOpacity(1)
                            .setScale(0.5f);
                    clockView4.setShowSeconds(true);
                    clockView4.initClockFour();
                }
                else if(position==4)
                {
                    llClock1.setVisibility(View.GONE);
                    llClock2.setVisibility(View.GONE);
                    llClock3.setVisibility(View.GONE);
                    llClock4.setVisibility(View.GONE);
                    llClock5.setVisibility(View.VISIBLE);
                    llClock6.setVisibility(View.GONE);
                    llClock7.setVisibility(View.GONE);
                    llClock8.setVisibility(View.GONE);

                    clockView5.setCalendar(calendar)
                            .setDiameter(400)
                            .setOpacity(1)
                            .setScale(0.5f);
                    clockView5.setShowSeconds(true);
                    clockView5.initClockFour();
                }
                else if(position==5)
                {
                    llClock1.setVisibility(View.GONE);
                    llClock2.setVisibility(View.GONE);
                    llClock3.setVisibility(View.GONE);
                    llClock4.setVisibility(View.GONE);
                    llClock5.setVisibility(View.GONE);
                    llClock6.setVisibility(View.VISIBLE);
                    llClock7.setVisibility(View.GONE);
                    llClock8.setVisibility(View.GONE);

                    clockView6.setCalendar(calendar)
                            .setDiameter(400)
                            .setOpacity(1)
                            .setScale(0.5f);
                    clockView6.setShowSeconds(true);
                    clockView6.initClockSix();
                }
                else if(position==6)
                {
                    llClock1.setVisibility(View.GONE);
                    llClock2.setVisibility(View.GONE);
                    llClock3.setVisibility(View.GONE);
                    llClock4.setVisibility(View.GONE);
                    llClock5.setVisibility(View.GONE);
                    llClock6.setVisibility(View.GONE);
                    llClock7.setVisibility(View.VISIBLE);
                    llClock8.setVisibility(View.GONE);

                    clockView7.setCalendar(calendar)
                            .setDiameter(400)
                            .setOpacity(1)
                            .setScale(0.5f);
                    clockView7.setShowSeconds(true);
                    clockView7.initClockSeven();
                }
                else if(position==7)
                {
                    llClock1.setVisibility(View.GONE);
                    llClock2.setVisibility(View.GONE);
                    llClock3.setVisibility(View.GONE);
                    llClock4.setVisibility(View.GONE);
                    llClock5.setVisibility(View.GONE);
                    llClock6.setVisibility(View.GONE);
                    llClock7.setVisibility(View.GONE);
                    llClock8.setVisibility(View.VISIBLE);

                    clockView8.setCalendar(calendar)
                            .setDiameter(400)
                            .setOpacity(1)
                            .setScale(0.5f);
                    clockView8.setShowSeconds(true);
                    clockView8.initClockSeven();
                }
            }
        });
    }

    int selectedIndex = 0; // Biến lưu vị trí được chọn trong CircularListView

    /**
     * Builds every carousel view up front and serves them from one list, so getItems, getCount and
     * getView always agree. An id that matches no branch adds nothing to the list.
     */
    private class ClockListAdapter extends CircularViewAdapter {
        private ArrayList<View> clockViews = new ArrayList<View>();
        private LayoutInflater inflater;
        private ArrayList<String> clockIds;

        public ClockListAdapter(LayoutInflater li, ArrayList<String> clockIds) {
            this.clockIds = clockIds;
            inflater = li;
            // Also replaces the outer calendar field, so the carousel clocks and the previews
            // reconfigured later by the click handler share this one Calendar.
            calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR, 0);

            for (String clockId : clockIds) {
                if (clockId.equals("1")) {
                    // Each id has its own item layout; inside it, the clock is always found by the
                    // same id, R.id.clock.
                    View clockView = inflater.inflate(R.layout.item_clock1, null);
                    MyVectorClock clock = clockView.findViewById(R.id.clock);
                    clock.setCalendar(calendar)
                            .setDiameter(400)
                            .setOpacity(1)
                            .setScale(0.5f);
                    clock.setShowSeconds(true);
                    clock.initClockOne();
                    clockViews.add(clockView);
                } else if (clockId.equals("2")) {
                    View clockView = inflater.inflate(R.layout.item_clock2, null);
                    MyVectorClock clock = clockView.findViewById(R.id.clock);
                    clock.setCalendar(calendar)
                            .setDiameter(400)
                            .setOpacity(1)
                            .setScale(0.5f);
                    clock.setShowSeconds(true);
                    clock.initClockTwo();
                    clockViews.add(clockView);
                } else if (clockId.equals("3")) {
                    View clockView = inflater.inflate(R.layout.item_clock3, null);
                    MyVectorClock clock = clockView.findViewById(R.id.clock);
                    clock.setCalendar(calendar)
                            .setDiameter(400)
                            .setOpacity(1)
                            .setScale(0.5f);
                    clock.setShowSeconds(true);
                    clock.initClockThree();
                    clockViews.add(clockView);
                } else if (clockId.equals("4")) {
                    View clockView = inflater.inflate(R.layout.item_clock4, null);
                    MyVectorClock clock = clockView.findViewById(R.id.clock);
                    clock.setCalendar(calendar)
                            .setDiameter(400)
                            .setOpacity(1)
                            .setScale(0.5f);
                    clock.setShowSeconds(true);
                    clock.initClockFour();
                    clockViews.add(clockView);
                } else if (clockId.equals("5")) {
                    View clockView = inflater.inflate(R.layout.item_clock5, null);
                    MyVectorClock clock = clockView.findViewById(R.id.clock);
                    clock.setCalendar(calendar)
                            .setDiameter(400)
                            .setOpacity(1)
                            .setScale(0.5f);
                    clock.setShowSeconds(true);
                    clock.initClockFour();
                    clockViews.add(clockView);
                } else if (clockId.equals("6")) {
                    View clockView = inflater.inflate(R.layout.item_clock6, null);
                    MyVectorClock clock = clockView.findViewById(R.id.clock);
                    clock.setCalendar(calendar)
                            .setDiameter(400)
                            .setOpacity(1)
                            .setScale(0.5f);
                    clock.setShowSeconds(true);
                    clock.initClockSix();
                    clockViews.add(clockView);
                } else if (clockId.equals("7")) {
                    View clockView = inflater.inflate(R.layout.item_clock7, null);
                    MyVectorClock clock = clockView.findViewById(R.id.clock);
                    clock.setCalendar(calendar)
                            .setDiameter(400)
                            .setOpacity(1)
                            .setScale(0.5f);
                    clock.setShowSeconds(true);
                    clock.initClockSeven();
                    clockViews.add(clockView);
                } else if (clockId.equals("8")) {
                    View clockView = inflater.inflate(R.layout.item_clock8, null);
                    MyVectorClock clock = clockView.findViewById(R.id.clock);
                    clock.setCalendar(calendar)
                            .setDiameter(400)
                            .setOpacity(1)
                            .setScale(0.5f);
                    clock.setShowSeconds(true);
                    clock.initClockSeven();
                    clockViews.add(clockView);
                }

            }

        }

        @Override
        public ArrayList<View> getItems() {
            return clockViews;
        }

        @Override
        public int getCount() {
            return clockViews.size();
        }

        @Override
        public View getView(int position) {
            // A position outside 0 to count-1 makes the list throw IndexOutOfBoundsException.
            return clockViews.get(position);
        }
    }

    /**
     * Saves the chosen carousel clock through AppUtils as style 6, with a number style of index +
     * 1, and sets both custom-clock flags to false. For example, selectedIndex 2, the preview
     * shown in llClock3, is saved as number style 3.
     */
    private void applyClockSelection(int index) {
        AppUtils.setStyleClock(6);
        AppUtils.setNumberStyleClock(index + 1); // Giả sử index bắt đầu từ 0

        AppUtils.setCustomClock(false);
        AppUtils.setCustomClockHome(false);
    }


    /**
     * Shared by initClockViews, the adapter and the carousel click handler. The most recent
     * assignment, made in the adapter constructor, is the instance later taps use.
     */
    private Calendar calendar;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. onDestroyView clears it.
     */
    private final Handler timeHandler = new Handler();
    /**
     * Writes the current time and date into four text views, then schedules itself one second
     * later. For example, at 09:05 formatCurrentTime gives "09:05", which splits on ':' into "09"
     * and "05". The digital tile shows these on two lines and the smart tile shows "09:05".
     */
    private void refreshTime() {
        String timeString = formatCurrentTime();
        String[] timeParts = timeString.split(":");

        digitalTimeText.setText(timeParts[0] + "\n" + timeParts[1]);
        smartTimeText.setText(timeParts[0] + ":" + timeParts[1]);

        // Expects the long date string from AppUtils to contain a comma. The text before the first
        // comma goes to the day-of-week view and the text after it to the date view; anything
        // after a second comma is dropped. Without a comma there is no index 1, and the access
        // throws ArrayIndexOutOfBoundsException.
        String[] dateParts = AppUtils.getCurrentDateLong().split(",");
        dayOfWeekText.setText(dateParts[0]);
        timeText.setText(dateParts[1]);

        // Run again every second
        timeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each call posts exactly one follow-up, so one call starts one one-second chain.
                // onDestroyView removes it; the next view's initViews starts it again.
                refreshTime();
            }
        }, 1000);
    }


    /**
     * Shows the popup under the anchor with zero offset, unless it is already showing. It then
     * sets, on every call, a touch listener on the menu root that dismisses the popup. A touch
     * consumed by a clickable row goes to that row's click handler instead.
     */
    private void showPopupMenu(View anchorView) {

        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchorView, 0, 0);
        }
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });
    }

    /**
     * Needs initViews and initPopupMenu to have run first, because it uses the tile fields and
     * menuIcon, and the menu tap uses popupWindow. The digital and smart tiles open the same list
     * screen and differ only in the "style" extra: 2 for digital, 1 for smart.
     */
    private void setupClickListeners() {
        llDigitalClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireContext(), ListClockHomeActivity.class);
                intent.putExtra("style", 2);
                ((BaseActivity) requireActivity()).openActivity(intent);
            }
        });
        llAnalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireContext(), AnalogClockActivity.class);
                ((BaseActivity) requireActivity()).openActivity(intent);
            }
        });
        llSmart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireContext(), ListClockHomeActivity.class);
                intent.putExtra("style", 1);
                ((BaseActivity) requireActivity()).openActivity(intent);
            }
        });
        llAnimated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireContext(), AnimatedActivity.class);
                ((BaseActivity) requireActivity()).openActivity(intent);
            }
        });
        llEdge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireContext(), EdgeActivity.class);
                ((BaseActivity) requireActivity()).openActivity(intent);
            }
        });
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(menuIcon);
            }
        });

    }

    /**
     * HH is the 0 to 23 hour, so 9:05 PM formats as "21:05". refreshTime relies on the colon in
     * the pattern to split the result.
     */
    private String formatCurrentTime() {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault()); //24hour
        return sdf.format(currentTime);
    }

    /**
     * Looks up the home views, sets up the three preview clocks and the label colours, starts the
     * refresh loop and shows the stored service state. enableSwitch must already be assigned, as
     * onViewCreated does, because this method sets its image.
     */
    private void initViews(View view) {
        // Initialize the LinearLayout containers
        llDigitalClock = view.findViewById(R.id.ll_digital_clock);
        llAnalog = view.findViewById(R.id.ll_analog);
        llSmart = view.findViewById(R.id.ll_smart);
        llAnimated = view.findViewById(R.id.ll_animated);
        llEdge = view.findViewById(R.id.ll_adge);
        // Initialize TextView for digital clock
        digitalTimeText = view.findViewById(R.id.tv_time_digital_clock);
        smartTimeText = view.findViewById(R.id.tv_time_smart_clock);
        // Initialize clock label TextViews
        digitalLabel = view.findViewById(R.id.tv_digital_clock);
        analogLabel = view.findViewById(R.id.tv_analog_clock);
        animatedLabel = view.findViewById(R.id.tv_animated_clock);
        smartLabel = view.findViewById(R.id.tv_smart_clock);
        edgeLabel = view.findViewById(R.id.tv_edge_clock);
        // Initialize the preview clocks
        analogClock = view.findViewById(R.id.analog_clock);
        animatedClock = view.findViewById(R.id.animated_clock);
        edgeClock = view.findViewById(R.id.adge_clock);

        dayOfWeekText = view.findViewById(R.id.tv_dayofweek);
        timeText = view.findViewById(R.id.tv_time);
        // Initialize ImageView for menu Icon
        menuIcon = view.findViewById(R.id.iv_menu);
        addIcon = view.findViewById(R.id.iv_add);
        animatedBgImage = view.findViewById(R.id.rl_bg_animated_sub);


        // A local Calendar that hides the field of the same name; the analog, edge and animated
        // previews below all share this one instance.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, 0);
        analogClock.setCalendar(calendar)
                .setDiameter(400)
                .setOpacity(1)
                .setShowSeconds(false)
                .setScale(0.6f)
                .initAnalog();

        edgeClock.setCalendar(calendar)
                .setDiameter(400)
                .setOpacity(1)
                .setShowSeconds(false)
                .setScale(0.6f)
                .initEdge();

        animatedClock.setCalendar(calendar)
                .setDiameter(400)
                .setOpacity(1)
                .setShowSeconds(true)
                .setScale(0.8f)
                .initAnimated();

        // Colours the first word of each category label with a fixed hex colour for that category.
        AppUtils.setFirstWordColor(digitalLabel, "#FF76C8");
        AppUtils.setFirstWordColor(analogLabel, "#00FFFF");
        AppUtils.setFirstWordColor(animatedLabel, "#00A6EC");
        AppUtils.setFirstWordColor(smartLabel, "#00FF47");
        AppUtils.setFirstWordColor(edgeLabel, "#ff0000");

        // Glide decodes the drawable and sets it as the animated tile's background image.
        Glide.with(requireContext())
                .load(R.drawable.test1)
                .into(animatedBgImage);
        // Start time update
        refreshTime();

        // Same read as the receiver: a missing value or "true" shows the switch as on.
        String status = ServicePrefs.getString(requireContext(), "", "true");
        if (status.equals("true")) {
            enableSwitch.setImageResource(R.drawable.ic_switch_select);
        } else {
            enableSwitch.setImageResource(R.drawable.ic_switch_not_select);
        }

        // getContext() is used here while the next line uses requireActivity(); both refer to the
        // attached host while the view exists.
        addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CreateAndEditClockActivity.class);
                intent.putExtra("key", "create");
                ((BaseActivity) requireActivity()).openActivity(intent);
            }
        });

    }

    /**
     * Registers the receiver before anything else so broadcasts sent during setup are caught. It
     * then finds the toggle views, because initViews sets the switch image.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(screenStateReceiver, new IntentFilter("load_ic_sv"));
        rlEnable = view.findViewById(R.id.EnableLL);
        enableSwitch = view.findViewById(R.id.EnableSwitch);
        initViews(view);

        // This intent is used both for the start here and by the start branch of the toggle tap.
        Intent serviceIntent = new Intent(requireContext(), LockscreenService.class);
        String status = ServicePrefs.getString(requireContext(), "", "true");
        if (status.equals("true")) {

            // Up to and including API 26 (O) the service is started with startService; on later
            // versions it goes through ContextCompat.startForegroundService.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                getActivity().startService(serviceIntent);
            } else {

                ContextCompat.startForegroundService(requireContext(), serviceIntent);
            }
        }

        // Flips the stored status and the service together. When the status is "true", it stops
        // the service, shows the off image and stores "false". Otherwise it starts the service the
        // same way as above, shows the on image and stores "true". The status is read again on
        // each tap, so a value written elsewhere decides the direction.
        rlEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = ServicePrefs.getString(requireContext(), "", "true");
                if (status.equals("true")) {

                    requireContext().stopService(new Intent(requireContext(), LockscreenService.class));
                    enableSwitch.setImageResource(R.drawable.ic_switch_not_select);
                    ServicePrefs.putString(requireContext(), "", "false");
                    Log.e("TAG", "onClick: false");
                } else {

                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                        getActivity().startService(serviceIntent);
                    } else {
                        ContextCompat.startForegroundService(requireContext(), serviceIntent);
                    }
                    enableSwitch.setImageResource(R.drawable.ic_switch_select);
                    ServicePrefs.putString(requireContext(), "", "true");
                    Log.e("TAG", "onClick: true");
                }
            }

        });
        // popup menu
        initPopupMenu();
        // Runs after initPopupMenu so the menu icon's tap finds popupWindow already built.
        setupClickListeners();

        // ViewPager
        viewPager = view.findViewById(R.id.vp_clock);
        circleIndicator = (CircleIndicator) view.findViewById(R.id.ci_dot);
        rlBackClock = view.findViewById(R.id.rl_back_clock);
        rlNextClock = view.findViewById(R.id.rl_next_clock);
        llSetScreen = view.findViewById(R.id.ll_set_screen);

        // Runs after the pager views are found; it sets up the carousel and selectedIndex's
        // starting preview.
        initClockViews(view);

        // Four slide fragments created by class name. The pager adapter uses the child fragment
        // manager, so these fragments belong to this fragment rather than to the activity.
        List<Fragment> fragmentList = new Vector<>();
        fragmentList.add(Fragment.instantiate(requireContext(), ClockSlideOneFragment.class.getName()));
        fragmentList.add(Fragment.instantiate(requireContext(), ClockSlideTwoFragment.class.getName()));
        fragmentList.add(Fragment.instantiate(requireContext(), ClockSlideThreeFragment.class.getName()));
        fragmentList.add(Fragment.instantiate(requireContext(), ClockSlideFourFragment.class.getName()));

        pagerAdapter = new ClockPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // The indicator is attached after the adapter is set, so it can read the page count for
        // its dots.
        circleIndicator.setViewPager(viewPager);
        viewPager.setCurrentItem(0);

        // Both buttons are bounded by the page count. With four pages, next moves only from pages
        // 0 to 2 and back only from pages 1 to 3, so neither button wraps around.
        rlNextClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() < fragmentList.size() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

        rlBackClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });
        // Set page change listener
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Applying a clock needs both the write-settings and draw-over-apps permissions. If either
        // is missing, a PermissionDialogFragment asks for them: it saves the selection and opens
        // the success screen only when its listener reports all granted, and otherwise shows a
        // toast and saves nothing. With both permissions already granted, the selection is saved
        // at once and the success screen opens.
        llSetScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Settings.System.canWrite(getContext()) || !Settings.canDrawOverlays(getContext())) {
                    PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
                    dialogFragment.setListener(allPermissionsGranted -> {
                        if (allPermissionsGranted) {
                            // selectedIndex is read when the listener runs, not when the button
                            // was tapped.
                            applyClockSelection(selectedIndex);
                            Intent intent = new Intent(requireContext(), SetClockSuccessActivity.class);
                            ((BaseActivity) requireActivity()).openActivity(intent);
                        } else {
                            Toast.makeText(getContext(), R.string.Please_permission, Toast.LENGTH_SHORT).show();

                        }
                    });
                    // Shown through the activity's fragment manager, so the dialog is not a child
                    // of this fragment.
                    dialogFragment.show(requireActivity().getSupportFragmentManager(), "PermissionDialog");
                } else {
                    applyClockSelection(selectedIndex);
                    Intent intent = new Intent(requireContext(), SetClockSuccessActivity.class);
                    ((BaseActivity) requireActivity()).openActivity(intent);
                }
            }
        });

    }
}
