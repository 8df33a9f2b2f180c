/*
 * Builds a live preview of a custom clock face and lets the user create a new clock or edit an
 * existing one. It keeps a working ClockItem (currentClock) beside a baseline (originalClock) that
 * reset copies back from. onCreate fills the font, color and gradient lists, reads the mode,
 * prepares both clock items and the presets, and then bindViews finds the views, wires every
 * listener and pushes the baseline into the preview. Each bottom tab sets currentMenu and calls
 * updateMenuSelection to open its panel, while pickers, sliders and dialogs change currentClock
 * and then call the matching update method. Saving writes currentClock through the clock DAO,
 * refreshes any stored copies with the same id, broadcasts "load_clock" and hands the clock to
 * ViewCustomActivity. The font list must exist before the clocks and presets are built, because
 * both read fontResIds by index, and originalClock must be set before bindViews runs.
 */
package com.drameto.clock.live.wallpaper.smartclock.MyActivity.ClockCustom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import model.ClockItem;

import app.clock.data.AppUtils;
import app.clock.data.ClockUtils;
import app.clock.picker.ClockListAdapter;
import app.clock.picker.ColorListAdapter;
import app.clock.picker.FontListAdapter;
import app.clock.picker.GradientColorAdapter;

import com.welvora.ads.service.AdmobApi;
import com.welvora.ads.util.AppOpenManager;
import com.bumptech.glide.Glide;
import com.drameto.clock.live.wallpaper.smartclock.Database.AlarmDatabase;
import com.drameto.clock.live.wallpaper.smartclock.R;
import com.drameto.clock.live.wallpaper.smartclock.ViewCustom.MyVectorClock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import base.BaseActivity;
import dialogs.ResultDialog;
import eltos.simpledialogfragment.color.SimpleColorWheelDialog;
import theme.ThemeHelper;
import config.PermissionHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Color wheel dialogs shown with this activity as host report back through onResult, which tells
 * them apart by the tag passed when each dialog was shown.
 */
public class CreateAndEditClockActivity extends BaseActivity implements ResultDialog.DialogResultListener {

    public static int selectedIndex;
    private MyVectorClock analogClock;
    /**
     * Replaced in onCreate by the "key" extra. Only the exact value "create" selects create mode,
     * and any other value is handled as an edit.
     */
    private String mode = "create";
    private RelativeLayout mainLayout;
    private RelativeLayout labelLayout;
    private RelativeLayout clockLayout;
    private RelativeLayout colorLayout;
    private RelativeLayout fontLayout;
    private RelativeLayout showLayout;
    private RelativeLayout backgroundLayout;
    private RelativeLayout sizeLayout;
    private RelativeLayout moveLayout;
    private RelativeLayout resetLayout;
    private RelativeLayout labelSelectLayout;
    private RelativeLayout clockSelectLayout;
    private RelativeLayout colorSelectLayout;
    private RelativeLayout fontSelectLayout;
    private RelativeLayout showSelectLayout;
    private RelativeLayout backgroundSelectLayout;
    private RelativeLayout sizeSelectLayout;
    private RelativeLayout moveSelectLayout;
    private LinearLayout labelUnselectLayout;
    private LinearLayout clockUnselectLayout;
    private LinearLayout colorUnselectLayout;
    private LinearLayout fontUnselectLayout;
    private LinearLayout showUnselectLayout;
    private LinearLayout backgroundUnselectLayout;
    private LinearLayout sizeUnselectLayout;
    private LinearLayout moveUnselectLayout;
    private ViewFlipper viewFlipper;
    private RelativeLayout fontListLayout;
    private RelativeLayout sizeViewLayout;
    private RelativeLayout clockListLayout;
    private RelativeLayout showMenuLayout;
    private RelativeLayout colorSettingLayout;
    private RelativeLayout backgroundViewLayout;
    private RelativeLayout moveViewLayout;
    private RelativeLayout menuBotLayout;
    private RelativeLayout closeViewLayout;
    private ImageView showClockBox;
    private ImageView showDateBox;
    private ImageView showLabelBox;
    private View clockColorView;
    private View dateColorView;
    private View labelColorView;
    private LinearLayout colorBgLayout;
    private LinearLayout gradientBgLayout;
    private LinearLayout imgBgLayout;
    private ImageView addColorButton;
    private RelativeLayout addImageLayout;
    private ImageView backgroundImage;
    private LinearLayout bgColorLayout;
    private LinearLayout bgColorGradientLayout;
    private AppCompatSeekBar moveSeekBar;
    private AppCompatSeekBar sizeSeekBar;
    private RelativeLayout bottomLayout;
    private ImageView saveButton;
    private TextView titleText;
    private ImageView backButton;
    private RecyclerView fontRecycler;
    private RecyclerView colorRecycler;
    private RecyclerView gradientRecycler;
    private RecyclerView clockRecycler;
    private LinearLayout clockColorLayout;
    /**
     * Working copy that every control writes to and every update method reads from; it is the
     * object that gets inserted or updated on save.
     */
    private ClockItem currentClock;
    /**
     * Baseline that resetClockFromOriginal copies back into currentClock. In edit mode it is the
     * clock passed in, and its id is the one the edited clock is saved under.
     */
    private ClockItem originalClock;
    /**
     * Handed to the analog view in updateClockStyle each time an analog, edge or animated face is
     * applied.
     */
    private Calendar calendar;
    private TextView dateText;
    private TextView batteryText;
    private TextView timeText;
    private TextView labelText;
    private LinearLayout viewClockLayout;
    private RelativeLayout headClockLayout;
    private ImageView headClockImage;
    private ImageView numberClockImage;
    private RelativeLayout digitalBgLayout;
    private RelativeLayout digitalClockLayout;
    private TextView hourText;
    private TextView hourLabelText;
    private TextView centerText;
    private TextView minuteText;
    private TextView minuteLabelText;
    private TextView secondText;
    /**
     * Built by createPresetClocks. The position reported by the clock list adapter indexes
     * straight into this list, so the adapter and the click handler must share the same list.
     */
    private List<ClockItem> presetClocks;
    private List<String> colorList;
    private List<String> gradientList;
    private List<Integer> fontResIds;
    private ImageView batteryIcon;
    private ColorListAdapter colorAdapter;
    private GradientColorAdapter gradientAdapter;

    /**
     * Holds one of the menu key strings below, or "none" to close every panel. updateMenuSelection
     * compares it with string literals, so a key changed here must also be changed there.
     */
    private String currentMenu = "clock";
    private String labelMenuKey = "label";
    private String colorMenuKey = "color";
    private String fontMenuKey = "font";
    private String showMenuKey = "show";
    private String backgroundMenuKey = "background";
    private String sizeMenuKey = "size";
    private String moveMenuKey = "move";
    private String clockMenuKey = "clock";
    /**
     * These four tags are given to the color wheel dialogs, and onResult uses them to decide which
     * color of currentClock the picked value replaces.
     */
    private String colorClockDialogTag = "ColorClock";
    private String dateClockDialogTag = "DateClock";
    private String labelClockDialogTag = "LabelClock";
    private String addColorDialogTag = "AddColor";

    /**
     * Only chooses which background sub-panel is shown. It starts at the plain color type on every
     * launch and is not derived from the saved background of currentClock.
     */
    private String currentBgType = "ColorBG";
    /**
     * The three type values compared against currentBgType; they are separate from the background
     * strings stored in currentClock.
     */
    private String colorBgType = "ColorBG";
    private String gradientBgType = "GradientBg";
    private String imageBgType = "ImgBg";

    /**
     * With a 10 second span and a 1 second interval, onTick fires about once a second. onFinish
     * restarts the same timer, so the digital readout keeps updating until onDestroy cancels it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
        @Override
        public void onFinish() {
            // Restarting from inside onFinish turns the one-shot countdown into an endless
            // one-second ticker.
            this.start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //Mảng chứa thông tin thời gian 24h
            String[] timeValues = AppUtils.getCurrentTimeWithSeconds24h().split(":");
            //Hiển thị thời gian lên
            hourText.setText(timeValues[0]);
            // Indexes 1 and 2 are read here, so the time string split above must yield at least
            // three colon-separated parts (hour, minute, second); fewer parts make the tick throw.
            minuteText.setText(timeValues[1]);
            secondText.setText(timeValues[2]);
        }
    };


    /**
     * Decodes backgroundView. A value starting with '#' is a color, and if it also contains a
     * comma it is a two-color gradient such as "#F44236,#B57570"; anything else is treated as an
     * image URI string. The color cases hide the image view and paint mainLayout, while the image
     * case shows the image view.
     */
    private void updateBackground() {
        //Cập nhật background
        if (currentClock.getBackgroundView().substring(0, 1).equals("#")) {
            //Nếu là mã màu
            backgroundImage.setVisibility(View.INVISIBLE);
            if (currentClock.getBackgroundView().contains(",")) {
                //Nếu chứa dấu , là gradient
                String[] colors = currentClock.getBackgroundView().split(",");
                // Only the first two parts are parsed. For "#DF2362,#D023DF" the first becomes the
                // top color and the second the bottom color of the vertical gradient.
                int color1 = Color.parseColor(colors[0]);
                int color2 = Color.parseColor(colors[1]);
                //Tạo gradient
                GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color1, color2});
                mainLayout.setBackgroundDrawable(gradient);
            } else {
                // A single color such as "#F44236" is parsed whole. Color.parseColor throws
                // IllegalArgumentException if the value is not a valid color, and this branch has
                // no catch.
                mainLayout.setBackgroundColor(Color.parseColor(currentClock.getBackgroundView()));
            }
        } else {
            //Nếu là hình ảnh
            //Đảm bảo ko bị lỗi
            try {
                backgroundImage.setVisibility(View.VISIBLE);
                // The image branch decodes the full bitmap through the content resolver on the
                // calling thread, then passes it to ClockUtils.scaleBitmap with the screen width
                // and height before showing it. Any failure on the way, such as an unreadable URI
                // or a lost read grant, lands in the catch below.
                Uri backgroundUri = Uri.parse(currentClock.getBackgroundView());
                if (backgroundUri != null) {
                    //Lấy bitmap từ Uri
                    Bitmap selectedImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), backgroundUri);
                    //Thu nhỏ hình về size màn hình
                    selectedImage = ClockUtils.scaleBitmap(selectedImage, ClockUtils.getScreenWidth(), ClockUtils.getScreenHeight());
                    backgroundImage.setImageBitmap(selectedImage);
                }
            } catch (Exception e) {
                //nếu lỗi lấy màu đỏ
                backgroundImage.setVisibility(View.INVISIBLE);
                // On any failure the image view is hidden and the layout falls back to a fixed
                // color, so the preview still has a background.
                mainLayout.setBackgroundColor(Color.parseColor("#ff0000"));
            }
        }


    }

    /**
     * Reads sizeClock as a whole number of dp and derives every size from it. With 200: the face
     * box becomes 200dp square, the digital row becomes half that height in pixels, the analog
     * view gets 390, the hour, minute and separator text 50, the seconds 25, the h/m labels 10,
     * and the number image gets 40px margins. Integer division truncates, so 150 gives labels of
     * 7.
     */
    private void updateSizes() {
        //Lấy kích thước mới từ item clock
        int selectedSize = Integer.parseInt(currentClock.getSizeClock());
        // Tạo LayoutParams mới
        RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(dpToPx(selectedSize), dpToPx(selectedSize));
        // Fresh LayoutParams carry no RelativeLayout rules or margins, so whatever rules these two
        // views had before are replaced, not merged.
        headClockLayout.setLayoutParams(headParams);
        RelativeLayout.LayoutParams digitalParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(selectedSize) / 2);
        digitalClockLayout.setLayoutParams(digitalParams);
        //Thiết lập kích thước cho đồng hồ
        analogClock.setClockSize(selectedSize + 190);
        // setTextSize with a plain number uses sp units, so these sizes scale with the system font
        // setting as well as with the chosen size.
        hourText.setTextSize(selectedSize / 4);
        minuteText.setTextSize(selectedSize / 4);
        secondText.setTextSize(selectedSize / 8);
        centerText.setTextSize(selectedSize / 4);
        hourLabelText.setTextSize(selectedSize / 20);
        minuteLabelText.setTextSize(selectedSize / 20);
        // setViewMargins takes raw pixels, so these margins do not scale with screen density the
        // way the dp-based box sizes do.
        setViewMargins(numberClockImage, selectedSize / 5, selectedSize / 5, selectedSize / 5, selectedSize / 5);
    }

    /**
     * Ten fixed presets for the clock list, in display order. They read fontResIds at indexes 0, 3
     * and 8, so initFontList must run first. The digital presets pass 0, 1 and 2 where the others
     * pass a face drawable, and the digital branch of updateClockStyle picks its layout from
     * getHeadClock() values 0, 1 and 2.
     */
    private void createPresetClocks() {
        presetClocks = new ArrayList<>();
        ClockItem item1 = new ClockItem(ClockUtils.analogClockType, R.drawable.analog_style_1, 0, R.drawable.analog_1_h, R.drawable.analog_1_m, R.drawable.hand_tras, "label", "#ffffff", "#ffffff", "#ffffff", fontResIds.get(0), "#272727", "100", "150", true, true, true);
        ClockItem item2 = new ClockItem(ClockUtils.analogClockType, R.drawable.analog_style_4, 0, R.drawable.analog_4_h, R.drawable.analog_4_m, R.drawable.analog_4_s, "label", "#ffffff", "#ffffff", "#ffffff", fontResIds.get(0), "#272727", "100", "150", true, true, true);
        ClockItem item3 = new ClockItem(ClockUtils.analogClockType, R.drawable.analog_style_5, 0, R.drawable.analog_5_h, R.drawable.analog_5_m, R.drawable.analog_5_s, "label", "#ffffff", "#ffffff", "#ffffff", fontResIds.get(0), "#272727", "100", "150", true, true, true);
        ClockItem item4 = new ClockItem(ClockUtils.edgeClockType, R.drawable.edge_style_1, 0, R.drawable.edge_1_h, R.drawable.edge_1_m, R.drawable.edge_1_s, "label", "#ffffff", "#ffffff", "#ffffff", fontResIds.get(0), "#272727", "100", "150", true, true, true);
        ClockItem item5 = new ClockItem(ClockUtils.edgeClockType, R.drawable.edge_style_2, 0, R.drawable.edge_2_h, R.drawable.edge_2_m, R.drawable.hand_tras, "label", "#ffffff", "#ffffff", "#ffffff", fontResIds.get(0), "#272727", "100", "150", true, true, true);
        ClockItem item6 = new ClockItem(ClockUtils.analogClockType, R.drawable.analog_style_2, 0, R.drawable.analog_2_h, R.drawable.analog_2_m, R.drawable.analog_2_s, "label", "#ffffff", "#ffffff", "#ffffff", fontResIds.get(0), "#272727", "100", "150", true, true, true);
        ClockItem item7 = new ClockItem(ClockUtils.analogClockType, R.drawable.analog_style_3, 0, R.drawable.analog_3_h, R.drawable.analog_3_m, R.drawable.analog_3_s, "label", "#ffffff", "#ffffff", "#ffffff", fontResIds.get(0), "#272727", "100", "150", true, true, true);
        ClockItem item8 = new ClockItem(ClockUtils.digitalClockType, 0, 0, 0, 0, 0, "label", "#ffffff", "#ffffff", "#ffffff", fontResIds.get(8), "#272727", "100", "150", true, true, true);
        ClockItem item9 = new ClockItem(ClockUtils.digitalClockType, 1, 0, 0, 0, 0, "label", "#ffffff", "#ffffff", "#ffffff", fontResIds.get(0), "#272727", "100", "50", true, true, true);
        ClockItem item10 = new ClockItem(ClockUtils.digitalClockType, 2, 0, 0, 0, 0, "label", "#ffffff", "#ffffff", "#ffffff", fontResIds.get(3), "#272727", "100", "50", true, true, true);
        // The order of these add calls is the order the list adapter shows them and the order that
        // onItemClick positions refer to.
        presetClocks.add(item1);
        presetClocks.add(item2);
        presetClocks.add(item3);
        presetClocks.add(item4);
        presetClocks.add(item5);
        presetClocks.add(item6);
        presetClocks.add(item7);
        presetClocks.add(item8);
        presetClocks.add(item9);
        presetClocks.add(item10);
    }

    /**
     * Two separate items with identical defaults, so changing currentClock leaves originalClock
     * intact as the reset target. This also runs after a save through returnToList.
     */
    private void initNewClock() {
        currentClock = new ClockItem(ClockUtils.analogClockType, R.drawable.analog_style_1, 0, R.drawable.analog_1_h, R.drawable.analog_1_m, R.drawable.hand_tras, "label", "#ffffff", "#ffffff", "#ffffff", fontResIds.get(0), "#272727", "200", "150", true, true, true);
        //Khởi tạo originalClock
        originalClock = new ClockItem(ClockUtils.analogClockType, R.drawable.analog_style_1, 0, R.drawable.analog_1_h, R.drawable.analog_1_m, R.drawable.hand_tras, "label", "#ffffff", "#ffffff", "#ffffff", fontResIds.get(0), "#272727", "200", "150", true, true, true);
    }

    /**
     * Swatches for the plain color background. A tapped entry is stored as is into backgroundView,
     * so each entry must be a single '#' color with no comma.
     */
    private void initColorList() {
        colorList = new ArrayList<>();
        colorList.add("#F44236");
        colorList.add("#DF2362");
        colorList.add("#1BFFED");
        colorList.add("#9C27B3");
        colorList.add("#6E2DE4");
    }

    /**
     * Edit mode starts from an empty item. Its fields are filled later when bindViews calls
     * resetClockFromOriginal, and its id is taken from originalClock only at save time.
     */
    private void initEditedClock() {
        currentClock = new ClockItem();
    }

    /**
     * Each entry has the form "first,second", so updateBackground recognises it as a gradient by
     * the comma.
     */
    private void initGradientList() {
        gradientList = new ArrayList<>();
        gradientList.add("#F44236,#B57570");
        gradientList.add("#DF2362,#D023DF");
        gradientList.add("#FF2C93,#FF2C2C");
        gradientList.add("#9C27B3,#2A90CA");
        gradientList.add("#6E2DE4,#E42D2D");
        gradientList.add("#3F51B5,#3FB5A7");
    }

    /**
     * The intent built by the save dialog goes to openActivity from BaseActivity. Then
     * currentClock and originalClock are both replaced by new default items.
     */
    private void returnToList(Intent returnIntent) {
        openActivity(returnIntent);
        initNewClock();
    }

    /**
     * Positions in this list are what the font adapter reports and what the presets index, so
     * reordering the list changes which font those choices resolve to.
     */
    private void initFontList() {
        fontResIds = new ArrayList<>();
        fontResIds.add(R.font.abrill_400);
        fontResIds.add(R.font.abv);
        fontResIds.add(R.font.aqqq);
        fontResIds.add(R.font.berkshire_swash_400);
        fontResIds.add(R.font.candy_shop);
        fontResIds.add(R.font.caveat_brush_400);
        fontResIds.add(R.font.chalk_scratches);
        fontResIds.add(R.font.changa_one_400);
        fontResIds.add(R.font.digital);
        fontResIds.add(R.font.martel_400);
        fontResIds.add(R.font.montserrat_400);
        fontResIds.add(R.font.noto);
        fontResIds.add(R.font.nunito_medium);
        fontResIds.add(R.font.open_sans_400);
        fontResIds.add(R.font.paprika_400);
        fontResIds.add(R.font.press_start2p_400);
        fontResIds.add(R.font.poppins_400);
        fontResIds.add(R.font.post_no_bills_jaffna_700);
        fontResIds.add(R.font.press_start2p_400);
        fontResIds.add(R.font.rancho_400);
        fontResIds.add(R.font.recoleta_400);
        fontResIds.add(R.font.sf_510);
        fontResIds.add(R.font.yatra_one_400);
        fontResIds.add(R.font.zen_tokyo_zoo_400);
    }

    /**
     * moveClock is stored as text and applied as a top margin, in raw pixels, on the clock column;
     * the move seek bar writes values in the same units.
     */
    private void updateClockMargin() {
        setViewMargins(viewClockLayout, 0, Integer.parseInt(currentClock.getMoveClock()), 0, 0);
    }

    /**
     * getFontText holds a font resource id. One Typeface is loaded and shared by all ten text
     * views, including the digital digits.
     */
    private void applyFonts() {
        Typeface typeface = ResourcesCompat.getFont(this, currentClock.getFontText());
        dateText.setTypeface(typeface);
        batteryText.setTypeface(typeface);
        labelText.setTypeface(typeface);
        hourText.setTypeface(typeface);
        minuteText.setTypeface(typeface);
        secondText.setTypeface(typeface);
        centerText.setTypeface(typeface);
        hourLabelText.setTypeface(typeface);
        minuteLabelText.setTypeface(typeface);
        timeText.setTypeface(typeface);
    }

    /**
     * Applies the show-clock flag per style. Shown non-digital: face box and time text visible,
     * digital row invisible but still taking space. Shown digital: digital row visible, face and
     * time text gone. Hidden non-digital: face and time text gone, with the digital row left as it
     * was. Hidden digital: all three gone.
     */
    private void updateDigitalVisibility() {
        if (currentClock.isClock() == true) {
            if (!currentClock.getStyleClock().equals(ClockUtils.digitalClockType)) {
                headClockLayout.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                digitalClockLayout.setVisibility(View.INVISIBLE);
            } else {
                digitalClockLayout.setVisibility(View.VISIBLE);
                headClockLayout.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
            }
        } else {
            if (!currentClock.getStyleClock().equals(ClockUtils.digitalClockType)) {
                headClockLayout.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
            } else {
                digitalClockLayout.setVisibility(View.GONE);

                headClockLayout.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * First resets to the analog arrangement, then branches on style. Analog and edge set the face
     * drawable and a 400 diameter; animated loads the face and number images through Glide with a
     * 250 diameter; any other style is handled as digital. It ends with updateSizes so the new
     * arrangement picks up the current size.
     */
    private void updateClockStyle() {
        digitalClockLayout.setVisibility(View.GONE);
        numberClockImage.setVisibility(View.GONE);
        headClockLayout.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        // Analog and edge share this path and differ only by the face and hand drawables stored in
        // the item.
        if (currentClock.getStyleClock().equals(ClockUtils.analogClockType) || currentClock.getStyleClock().equals(ClockUtils.edgeClockType)) {
            headClockImage.setImageDrawable(getDrawable(currentClock.getHeadClock()));
            // The shared calendar and the drawing settings are chained on the analog view, then
            // the seconds hand and the three hand drawables are set separately.
            analogClock
                    .setCalendar(calendar)
                    .setDiameter(400)
                    .setOpacity(1)
                    .setScale(0.8f);
            analogClock.setShowSeconds(true);
            //Cập nhật màu
            analogClock.setHands(currentClock.getHandHClock(), currentClock.getHandMClock(), currentClock.getHandSClock());
        } else if (currentClock.getStyleClock().equals(ClockUtils.animatedClockType)) {
            // Only the animated style uses the number image; the reset at the top of the method
            // hides it for every other style.
            numberClockImage.setVisibility(View.VISIBLE);
            // Glide loads both resource ids asynchronously, so these images can appear slightly
            // after the rest of the preview.
            Glide.with(this).load(currentClock.getHeadClock()).into(headClockImage);
            Glide.with(this).load(currentClock.getNumberClock()).into(numberClockImage);
            analogClock
                    .setCalendar(calendar)
                    .setDiameter(250)
                    .setOpacity(1)
                    .setScale(0.8f);

            analogClock.setShowSeconds(true);
            //Cập nhật màu
            analogClock.setHands(currentClock.getHandHClock(), currentClock.getHandMClock(), currentClock.getHandSClock());
        } else {
            // Digital path: all optional parts are hidden first, then the variant held in
            // getHeadClock() turns back on only the parts it uses.
            digitalClockLayout.setVisibility(View.VISIBLE);
            headClockLayout.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            hourLabelText.setVisibility(View.GONE);
            minuteLabelText.setVisibility(View.GONE);
            centerText.setVisibility(View.GONE);
            secondText.setVisibility(View.GONE);
            // Variant 0 has a transparent box and shows the h and m unit labels beside the digits.
            if (currentClock.getHeadClock() == 0) {
                digitalBgLayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                hourLabelText.setVisibility(View.VISIBLE);
                minuteLabelText.setVisibility(View.VISIBLE);
            } else if (currentClock.getHeadClock() == 1) {
                // Variant 1 draws a stroked box and shows the center separator.
                digitalBgLayout.setBackgroundDrawable(getDrawable(R.drawable.bg_time_stroke));
                centerText.setVisibility(View.VISIBLE);
            } else if (currentClock.getHeadClock() == 2) {
                // Variant 2 is transparent and shows the separator and seconds. Any other value
                // leaves the hour and minute digits with every extra hidden.
                digitalBgLayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                centerText.setVisibility(View.VISIBLE);
                secondText.setVisibility(View.VISIBLE);
            }
        }

        // Called last so the replaced LayoutParams and text sizes apply to the arrangement chosen
        // above.
        updateSizes();

    }

    /**
     * Colors are stored as "#RRGGBB" strings and parsed on every call. The clock color feeds the
     * digital digits and their swatch; the date color also tints the time text, the battery text
     * and the battery icon; the label color feeds only the label.
     */
    private void updateColors() {
        clockColorView.setBackgroundColor(Color.parseColor(currentClock.getColorClock()));
        dateColorView.setBackgroundColor(Color.parseColor(currentClock.getColorDate()));
        labelColorView.setBackgroundColor(Color.parseColor(currentClock.getColorLabel()));
        timeText.setTextColor(Color.parseColor(currentClock.getColorDate()));
        dateText.setTextColor(Color.parseColor(currentClock.getColorDate()));
        batteryText.setTextColor(Color.parseColor(currentClock.getColorDate()));
        batteryIcon.setColorFilter(Color.parseColor(currentClock.getColorDate()));
        labelText.setTextColor(Color.parseColor(currentClock.getColorLabel()));
        hourText.setTextColor(Color.parseColor(currentClock.getColorClock()));
        minuteText.setTextColor(Color.parseColor(currentClock.getColorClock()));
        secondText.setTextColor(Color.parseColor(currentClock.getColorClock()));
        centerText.setTextColor(Color.parseColor(currentClock.getColorClock()));
        hourLabelText.setTextColor(Color.parseColor(currentClock.getColorClock()));
        minuteLabelText.setTextColor(Color.parseColor(currentClock.getColorClock()));

    }

    /**
     * Converts using the display density and rounds to the nearest pixel; at a density of 2.0,
     * 150dp becomes 300px.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics()));
    }

    /**
     * The preview lives inside the analog_style child of the flipper, so every lookup goes through
     * it. The timer starts only after hourText, minuteText and secondText are found, because its
     * first tick writes to them.
     */
    private void bindClockViews() {
        analogClock = viewFlipper.findViewById(R.id.analog_style).findViewById(R.id.clock);

        dateText = viewFlipper.findViewById(R.id.analog_style).findViewById(R.id.tv_date);
        batteryText = viewFlipper.findViewById(R.id.analog_style).findViewById(R.id.tv_pin);
        batteryIcon = viewFlipper.findViewById(R.id.analog_style).findViewById(R.id.iv_pin);
        timeText = viewFlipper.findViewById(R.id.analog_style).findViewById(R.id.tv_time);
        labelText = viewFlipper.findViewById(R.id.analog_style).findViewById(R.id.tv_label);
        viewClockLayout = viewFlipper.findViewById(R.id.analog_style).findViewById(R.id.ll_view_clock);
        headClockLayout = viewFlipper.findViewById(R.id.analog_style).findViewById(R.id.head_clock);
        headClockImage = viewFlipper.findViewById(R.id.analog_style).findViewById(R.id.iv_head_clock);
        numberClockImage = viewFlipper.findViewById(R.id.analog_style).findViewById(R.id.iv_number_clock);
        digitalBgLayout = viewFlipper.findViewById(R.id.analog_style).findViewById(R.id.rl_bg_digital);
        digitalClockLayout = viewFlipper.findViewById(R.id.analog_style).findViewById(R.id.rl_digital_clock);
        hourText = viewFlipper.findViewById(R.id.analog_style).findViewById(R.id.tv_time_h);
        hourLabelText = viewFlipper.findViewById(R.id.analog_style).findViewById(R.id.tv_h);
        centerText = viewFlipper.findViewById(R.id.analog_style).findViewById(R.id.tv_center);
        minuteText = viewFlipper.findViewById(R.id.analog_style).findViewById(R.id.tv_time_m);
        minuteLabelText = viewFlipper.findViewById(R.id.analog_style).findViewById(R.id.tv_m);
        secondText = viewFlipper.findViewById(R.id.analog_style).findViewById(R.id.tv_time_s);
        //bắt đầu đếm giờ
        countDownTimer.start();
    }

    /**
     * Looks up every control, wires all listeners, fills the preview from originalClock and opens
     * the clock panel. It must run after onCreate has set mode, both clock items and the preset
     * list, because the title, the reset call and the adapters read them.
     */
    private void bindViews() {
        mainLayout = findViewById(R.id.rl_layout);
        labelLayout = findViewById(R.id.rl_label);
        clockLayout = findViewById(R.id.rl_clock);
        colorLayout = findViewById(R.id.rl_color);
        fontLayout = findViewById(R.id.rl_font);
        showLayout = findViewById(R.id.rl_show);
        backgroundLayout = findViewById(R.id.rl_background);
        sizeLayout = findViewById(R.id.rl_size);
        moveLayout = findViewById(R.id.rl_move);
        resetLayout = findViewById(R.id.rl_reset);
        labelSelectLayout = findViewById(R.id.label_select);
        clockSelectLayout = findViewById(R.id.clock_select);
        colorSelectLayout = findViewById(R.id.color_select);
        fontSelectLayout = findViewById(R.id.font_select);
        showSelectLayout = findViewById(R.id.show_select);
        backgroundSelectLayout = findViewById(R.id.background_select);
        sizeSelectLayout = findViewById(R.id.size_select);
        moveSelectLayout = findViewById(R.id.move_select);
        labelUnselectLayout = findViewById(R.id.label_unselect);
        clockUnselectLayout = findViewById(R.id.clock_unselect);
        colorUnselectLayout = findViewById(R.id.color_unselect);
        fontUnselectLayout = findViewById(R.id.font_unselect);
        showUnselectLayout = findViewById(R.id.show_unselect);
        backgroundUnselectLayout = findViewById(R.id.background_unselect);
        sizeUnselectLayout = findViewById(R.id.size_unselect);
        moveUnselectLayout = findViewById(R.id.move_unselect);
        viewFlipper = findViewById(R.id.vf);
        fontListLayout = findViewById(R.id.rl_list_font);
        sizeViewLayout = findViewById(R.id.rl_size_view);
        clockListLayout = findViewById(R.id.rl_list_clock);
        showMenuLayout = findViewById(R.id.rl_show_menu);
        colorSettingLayout = findViewById(R.id.rl_color_setting);
        backgroundViewLayout = findViewById(R.id.rl_background_view);
        moveViewLayout = findViewById(R.id.rl_move_view);
        menuBotLayout = findViewById(R.id.rl_menu_bot);
        closeViewLayout = findViewById(R.id.rl_close_view);
        showClockBox = findViewById(R.id.box_show_clock);
        showDateBox = findViewById(R.id.box_show_date);
        showLabelBox = findViewById(R.id.box_show_label);
        clockColorView = findViewById(R.id.v_clock_color);
        dateColorView = findViewById(R.id.v_date_color);
        labelColorView = findViewById(R.id.v_label_color);
        colorBgLayout = findViewById(R.id.ll_color_bg);
        gradientBgLayout = findViewById(R.id.ll_gradient_bg);
        imgBgLayout = findViewById(R.id.ll_img_bg);
        addColorButton = findViewById(R.id.iv_add_color);
        addImageLayout = findViewById(R.id.rl_add_img);
        backgroundImage = findViewById(R.id.iv_bg);
        bgColorLayout = findViewById(R.id.ll_bg_color);
        bgColorGradientLayout = findViewById(R.id.ll_bg_colorGR);
        moveSeekBar = findViewById(R.id.seekbar_move_ver);
        sizeSeekBar = findViewById(R.id.seekbar_size);
        bottomLayout = findViewById(R.id.rl_bot);
        saveButton = findViewById(R.id.iv_save);
        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        clockColorLayout = findViewById(R.id.ll_clock_color);
        // This one Calendar instance is reused by every updateClockStyle call.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, 0);


        // Back closes the screen without saving; nothing in currentClock is written anywhere.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // "create" shows the create title; any other mode shows the edit title.
        if (mode.equals("create")) {
            titleText.setText(getString(R.string.Create));
        } else {
            titleText.setText(getString(R.string.Edit));
        }

        bindClockViews();


        //Cập nhật thông tin pin
        Handler handler = new Handler();
        // One delayed refresh of the battery icon after a second. It is posted once and not
        // repeated, and it updates only the icon, not the percentage text.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int batteryLevel = AppUtils.getBatteryLevel(CreateAndEditClockActivity.this);
                // Levels map to icons by upper bound: 35 picks the 40 icon, 81 picks the 100 icon,
                // and a value above 100 matches no branch and leaves the icon unchanged.
                if (batteryLevel <= 20) {
                    Glide.with(getApplicationContext()).load(R.drawable.ic_pin_20).into(batteryIcon);
                } else if (batteryLevel <= 40) {
                    Glide.with(getApplicationContext()).load(R.drawable.ic_pin_40).into(batteryIcon);
                } else if (batteryLevel <= 60) {
                    Glide.with(getApplicationContext()).load(R.drawable.ic_pin_60).into(batteryIcon);
                } else if (batteryLevel <= 80) {
                    Glide.with(getApplicationContext()).load(R.drawable.ic_pin_80).into(batteryIcon);
                } else if (batteryLevel <= 100) {
                    Glide.with(getApplicationContext()).load(R.drawable.ic_pin_100).into(batteryIcon);
                }
            }
        }, 1000);
        // An immediate reading, so the icon and the text are filled before the delayed check runs.
        int batteryLevel = AppUtils.getBatteryLevel(this);
        if (batteryLevel <= 20) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_20).into(batteryIcon);
        } else if (batteryLevel <= 40) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_40).into(batteryIcon);
        } else if (batteryLevel <= 60) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_60).into(batteryIcon);
        } else if (batteryLevel <= 80) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_80).into(batteryIcon);
        } else if (batteryLevel <= 100) {
            Glide.with(getApplicationContext()).load(R.drawable.ic_pin_100).into(batteryIcon);
        }
        // The percentage text comes only from this first reading.
        batteryText.setText(batteryLevel + "%");
        //Cập nhật thời gian và ngày
        dateText.setText(AppUtils.getCurrentDateLong());
        // The time text shows the AM/PM string and takes the date color in updateColors.
        timeText.setText(AppUtils.getAmPmString(this));

        // Copies originalClock into currentClock and redraws the whole preview; in edit mode this
        // is what fills the empty item created in onCreate.
        resetClockFromOriginal();
        // currentMenu starts as "clock", so the clock list panel opens first.
        updateMenuSelection();

        // The preset adapter is rebuilt on each tap, reading presetClocks again.
        clockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPresetRecycler();
                currentMenu = clockMenuKey;
                updateMenuSelection();
            }
        });

        // Selects the label tab and then opens the label dialog, whose dismissal sets the menu
        // back to "none".
        labelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentMenu = labelMenuKey;
                updateMenuSelection();
                showLabelDialog();
            }
        });

        colorLayout.setOnClickListener(new View.OnClickListener() {
            // The color tab shows the clock color row only for the digital style and hides it for
            // every other style.
            @Override
            public void onClick(View view) {
                //Ẩn hiện lớp menu color
                if (currentClock.getStyleClock().equals(ClockUtils.digitalClockType)) {
                    clockColorLayout.setVisibility(View.VISIBLE);
                } else {
                    clockColorLayout.setVisibility(View.GONE);
                }

                // Refreshes the swatches so they match currentClock before the panel opens.
                updateColors();
                currentMenu = colorMenuKey;
                updateMenuSelection();
            }
        });

        fontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentMenu = fontMenuKey;
                updateMenuSelection();
            }
        });

        showLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentMenu = showMenuKey;
                updateMenuSelection();
            }
        });

        // Shows the sub-panel for currentBgType, which keeps its value between openings of this
        // tab.
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateBgTypeSelection();
                currentMenu = backgroundMenuKey;
                updateMenuSelection();
            }
        });

        sizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentMenu = sizeMenuKey;
                updateMenuSelection();
            }
        });

        moveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentMenu = moveMenuKey;
                updateMenuSelection();
            }
        });

        // Closes all panels before the reset dialog; the dialog's dismiss handler does the same
        // again.
        resetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentMenu = "none";
                updateMenuSelection();
                showResetDialog();
            }
        });

        // "none" matches no key, so showMenu hides every panel and the close view and leaves the
        // menu bar visible.
        closeViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentMenu = "none";
                updateMenuSelection();
            }
        });

        //Hiện hoặc ẩn item
        showLabelBox.setOnClickListener(new View.OnClickListener() {
            // Each toggle flips one flag and then redraws the three icons along with the
            // visibility of the date, the label and the face.
            @Override
            public void onClick(View view) {
                currentClock.setLabel(!currentClock.isLabel());
                updateShowToggles();
            }
        });

        showDateBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentClock.setDate(!currentClock.isDate());
                updateShowToggles();
            }
        });

        // updateShowToggles handles only the face box, so updateDigitalVisibility follows to show
        // or hide the digital row and the time text as well.
        showClockBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Đảo trạng thái của showClock
                currentClock.setClock(!currentClock.isClock());
                updateShowToggles();
                updateDigitalVisibility();
            }
        });

        // The tag tells showColorPicker which current color to seed the wheel with and tells
        // onResult which field to change.
        clockColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker(colorClockDialogTag);
            }
        });

        dateColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker(dateClockDialogTag);
            }
        });

        labelColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker(labelClockDialogTag);
            }
        });

        // Picking a background type only switches the visible sub-panel. currentClock changes only
        // when a swatch, gradient, custom color or image is chosen, and tapping the type already
        // selected does nothing.
        colorBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!currentBgType.equals(colorBgType)) {
                    currentBgType = colorBgType;
                    updateBgTypeSelection();
                }
            }
        });

        gradientBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!currentBgType.equals(gradientBgType)) {
                    currentBgType = gradientBgType;
                    updateBgTypeSelection();
                }


            }
        });

        imgBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!currentBgType.equals(imageBgType)) {
                    currentBgType = imageBgType;
                    updateBgTypeSelection();
                }
            }
        });

        // Opens the color wheel, seeded from the current background when that background is a
        // plain color.
        addColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker(addColorDialogTag);
            }
        });

        // Opens the system picker with ACTION_OPEN_DOCUMENT for images, which is what lets
        // onActivityResult take a persistable grant on the returned URI; request code 111 must
        // match the check there. The AppOpenManager call runs before the picker takes focus.
        addImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppOpenManager.getInstance().disableAppResumeWithActivity(CreateAndEditClockActivity.class);
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.selectImage)), 111);
            }
        });

        //Cài đặt kích thước cho seekbar movy
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The vertical offset range is the screen height minus the screen width in pixels; on a
        // 1080 by 2340 display the slider runs from 0 to 1260.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        moveSeekBar.setMax(height - width);
        // Progress is set before the listener is attached, so loading the stored offset does not
        // write back into currentClock.
        moveSeekBar.setProgress(Integer.parseInt(currentClock.getMoveClock()));
        moveSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change, whether from the user or from code, stores the progress as text
                // and moves the clock column.
                currentClock.setMoveClock(String.valueOf(seekBar.getProgress()));
                updateClockMargin();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The size slider starts at 200 whatever the stored size is. The listener is attached
        // afterwards, so currentClock keeps its own size until the user drags.
        sizeSeekBar.setProgress(200);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Size is stored as a string and applied at once; 120 gives a 120dp face and
                // digits of size 30.
                currentClock.setSizeClock(String.valueOf(seekBar.getProgress()));
                updateSizes();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The adapters are attached right below these lookups, after the preview has been filled.
        fontRecycler = findViewById(R.id.rcl_font);
        colorRecycler = findViewById(R.id.rcl_color);
        gradientRecycler = findViewById(R.id.rcl_colorGR);
        clockRecycler = findViewById(R.id.rcl_clock);

        initFontRecycler();
        initColorRecycler();
        initGradientRecycler();
        initPresetRecycler();

        updateBackground();
        applyFonts();
        updateClockMargin();

        // Save only opens the confirmation dialog; nothing is persisted until its OK button is
        // pressed.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSaveDialog();
            }
        });


    }

    /**
     * Passes the ad slot, the unit list registered under "native_alarm", a loading layout, the ad
     * layout and the PermissionHelper setting to showNativeAd from BaseActivity.
     */
    private void loadNativeAd() {
        //Load Native Create clock Ads
        FrameLayout frameLayout = findViewById(R.id.native_ad_view);
        showNativeAd(this, this, frameLayout, AdmobApi.getInstance().getListIDByName("native_alarm"), R.layout.shimmer_native_alarm, R.layout.ads_native_alarm_small, PermissionHelper.nativeAlarmSetting);
    }

    /**
     * Sets each eye icon from its flag and shows or hides the date and the label. For the clock,
     * showing makes the face box visible only for non-digital styles, while hiding removes the
     * face box for every style; the digital row is left to updateDigitalVisibility.
     */
    private void updateShowToggles() {
        if (currentClock.isClock() == true) {
            showClockBox.setImageDrawable(getDrawable(R.drawable.ic_show_true));
            if (!currentClock.getStyleClock().equals(ClockUtils.digitalClockType)) {
                headClockLayout.setVisibility(View.VISIBLE);
            }

        } else {
            showClockBox.setImageDrawable(getDrawable(R.drawable.ic_show_false));
            headClockLayout.setVisibility(View.GONE);
        }
        if (currentClock.isDate() == true) {
            showDateBox.setImageDrawable(getDrawable(R.drawable.ic_show_true));
            dateText.setVisibility(View.VISIBLE);

        } else {
            showDateBox.setImageDrawable(getDrawable(R.drawable.ic_show_false));
            dateText.setVisibility(View.GONE);
        }
        if (currentClock.isLabel() == true) {
            showLabelBox.setImageDrawable(getDrawable(R.drawable.ic_show_true));
            labelText.setVisibility(View.VISIBLE);
        } else {
            showLabelBox.setImageDrawable(getDrawable(R.drawable.ic_show_false));
            labelText.setVisibility(View.GONE);
        }
    }

    /**
     * All three type buttons are dimmed to half opacity and all sub-panels hidden, then the
     * selected type is restored to full opacity and its panel shown. An unknown type leaves
     * everything dimmed and hidden.
     */
    private void updateBgTypeSelection() {
        colorBgLayout.setAlpha(0.5f);
        gradientBgLayout.setAlpha(0.5f);
        imgBgLayout.setAlpha(0.5f);
        addImageLayout.setVisibility(View.INVISIBLE);
        bgColorLayout.setVisibility(View.INVISIBLE);
        bgColorGradientLayout.setVisibility(View.INVISIBLE);
        if (currentBgType.equals(colorBgType)) {
            colorBgLayout.setAlpha(1);
            bgColorLayout.setVisibility(View.VISIBLE);
        } else if (currentBgType.equals(gradientBgType)) {
            gradientBgLayout.setAlpha(1);
            bgColorGradientLayout.setVisibility(View.VISIBLE);
        } else if (currentBgType.equals(imageBgType)) {
            imgBgLayout.setAlpha(1);
            addImageLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the panel whose key equals menu and hides the rest. The close view appears whenever a
     * panel is open, and the move panel also hides the bottom menu bar. With "none" or any other
     * unknown key, every panel and the close view are hidden and the menu bar stays.
     */
    private void showMenu(String menu) {
        menuBotLayout.setVisibility(View.VISIBLE);
        closeViewLayout.setVisibility(View.GONE);
        bottomLayout.setBackgroundDrawable(getDrawable(R.drawable.bg_menu_bot));
        if (menu.equals(fontMenuKey)) {
            fontListLayout.setVisibility(View.VISIBLE);
            closeViewLayout.setVisibility(View.VISIBLE);
        } else {
            fontListLayout.setVisibility(View.GONE);
        }
        if (menu.equals(clockMenuKey)) {
            clockListLayout.setVisibility(View.VISIBLE);
            closeViewLayout.setVisibility(View.VISIBLE);
        } else {
            clockListLayout.setVisibility(View.GONE);
        }
        if (menu.equals(showMenuKey)) {
            showMenuLayout.setVisibility(View.VISIBLE);
            closeViewLayout.setVisibility(View.VISIBLE);
        } else {
            showMenuLayout.setVisibility(View.GONE);
        }
        if (menu.equals(colorMenuKey)) {
            colorSettingLayout.setVisibility(View.VISIBLE);
            closeViewLayout.setVisibility(View.VISIBLE);
        } else {
            colorSettingLayout.setVisibility(View.GONE);
        }
        if (menu.equals(backgroundMenuKey)) {
            backgroundViewLayout.setVisibility(View.VISIBLE);
            closeViewLayout.setVisibility(View.VISIBLE);
        } else {
            backgroundViewLayout.setVisibility(View.GONE);
        }
        if (menu.equals(sizeMenuKey)) {
            sizeViewLayout.setVisibility(View.VISIBLE);
            closeViewLayout.setVisibility(View.VISIBLE);
        } else {
            sizeViewLayout.setVisibility(View.GONE);
        }
        if (menu.equals(moveMenuKey)) {
            moveViewLayout.setVisibility(View.VISIBLE);
            closeViewLayout.setVisibility(View.VISIBLE);
            menuBotLayout.setVisibility(View.GONE);
        } else {
            moveViewLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Copies all seventeen editable fields from originalClock, but not the id, then redraws the
     * preview. updateDigitalVisibility runs after updateClockStyle because the style step forces
     * the face and time text visible, and the hidden-clock flag must override that. Toggle icons
     * are refreshed by the updateMenuSelection that follows at both callers.
     */
    private void resetClockFromOriginal() {
        currentClock.setStyleClock(originalClock.getStyleClock());
        currentClock.setHeadClock(originalClock.getHeadClock());
        currentClock.setNumberClock(originalClock.getNumberClock());
        currentClock.setHandHClock(originalClock.getHandHClock());
        currentClock.setHandMClock(originalClock.getHandMClock());
        currentClock.setHandSClock(originalClock.getHandSClock());
        currentClock.setLabelTxt(originalClock.getLabelTxt());
        currentClock.setColorClock(originalClock.getColorClock());
        currentClock.setColorDate(originalClock.getColorDate());
        currentClock.setColorLabel(originalClock.getColorLabel());
        currentClock.setFontText(originalClock.getFontText());
        currentClock.setBackgroundView(originalClock.getBackgroundView());
        currentClock.setSizeClock(originalClock.getSizeClock());
        currentClock.setMoveClock(originalClock.getMoveClock());
        currentClock.setClock(originalClock.isClock());
        currentClock.setDate(originalClock.isDate());
        currentClock.setLabel(originalClock.isLabel());
        updateClockStyle();
        updateBackground();
        applyFonts();
        updateClockMargin();
        updateColors();
        updateDigitalVisibility();
        labelText.setText(currentClock.getLabelTxt());
    }

    /**
     * Hides every selected tab marker and shows every unselected one, then flips only the tab
     * named by currentMenu; "none" matches nothing and leaves all tabs unselected. It also calls
     * showMenu and updateShowToggles, so any call re-syncs both the panels and the eye icons.
     */
    private void updateMenuSelection() {
        labelSelectLayout.setVisibility(View.INVISIBLE);
        clockSelectLayout.setVisibility(View.INVISIBLE);
        colorSelectLayout.setVisibility(View.INVISIBLE);
        fontSelectLayout.setVisibility(View.INVISIBLE);
        showSelectLayout.setVisibility(View.INVISIBLE);
        backgroundSelectLayout.setVisibility(View.INVISIBLE);
        sizeSelectLayout.setVisibility(View.INVISIBLE);
        moveSelectLayout.setVisibility(View.INVISIBLE);
        labelUnselectLayout.setVisibility(View.VISIBLE);
        clockUnselectLayout.setVisibility(View.VISIBLE);
        colorUnselectLayout.setVisibility(View.VISIBLE);
        fontUnselectLayout.setVisibility(View.VISIBLE);
        showUnselectLayout.setVisibility(View.VISIBLE);
        backgroundUnselectLayout.setVisibility(View.VISIBLE);
        sizeUnselectLayout.setVisibility(View.VISIBLE);
        moveUnselectLayout.setVisibility(View.VISIBLE);
        if (currentMenu.equals("label")) {
            labelSelectLayout.setVisibility(View.VISIBLE);
            labelUnselectLayout.setVisibility(View.INVISIBLE);
        } else if (currentMenu.equals("color")) {
            colorSelectLayout.setVisibility(View.VISIBLE);
            colorUnselectLayout.setVisibility(View.INVISIBLE);
        } else if (currentMenu.equals("font")) {
            fontSelectLayout.setVisibility(View.VISIBLE);
            fontUnselectLayout.setVisibility(View.INVISIBLE);
        } else if (currentMenu.equals("show")) {
            showSelectLayout.setVisibility(View.VISIBLE);
            showUnselectLayout.setVisibility(View.INVISIBLE);
        } else if (currentMenu.equals("background")) {
            backgroundSelectLayout.setVisibility(View.VISIBLE);
            backgroundUnselectLayout.setVisibility(View.INVISIBLE);
        } else if (currentMenu.equals("size")) {
            sizeSelectLayout.setVisibility(View.VISIBLE);
            sizeUnselectLayout.setVisibility(View.INVISIBLE);
        } else if (currentMenu.equals("move")) {
            moveSelectLayout.setVisibility(View.VISIBLE);
            moveUnselectLayout.setVisibility(View.INVISIBLE);
        } else if (currentMenu.equals("clock")) {
            clockSelectLayout.setVisibility(View.VISIBLE);
            clockUnselectLayout.setVisibility(View.INVISIBLE);
        }
        showMenu(currentMenu);
        updateShowToggles();
    }

    /**
     * Builds the preset list. A tap copies only the style, face, number image and three hands from
     * the preset, keeping the user's label, colors, font, size, offset and background.
     */
    private void initPresetRecycler() {
        //Khởi tạo adapter
        ClockListAdapter clockListAdapter = new ClockListAdapter(this, presetClocks, new ClockListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Integer position) {
                ClockItem selectedClock = presetClocks.get(position);
                currentClock.setStyleClock(selectedClock.getStyleClock());
                currentClock.setHeadClock(selectedClock.getHeadClock());
                currentClock.setNumberClock(selectedClock.getNumberClock());
                currentClock.setHandHClock(selectedClock.getHandHClock());
                currentClock.setHandMClock(selectedClock.getHandMClock());
                currentClock.setHandSClock(selectedClock.getHandSClock());
                Log.e("TAG", "onItemClick: " + currentClock.getStyleClock() );
                //Cập nhật đồng hồ theo loại của nó
                updateClockStyle();
                // Runs after updateClockStyle, which forces the face visible, so a clock hidden
                // through the show toggle stays hidden.
                updateDigitalVisibility();
            }
        });

        clockRecycler.setAdapter(clockListAdapter);
    }

    /**
     * A tapped swatch replaces the whole background value, so any previous gradient or image is
     * dropped.
     */
    private void initColorRecycler() {
        //khỏi tạo adapter
        colorAdapter = new ColorListAdapter(this, colorList, new ColorListAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(Integer position) {
                String color = colorList.get(position);
                currentClock.setBackgroundView(color);
                updateBackground();
            }
        });
        colorRecycler.setAdapter(colorAdapter);

    }

    /**
     * Stores the gradient pair string as the background; updateBackground splits it on the comma.
     */
    private void initGradientRecycler() {
        //khỏi tạo adapter
        gradientAdapter = new GradientColorAdapter(this, gradientList, new GradientColorAdapter.GradientSelectListener() {
            @Override
            public void onGradientSelected(Integer position) {
                String gradient = gradientList.get(position);
                currentClock.setBackgroundView(gradient);
                updateBackground();
            }
        });
        gradientRecycler.setAdapter(gradientAdapter);
    }

    /**
     * The reported position indexes fontResIds, and the chosen font id is applied to every text
     * view at once.
     */
    private void initFontRecycler() {
        FontListAdapter fontAdapter = new FontListAdapter(this, fontResIds, new FontListAdapter.FontSelectListener() {
            @Override
            public void onFontSelected(Integer position) {
                currentClock.setFontText(fontResIds.get(position));
                applyFonts();
            }
        });

        fontRecycler.setAdapter(fontAdapter);

    }

    /**
     * Sets margins in raw pixels, and only when the view's LayoutParams support margins; for any
     * other kind of params the call does nothing. requestLayout is needed because changing the
     * params object in place does not trigger a new layout by itself.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Opens a color wheel for one of the four tags, seeded from the matching color in
     * currentClock, and shows it under that same tag so onResult can route the answer. An unknown
     * tag opens nothing.
     */
    private void showColorPicker(String dialogTag) {
        if (dialogTag.equals(colorClockDialogTag)) {
            new SimpleColorWheelDialog().build()
                    .color(Color.parseColor(currentClock.getColorClock()))
                    .title(getString(R.string.Color_Setting))
                    .pos(getString(R.string.OK))
                    .neg(R.string.Cancel)
                    .O(true)
                    .L(false)
                    .theme(R.style.DialogTheme)
                    .show(this, colorClockDialogTag);
        } else if (dialogTag.equals(dateClockDialogTag)) {
            new SimpleColorWheelDialog().build()
                    .color(Color.parseColor(currentClock.getColorDate()))
                    .title(getString(R.string.Color_Setting))
                    .pos(getString(R.string.OK))
                    .neg(R.string.Cancel)
                    .O(true)
                    .L(false)
                    .theme(R.style.DialogTheme)
                    .show(this, dateClockDialogTag);

        } else if (dialogTag.equals(labelClockDialogTag)) {
            new SimpleColorWheelDialog().build()
                    .color(Color.parseColor(currentClock.getColorLabel()))
                    .title(getString(R.string.Color_Setting))
                    .pos(getString(R.string.OK))
                    .neg(R.string.Cancel)
                    .O(true)
                    .L(false)
                    .theme(R.style.DialogTheme)
                    .show(this, labelClockDialogTag);
        } else if (dialogTag.equals(addColorDialogTag)) {
            // A background can seed the wheel only when it is a single color. A gradient such as
            // "#F44236,#B57570" contains a comma and an image URI lacks the leading '#', so both
            // fall back to "#FFFFFF".
            String colorValue = currentClock.getBackgroundView();
            //Nếu là dạng mã màu thì đặt trực tiếp
            if (colorValue.contains(",") || !colorValue.substring(0, 1).equals("#")) {
                colorValue = "#FFFFFF";
            }
            new SimpleColorWheelDialog().build()
                    .color(Color.parseColor(colorValue))
                    .title(getString(R.string.Color_Setting))
                    .pos(getString(R.string.OK))
                    .neg(R.string.Cancel)
                    .O(true)
                    .L(false)
                    .theme(R.style.DialogTheme)
                    .show(this, addColorDialogTag);
        }

    }

    /**
     * Edits the label in a dialog prefilled with the current text. OK trims the text, stores it
     * and updates the preview; Cancel, back or an outside touch just dismiss. Every dismissal sets
     * the menu to "none".
     */
    private void showLabelDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_add_label);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        EditText editText = dialog.findViewById(R.id.edt_label);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView ok = dialog.findViewById(R.id.tv_ok);
        editText.setText(currentClock.getLabelTxt());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                currentMenu = "none";
                updateMenuSelection();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentClock.setLabelTxt(editText.getText().toString().trim());
                labelText.setText(currentClock.getLabelTxt());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks before resetting. OK copies originalClock back through resetClockFromOriginal, so in
     * edit mode the clock returns to its saved state and in create mode it returns to the
     * defaults.
     */
    private void showResetDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_reset_clock);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView ok = dialog.findViewById(R.id.tv_ok);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                currentMenu = "none";
                updateMenuSelection();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetClockFromOriginal();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The clock is stored only when OK is pressed. A new clock is inserted and then given the id
     * of its inserted row. An edited clock keeps the original id. The saved custom and wall copies
     * are overwritten only when their id matches. Only edits add FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void showSaveDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_save_clock);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView ok = dialog.findViewById(R.id.tv_ok);
        TextView title = dialog.findViewById(R.id.tv_title);
        title.setText(getString(R.string.txtSave));
        ok.setText(getString(R.string.Save));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                currentMenu = "none";
                updateMenuSelection();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target is ViewCustomActivity in both modes; only edits add the clear-top
                // flag below.
                Intent resultIntent = new Intent(CreateAndEditClockActivity.this, ViewCustomActivity.class);
                // Create mode inserts the clock and takes the returned row id, narrowed to int, so
                // the intent extra carries the new id.
                if (mode.equals("create")) {
                    //ADD the new item
                    long newId = AlarmDatabase.getInstance(CreateAndEditClockActivity.this).clockDao().insert(currentClock);
                    //Cập nhật id cho đồng hộ mới
                    currentClock.setId((int) newId);
                } else {
                    //EDIT item
                    //Get ID from original model and set for new model
                    currentClock.setId(originalClock.getId());
                    //Cập nhật clock cũ và mới
                    if (AppUtils.getCustomClockModel(CreateAndEditClockActivity.this) != null) {
                        // The stored custom clock is read again for the comparison, and it is
                        // overwritten only when its id equals the edited id, so a different stored
                        // clock is left alone. The wall copy below follows the same rule.
                        if (currentClock.getId() == AppUtils.getCustomClockModel(CreateAndEditClockActivity.this).getId()) {
                            AppUtils.saveCustomClockModel(CreateAndEditClockActivity.this, currentClock);
                        }
                    }
                    if (AppUtils.getCustomClockModelWall(CreateAndEditClockActivity.this) != null) {
                        if (currentClock.getId() == AppUtils.getCustomClockModelWall(CreateAndEditClockActivity.this).getId()) {
                            AppUtils.saveCustomClockModelWall(CreateAndEditClockActivity.this, currentClock);
                        }
                    }

                    // The database row is updated after the stored copies have been checked.
                    AlarmDatabase.getInstance(CreateAndEditClockActivity.this).clockDao().update(currentClock);
                    //Set cho quay lại danh sách đồng hộ
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                }
                //Gửi bản tin cập nhật
                // Sent for both create and edit so listeners reload the clock list.
                LocalBroadcastManager.getInstance(CreateAndEditClockActivity.this).sendBroadcast(new Intent("load_clock"));
                // Dismissing runs the dismiss listener, which resets the menu before the list
                // screen opens.
                dialog.dismiss();

                // Added after the id is set, so the receiving screen gets either the inserted id
                // or the original id.
                resultIntent.putExtra("clock", currentClock);
                returnToList(resultIntent);

            }
        });
        dialog.show();
    }

    @Override
    public boolean onResult(@NonNull String dialogTag, int which, @NonNull Bundle extras) {
        //Color picker dialog
        if (colorClockDialogTag.equals(dialogTag) && which == DialogInterface.BUTTON_POSITIVE) {
            // Masking with 0xFFFFFF drops the alpha byte, and %06X writes six upper-case hex
            // digits, matching the "#RRGGBB" form that updateColors parses; 0xFF1BFFED becomes
            // "#1BFFED".
            String color = String.format("#%06X", 0xFFFFFF & extras.getInt(SimpleColorWheelDialog.COLOR));
            currentClock.setColorClock(color);
            updateColors();
            return true;
        }
        // The same conversion, stored as the date color.
        if (dateClockDialogTag.equals(dialogTag) && which == DialogInterface.BUTTON_POSITIVE) {
            String color = String.format("#%06X", 0xFFFFFF & extras.getInt(SimpleColorWheelDialog.COLOR));
            currentClock.setColorDate(color);
            updateColors();
            return true;
        }
        // The same conversion, stored as the label color.
        if (labelClockDialogTag.equals(dialogTag) && which == DialogInterface.BUTTON_POSITIVE) {
            String color = String.format("#%06X", 0xFFFFFF & extras.getInt(SimpleColorWheelDialog.COLOR));
            currentClock.setColorLabel(color);
            updateColors();
            return true;
        }
        // A custom color replaces the background value entirely, dropping any gradient or image.
        if (addColorDialogTag.equals(dialogTag) && which == DialogInterface.BUTTON_POSITIVE) {
            String color = String.format("#%06X", 0xFFFFFF & extras.getInt(SimpleColorWheelDialog.COLOR));
            currentClock.setBackgroundView(color);
            updateBackground();
            return true;
        }


        // Negative buttons, cancellations and unknown tags are all reported as not handled.
        return false;
    }

    /**
     * A null data intent returns before the result code is even checked, so both a missing result
     * and a cancelled pick leave the background unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code used by the image picker above. A cancelled pick changes
        // nothing.
        if (requestCode == 111) {
            //Handle Image
            if (data == null) {
                return;
            }
            if (resultCode != RESULT_CANCELED) {
                Uri imageUri = data.getData();
                // The grant is kept across restarts, so updateBackground can open this URI again
                // later from the stored string.
                final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                this.getContentResolver()
                        .takePersistableUriPermission(imageUri, takeFlags);
                // The URI string becomes the background value; because it does not start with '#',
                // updateBackground takes the image path.
                currentClock.setBackgroundView(imageUri.toString());
                updateBackground();
            }
        }
    }

    /**
     * The theme and system UI calls run before setContentView. The font list is built first
     * because initNewClock and createPresetClocks both index it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        AppUtils.applyGradientToolbar(this);
        AppUtils.hideSystemUi(this);
        setContentView(R.layout.activity_create_and_edit_clock);
        //Khởi tạo font list
        initFontList();
        //Khởi tạo color list
        initColorList();
        //Khởi tạo gradient list
        initGradientList();
        Intent intent = getIntent();
        // mode comes from the "key" extra. In edit mode, originalClock is the serialized "clock"
        // extra, and currentClock starts empty until bindViews copies the original into it.
        mode = intent.getStringExtra("key");
        //Set giá trị cho models
        if (mode.equals("create")) {
            initNewClock();
        } else {
            //Nhận đồng hồ truyền vào
            originalClock = (ClockItem) intent.getSerializableExtra("clock");
            //Khởi tạo đồng hồ cho edit
            initEditedClock();

        }
        //Khởi tạo các mẫu đồng hộ
        createPresetClocks();
        // bindViews runs last in the setup because it reads mode, both clock items and
        // presetClocks.
        bindViews();
        loadNativeAd();
    }

    /**
     * Cancelling stops the self-restarting timer, so it no longer writes to the views of a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
