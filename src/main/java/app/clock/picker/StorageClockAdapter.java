/*
 * Binds a list of clock rows, each previewing a ClockItem as an analog, edge, animated or digital
 * clock over a color, gradient or image background, with battery, date and label; an optional
 * native ad row sits at adapter position 1. onCreateViewHolder picks the ad or row layout and
 * resets the shared calendar field that onBindViewHolder later hands to each analog clock, so a
 * holder must be created before any row is bound. Row taps pass through StorageItemClickListener
 * and an interstitial to StorageActionListener.onItemSelected, while the menu button opens a popup
 * whose entries call onEdit and onDelete. Every listener call receives an item index with the ad
 * slot removed.
 */
package app.clock.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import ads.interstitial.InterstitialAdManager;
import app.clock.data.AppUtils;
import app.clock.data.ClockUtils;
import model.ClockItem;
import com.welvora.ads.callback.InterCallback;
import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.MyVectorClock;

import java.util.Calendar;
import java.util.List;

public class StorageClockAdapter extends BaseClockAdapter {
    /**
     * Type code for the ad row, returned only for position 1 while ads are enabled and checked
     * again in onCreateViewHolder.
     */
    private final int viewTypeAd = 12000;
    Context context;
    StorageActionListener listener;
    List<ClockItem> items;
    /**
     * Shared by every row. It is replaced with the current time each time onCreateViewHolder runs
     * and is passed to each analog clock's setCalendar in onBindViewHolder. It stays null until
     * the first holder is created.
     */
    private Calendar calendar;
    Activity activity;

    public StorageClockAdapter(Context context, List<ClockItem> items, StorageActionListener listener, Activity activity) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * Converts dp to whole pixels for the current display density: at density 2.0, 120 dp gives
     * 240 px, and fractional results are rounded to the nearest pixel.
     */
    private int dpToPx(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()));
    }

    @Override
    public int getItemCount() {
        // Item count plus the base adapter's ad offset, so the ad row takes a position of its own.
        return items.size() + getAdOffset();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 1 && adEnabled)
            return viewTypeAd;
        else
            return super.getItemViewType(position);
    }

    /**
     * Tap handler for one row, built at bind time with the adapter position it was bound to. It
     * converts that position to an item index itself, unlike the menu path, which receives an
     * index already converted.
     */
    class StorageItemClickListener implements View.OnClickListener {
        final StorageClockAdapter adapter;
        final int position;

        StorageItemClickListener(StorageClockAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        private static void enableView(View view) {
            view.setEnabled(true);
        }

        @Override
        public void onClick(View v) {
            // Disabling the row for 2000 ms absorbs repeated taps, so one tap starts only one ad
            // and one selection.
            v.setEnabled(false);
            v.postDelayed(() -> enableView(v), 2000);
            InterstitialAdManager.showStorageAd(adapter.activity, new InterCallback() {
                @Override
                public void onNextAction() {
                    super.onNextAction();
                    // With the ad on, adapter position 3 maps to item 2, and position 0 stays 0
                    // because nothing precedes it. The next interstitial is requested only after
                    // the listener has been notified.
                    adapter.listener.onItemSelected(position - (adapter.adEnabled && position > 0 ? 1 : 0));
                    InterstitialAdManager.loadStorageAd(adapter.activity);
                }
            });
        }

    }

    /**
     * Opens a popup below anchor with edit and delete entries for the item at index position,
     * which the caller has already shifted past the ad slot.
     */
    public void showMenu(View anchor, int position) {
        // Vị trí nút Menu so với màn hình
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the layout_ attributes on the menu layout's root are ignored; the
        // PopupWindow's own 120 dp width and wrap_content height apply instead.
        View view = inflater.inflate(R.layout.layout_menu_storage, null);


        // The last argument makes the popup focusable, so it takes focus while it is shown.
        PopupWindow popupWindow = new PopupWindow(view, dpToPx(120), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        TextView edit = view.findViewById(R.id.tv_edit_clock);
        TextView delete = view.findViewById(R.id.tv_delete_clock);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit dismisses the popup before notifying the listener. Delete, below, notifies
                // first, so onDelete runs while the popup is still showing.
                popupWindow.dismiss();
                listener.onEdit(position);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(position);
                popupWindow.dismiss();
            }
        });

        // The popup view has not been measured or laid out yet, so view.getWidth() is 0 and
        // xOffset is minus half the anchor width. For an anchor 48 px wide at x 600, xOffset is
        // -24 and the popup's left edge lands at 624, the anchor's horizontal center.
        int xOffset = (view.getWidth() - anchor.getWidth()) / 2;  // Đưa popup lệch về bên trái
        // Gravity.NO_GRAVITY means raw screen coordinates. The popup's top sits 10 px, not dp,
        // below the anchor's bottom.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - xOffset, location[1] + anchor.getHeight() + 10); // Hiển thị popup dưới nút Menu

        // A touch on the popup's root that no child consumes closes the popup and is consumed.
        // Taps on the edit and delete entries go to their own click listeners instead.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof StorageClockViewHolder) {
            StorageClockViewHolder vh = (StorageClockViewHolder) holder;
            // Opting out of recycling keeps this holder's views, and the timers that update them,
            // tied to this row rather than reused for another position.
            vh.setIsRecyclable(false);

            // Adapter positions after the ad slot shift back by one; position 0 is never shifted
            // because the ad only sits at position 1.
            ClockItem item =items.get(position - (adEnabled && position > 0 ? 1 : 0));
            Log.e("TAG", "onBindViewHolder: " + item.getLabelTxt());
            // Visibility is reset to the analog arrangement first, because each style branch below
            // changes only what its own style needs.
            vh.numberImage.setVisibility(View.INVISIBLE);
            vh.digitalClockLayout.setVisibility(View.INVISIBLE);
            vh.headClockLayout.setVisibility(View.VISIBLE);

            Typeface typeface = ResourcesCompat.getFont(context, item.getFontText());
            vh.dateText.setTypeface(typeface);
            vh.pinText.setTypeface(typeface);
            vh.labelText.setTypeface(typeface);
            vh.hourText.setTypeface(typeface);
            vh.minuteText.setTypeface(typeface);
            vh.secondText.setTypeface(typeface);
            vh.centerText.setTypeface(typeface);
            vh.hourLabel.setTypeface(typeface);
            vh.minuteLabel.setTypeface(typeface);
            vh.timeText.setTypeface(typeface);
            // The date color also tints timeText, the battery text and the battery icon, while the
            // clock color goes to the digits, separators and unit labels. Each string must parse
            // as a color, or Color.parseColor throws IllegalArgumentException.
            vh.timeText.setTextColor(Color.parseColor(item.getColorDate()));
            vh.dateText.setTextColor(Color.parseColor(item.getColorDate()));
            vh.pinText.setTextColor(Color.parseColor(item.getColorDate()));
            vh.pinImage.setColorFilter(Color.parseColor(item.getColorDate()));
            vh.labelText.setTextColor(Color.parseColor(item.getColorLabel()));
            vh.hourText.setTextColor(Color.parseColor(item.getColorClock()));
            vh.minuteText.setTextColor(Color.parseColor(item.getColorClock()));
            vh.secondText.setTextColor(Color.parseColor(item.getColorClock()));
            vh.centerText.setTextColor(Color.parseColor(item.getColorClock()));
            vh.hourLabel.setTextColor(Color.parseColor(item.getColorClock()));
            vh.minuteLabel.setTextColor(Color.parseColor(item.getColorClock()));


            // Background is either a color ("#..." or "#...,#..." gradient) or an image URI
            if (item.getBackgroundView().substring(0, 1).equals("#")) {
                vh.bgImage.setVisibility(View.INVISIBLE);
                // A comma means two colors blended top to bottom, so "#112233,#445566" starts at
                // the first and ends at the second. Only back[0] and back[1] are read.
                if (item.getBackgroundView().contains(",")) {
                    String back[] = item.getBackgroundView().split(",");
                    int color1 = Color.parseColor(back[0]);
                    int color2 = Color.parseColor(back[1]);
                    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{color1, color2});
                    vh.layoutRoot.setBackgroundDrawable(gradientDrawable);
                } else
                    vh.layoutRoot.setBackgroundColor(Color.parseColor(item.getBackgroundView()));
            } else {
                // Any other value is read as a URI. The decoded bitmap is scaled to the screen
                // size before display, and any exception while loading hides the image and falls
                // back to a solid root background color.
                Uri uri = Uri.parse(item.getBackgroundView());
                Bitmap bitmap=null;
                try {
                    vh.bgImage.setVisibility(View.VISIBLE);


                    if (uri != null) {
                        bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
                        bitmap= ClockUtils.scaleBitmap(bitmap,ClockUtils.getScreenWidth(),ClockUtils.getScreenHeight());
                        vh.bgImage.setImageBitmap(bitmap);

                    }
                } catch (Exception e) {
                    vh.bgImage.setVisibility(View.INVISIBLE);
                    vh.layoutRoot.setBackgroundColor(Color.parseColor("#ff0000"));
                    Log.e("TAG", "onBindViewHolder: " + e);
                }
            }
            // Analog and edge styles share one vector-clock setup: the head drawable behind the
            // hands, the shared calendar, a 250 diameter at 0.8 scale, and automatic updates that
            // keep the hands moving.
            if (item.getStyleClock().equals(ClockUtils.analogClockType) || item.getStyleClock().equals(ClockUtils.edgeClockType)) {
                Glide.with(context).load(item.getHeadClock()).into(vh.headImage);
                vh.vectorClock.setCalendar(calendar).setDiameter(250f).setOpacity(1f).setScale(0.8f);
                vh.vectorClock.setAutoUpdate(true);
                vh.vectorClock.setHands(item.getHandHClock(), item.getHandMClock(), item.getHandSClock());
            } else if (item.getStyleClock().equals(ClockUtils.animatedClockType)) {
                vh.numberImage.setVisibility(View.VISIBLE);
                // Only the view_animated_1 head maps to animated_style_1; every other head id
                // falls through to animated_style_2, with the numbers image layered on top.
                if (item.getHeadClock() == R.drawable.view_animated_1)
                    Glide.with(context).load(R.drawable.animated_style_1).into(vh.headImage);
                else Glide.with(context).load(R.drawable.animated_style_2).into(vh.headImage);
                Glide.with(context).load(item.getNumberClock()).into(vh.numberImage);
                vh.vectorClock.setCalendar(calendar).setDiameter(250f).setOpacity(1f).setScale(0.8f);
                vh.vectorClock.setAutoUpdate(true);
                vh.vectorClock.setHands(item.getHandHClock(), item.getHandMClock(), item.getHandSClock());
            } else {
                // Every remaining style gets the digital layout. All optional parts are hidden
                // first, then getHeadClock picks a variant: 0 is transparent with hour and minute
                // labels, 1 a stroked box with a center separator, 2 transparent with the
                // separator and seconds. Any other value leaves all of these hidden and the
                // background unchanged.
                vh.headClockLayout.setVisibility(View.GONE);
                vh.digitalClockLayout.setVisibility(View.VISIBLE);
                vh.timeText.setVisibility(View.GONE);
                vh.hourLabel.setVisibility(View.GONE);
                vh.minuteLabel.setVisibility(View.GONE);
                vh.centerText.setVisibility(View.GONE);
                vh.secondText.setVisibility(View.GONE);
                if (item.getHeadClock() == 0) {
                    vh.digitalBgLayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    vh.hourLabel.setVisibility(View.VISIBLE);
                    vh.minuteLabel.setVisibility(View.VISIBLE);
                } else if (item.getHeadClock() == 1) {
                    vh.digitalBgLayout.setBackgroundDrawable(context.getDrawable(R.drawable.bg_time_stroke));
                    vh.centerText.setVisibility(View.VISIBLE);
                } else if (item.getHeadClock() == 2) {
                    vh.digitalBgLayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    vh.centerText.setVisibility(View.VISIBLE);
                    vh.secondText.setVisibility(View.VISIBLE);
                }
                // Needs "HH:mm:ss": cur must split into three parts, or cur[2] throws
                // ArrayIndexOutOfBoundsException. It runs while the row is shown.
                ClockUtils.runWhileAttached(vh.hourText, new CountDownTimer(10000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Hour, minute and second come from a single reading, so the three fields
                        // never mix two different seconds.
                        String[] cur = AppUtils.getCurrentTimeWithSeconds24h().split(":");
                        vh.hourText.setText(cur[0]);
                        vh.minuteText.setText(cur[1]);
                        vh.secondText.setText(cur[2]);
                    }

                    // Restart so the display keeps refreshing
                    @Override
                    public void onFinish() {
                        start();
                    }
                });


            }

            // isClock then overrides what the style branch set. When it is true, a non-digital
            // clock shows its head and timeText, and a digital one its digit block. When it is
            // false, every clock view is set to GONE, so the row collapses around the date and
            // label.
            if (item.isClock()) {
                if (!item.getStyleClock().equals(ClockUtils.digitalClockType)) {
                    vh.headClockLayout.setVisibility(View.VISIBLE);
                    vh.timeText.setVisibility(View.VISIBLE);
                    vh.digitalClockLayout.setVisibility(View.INVISIBLE);
                } else {
                    vh.digitalClockLayout.setVisibility(View.VISIBLE);
                    vh.headClockLayout.setVisibility(View.GONE);
                    vh.timeText.setVisibility(View.GONE);
                }
            } else {
                if (!item.getStyleClock().equals(ClockUtils.digitalClockType)) {
                    vh.headClockLayout.setVisibility(View.GONE);
                    vh.timeText.setVisibility(View.GONE);
                } else {
                    vh.digitalClockLayout.setVisibility(View.GONE);
                    vh.headClockLayout.setVisibility(View.GONE);
                    vh.timeText.setVisibility(View.GONE);

                }

            }

            // Date and label visibility follow their own flags, independent of the clock style.
            if (item.isDate()) {
                vh.dateText.setVisibility(View.VISIBLE);
            } else {
               vh.dateText.setVisibility(View.GONE);
            }

            if (item.isLabel()) {
                vh.labelText.setVisibility(View.VISIBLE);
            } else {
                    vh.labelText.setVisibility(View.GONE);
            }



            // Battery, AM/PM and date are filled once at bind so the row shows values before the
            // timer's first tick. The buckets match the timer's: 55 fails <=20 and <=40, matches
            // <=60 and loads ic_pin_60.
            int batteryLevel = AppUtils.getBatteryLevel(context);
            if (batteryLevel <= 20)
                Glide.with(context.getApplicationContext()).load(R.drawable.ic_pin_20).into(vh.pinImage);
            else if (batteryLevel <= 40)
                Glide.with(context.getApplicationContext()).load(R.drawable.ic_pin_40).into(vh.pinImage);
            else if (batteryLevel <= 60)
                Glide.with(context.getApplicationContext()).load(R.drawable.ic_pin_60).into(vh.pinImage);
            else if (batteryLevel <= 80)
                Glide.with(context.getApplicationContext()).load(R.drawable.ic_pin_80).into(vh.pinImage);
            else if (batteryLevel <= 100)
                Glide.with(context.getApplicationContext()).load(R.drawable.ic_pin_100).into(vh.pinImage);
            vh.pinText.setText(batteryLevel+"%");
            // On this row timeText shows only the AM/PM marker from getAmPmString; the time itself
            // comes from the digital timer or the vector clock.
            vh.timeText.setText(AppUtils.getAmPmString(context));
            vh.dateText.setText(AppUtils.getCurrentDateLong());

            // Refreshes battery, AM/PM and date about once a second while the row is shown.
            // onFinish restarts it after each 10 s run.
            ClockUtils.runWhileAttached(vh.pinText, new CountDownTimer(10000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    int batteryLevel = AppUtils.getBatteryLevel(context);
                    if (batteryLevel <= 20)
                        Glide.with(context.getApplicationContext()).load(R.drawable.ic_pin_20).into(vh.pinImage);
                    else if (batteryLevel <= 40)
                        Glide.with(context.getApplicationContext()).load(R.drawable.ic_pin_40).into(vh.pinImage);
                    else if (batteryLevel <= 60)
                        Glide.with(context.getApplicationContext()).load(R.drawable.ic_pin_60).into(vh.pinImage);
                    else if (batteryLevel <= 80)
                        Glide.with(context.getApplicationContext()).load(R.drawable.ic_pin_80).into(vh.pinImage);
                    else if (batteryLevel <= 100)
                        Glide.with(context.getApplicationContext()).load(R.drawable.ic_pin_100).into(vh.pinImage);
                    vh.pinText.setText(batteryLevel+"%");

                    vh.timeText.setText(AppUtils.getAmPmString(context));
                    vh.dateText.setText(AppUtils.getCurrentDateLong());

                }

                @Override
                public void onFinish() {
                    start();
                }
            });
            vh.labelText.setText(item.getLabelTxt());
            // Row frames cycle through five drawables by item index, not adapter position, so the
            // ad row does not shift the pattern. Item 7 gives 7 % 5 = 2 and border_bg_storage3.
            if ((position - (adEnabled && position > 0 ? 1 : 0)) % 5 == 0)
                vh.bgLayout.setBackgroundDrawable(context.getDrawable(R.drawable.border_bg_storage1));
            else  if ((position - (adEnabled && position > 0 ? 1 : 0)) % 5 == 1)
                vh.bgLayout.setBackgroundDrawable(context.getDrawable(R.drawable.border_bg_storage2));
            else  if ((position - (adEnabled && position > 0 ? 1 : 0)) % 5 == 2)
                vh.bgLayout.setBackgroundDrawable(context.getDrawable(R.drawable.border_bg_storage3));
            else  if ((position - (adEnabled && position > 0 ? 1 : 0)) % 5 == 3)
                vh.bgLayout.setBackgroundDrawable(context.getDrawable(R.drawable.border_bg_storage4));
            else  if ((position - (adEnabled && position > 0 ? 1 : 0)) % 5 == 4)
                vh.bgLayout.setBackgroundDrawable(context.getDrawable(R.drawable.border_bg_storage5));

            // The listener gets the raw adapter position and removes the ad slot itself when
            // tapped.
            vh.itemView.setOnClickListener(new StorageItemClickListener(this, position));

            vh.menuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is converted here, before showMenu, so onEdit and onDelete receive
                    // item indices.
                    showMenu(vh.menuImage,position-(adEnabled && position > 0 ? 1 : 0));
                }
            });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == viewTypeAd) {
            return new NativeAdViewHolder(LayoutInflater.from(context).inflate(R.layout.laylout_item_native, parent, false));
        }
        StorageClockViewHolder viewHolder;
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_layout_my_storage, parent, false);
        viewHolder = new StorageClockViewHolder(itemView);
        // Each new holder resets the shared calendar to now, and adding 0 hours leaves it
        // unchanged. Every row bound afterwards passes this single instance to setCalendar.
        calendar = Calendar.getInstance();

        calendar.add(Calendar.HOUR, 0);

        return viewHolder;
    }

    /**
     * Callbacks to the screen that hosts the list. Every position argument is an index into items,
     * with the ad slot already removed.
     */
    public interface StorageActionListener {
        void onItemSelected(Integer position);

        void onEdit(Integer position);

        void onDelete(Integer position);
    }

    /**
     * Caches the row's views once for binding and timer ticks. item_layout_my_storage must contain
     * each id; otherwise the field is null and any bind step that uses it throws
     * NullPointerException.
     */
    public class StorageClockViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout headClockLayout, digitalClockLayout, digitalBgLayout;
        ImageView headImage, perImage, numberImage, bgImage, menuImage;
        TextView hourText, hourLabel, centerText, minuteText, minuteLabel, secondText, dateText, pinText, timeText, labelText;
        ImageView pinImage;
        RelativeLayout layoutRoot, bgLayout;
        MyVectorClock vectorClock;


        public StorageClockViewHolder(@NonNull View itemView) {
            super(itemView);
            headClockLayout = itemView.findViewById(R.id.head_clock);
            digitalClockLayout = itemView.findViewById(R.id.rl_digital_clock);
            headImage = itemView.findViewById(R.id.iv_head_clock);
            numberImage = itemView.findViewById(R.id.iv_number_clock);
            vectorClock = itemView.findViewById(R.id.clock);
            digitalBgLayout = itemView.findViewById(R.id.rl_bg_digital);
            hourText = itemView.findViewById(R.id.tv_time_h);
            hourLabel = itemView.findViewById(R.id.tv_h);
            centerText = itemView.findViewById(R.id.tv_center);
            minuteText = itemView.findViewById(R.id.tv_time_m);
            minuteLabel = itemView.findViewById(R.id.tv_m);
            secondText = itemView.findViewById(R.id.tv_time_s);
            dateText = itemView.findViewById(R.id.tv_date);
            pinText = itemView.findViewById(R.id.tv_pin);
            pinImage = itemView.findViewById(R.id.iv_pin);
            timeText = itemView.findViewById(R.id.tv_time);
            perImage = itemView.findViewById(R.id.iv_per);
            labelText = itemView.findViewById(R.id.tv_label);
            bgImage = itemView.findViewById(R.id.iv_bg);
            layoutRoot = itemView.findViewById(R.id.rl_layout);
            menuImage = itemView.findViewById(R.id.iv_menu);
            bgLayout = itemView.findViewById(R.id.rl_bg);
        }
    }


}
