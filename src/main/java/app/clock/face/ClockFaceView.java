/*
 * Renders a full-screen clock face onto a canvas each time the view draws. It paints a background,
 * then one of four layouts chosen by the style string of a ClockItem, then a date, a battery row
 * and a text label stacked below the time. The settings come from the item given to setClockItem
 * or, when none was given, from AppUtils.getCustomClockModelWall. configure must supply the text
 * Paint first, because onDraw returns before drawing anything while that paint is null. Three
 * named styles draw digital time from AppUtils time strings, and any other style draws an analog
 * dial whose hand images are rotated to the current time. Positions are derived from the system
 * screen size plus offset and size settings, and the static bitmap helpers convert, scale and
 * rotate the images along the way.
 */
package app.clock.face;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import app.clock.data.AppUtils;
import app.clock.data.ClockUtils;

import model.ClockItem;

import com.drameto.clock.live.wallpaper.smartclock.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A layout used as a drawing surface: all output comes from onDraw, which rebuilds every bitmap
 * and position from the current settings on each pass instead of laying out child views.
 */
public class ClockFaceView extends RelativeLayout {

    /**
     * Supplied by configure and shared with the caller, so the size, color and typeface onDraw
     * sets on it stay on that Paint after drawing; a null value makes onDraw skip the whole frame.
     */
    private Paint textPaint;
    private Context context;
    private Bitmap borderBitmap;
    private Bitmap dialBitmap;
    /**
     * The analog dial, first scaled to sizeDial pixels square and then rescaled to 180 dp inside
     * the analog branch; it is only assigned for analog styles, and that branch reads it.
     */
    private Bitmap scaledDial;
    private int radius;
    /**
     * Set by configure from the given date; onDraw takes its hand angles from a fresh Calendar
     * instead of this one.
     */
    private Calendar calendar;
    /**
     * These ImageViews only hold the hand drawables: onDraw creates them for analog styles, reads
     * the drawables back through getDrawable and does not add the views to this layout.
     */
    private ImageView hourHand, minuteHand, secondHand;
    /**
     * The settings in force for the current frame, chosen again at the start of each onDraw call.
     */
    private ClockItem widgetConfig;
    /**
     * Battery icon picked from five level bands on each frame; it stays as it was when the level
     * is above 100, since no band matches then.
     */
    private Bitmap pinBitmap;
    private int[] colors;
    private float offsetX, offsetY;
    private boolean shadowEnabled;
    private int batteryLevel = -1;
    /**
     * When null, onDraw falls back to the wallpaper settings from AppUtils on every frame.
     */
    private ClockItem clockItem;

    public ClockFaceView(Context context) {
        super(context);

        this.context = context;
        calendar = Calendar.getInstance();
    }

    /**
     * Converts density-independent pixels to rounded device pixels with this view's display
     * metrics, for example 50 dp at density 2.0 gives 100 px.
     */
    private int dpToPx(int dp) {
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics());
        return Math.round(pixels);
    }

    /**
     * Returns the drawable's own bitmap when it is a BitmapDrawable holding one, so the result can
     * be shared with the resource and is not a copy. Any other drawable is rendered into a new
     * ARGB_8888 bitmap at its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables without an intrinsic size, such as a ColorDrawable that reports -1, are
        // rendered into a 1×1 bitmap, because createBitmap rejects zero or negative sizes.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Reads the whole display from the system resources, not this view's size, so every layout
     * position below is relative to the physical screen.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Only stores its arguments; it must run before the first draw because onDraw checks textPaint
     * and draws nothing until it is set.
     */
    public void configure(float offsetX, float offsetY, int radius, Date date, Paint textPaint, int[] colors, boolean shadowEnabled) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.textPaint = textPaint;
        this.colors = colors;
        this.shadowEnabled = shadowEnabled;
        calendar.setTime(date);
    }

    /**
     * Draws this clock instead of the wallpaper clock (the screen clock shows customClockModel).
     */
    public void setClockItem(ClockItem clockItem) {
        this.clockItem = clockItem;
    }

    /**
     * Scales to exactly newWidth × newHeight without filtering. The source is not recycled: it
     * may be the bitmap a drawable resource shares (drawableToBitmap), which later draws use
     * again. For 200×100 scaled to 100×50, both factors are 0.5.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth / width), ((float) newHeight / height));
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * Rotates about the bitmap's centre into a new bitmap whose size is the rotated bounding box,
     * so a 100×100 image turned 45 degrees comes back about 141×141. Callers centre the result on
     * the dial by half its width and height, which keeps the pivot on the dial centre whatever the
     * angle.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();
        mtx.preRotate(degree);

        // Filtering is on here so rotated edges are smoothed, unlike scaleBitmap, which scales
        // without filtering.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);

        return bitmap;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a paint no text can be measured or drawn, so the frame is left blank until
        // configure has run.
        if (textPaint == null) {
            return;
        }
        // An explicit item takes precedence; otherwise the stored wallpaper settings are read
        // again on each draw, so saved changes appear on the next frame.
        widgetConfig = clockItem != null ? clockItem : AppUtils.getCustomClockModelWall(context);

        // Only analog styles need the dial and hand images; the three digital styles skip loading
        // them. The same three-way check is repeated below before the dial is scaled.
        if (!widgetConfig.getStyleClock().equals(ClockUtils.digitalClockType) && !widgetConfig.getStyleClock().equals(ClockUtils.digitalClockHomeType)&& !widgetConfig.getStyleClock().equals(ClockUtils.smartClockHomeType)) {
            dialBitmap = drawableToBitmap(getContext().getDrawable(widgetConfig.getHeadClock()));
            secondHand = new ImageView(context);
            secondHand.setImageDrawable(getContext().getDrawable(widgetConfig.getHandSClock()));

            hourHand = new ImageView(context);
            hourHand.setImageDrawable(getContext().getDrawable(widgetConfig.getHandHClock()));

            minuteHand = new ImageView(context);
            minuteHand.setImageDrawable(getContext().getDrawable(widgetConfig.getHandMClock()));
        }
        Paint mPaint = new Paint();


        // backgroundView holds either a color text starting with "#" or an image URI; it must not
        // be empty, since substring(0, 1) needs one character.
        if (widgetConfig.getBackgroundView().substring(0, 1).equals("#")) {
            if (widgetConfig.getBackgroundView().contains(",")) {
                // Two colors separated by a comma form a vertical gradient; only the first two
                // parts are read, and a value with one comma and nothing after it fails in
                // Color.parseColor.
                String[] backgroundColors = widgetConfig.getBackgroundView().split(",");
                int color1 = Color.parseColor(backgroundColors[0]);
                int color2 = Color.parseColor(backgroundColors[1]);
                // The gradient runs from the top to the full screen height with MIRROR tiling, so
                // a canvas taller than the screen repeats it reversed rather than clamping.
                mPaint.setShader(new LinearGradient(0, 0, 0, ClockFaceView.getScreenHeight(), color1, color2, Shader.TileMode.MIRROR));
                canvas.drawPaint(mPaint);
            } else {
                mPaint.setColor(Color.parseColor(widgetConfig.getBackgroundView()));
                canvas.drawPaint(mPaint);
            }
        } else {
            try {
                // Any other value is loaded as an image through MediaStore, stretched first to the
                // screen size and then to the canvas size.
                Uri path = Uri.parse(widgetConfig.getBackgroundView());
                if (path != null) {
                    Bitmap pickedBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), path);
                    Bitmap screenBitmap = ClockUtils.scaleBitmap(pickedBitmap, ClockUtils.getScreenWidth(), ClockUtils.getScreenHeight());
                    Bitmap bitmap = Bitmap.createScaledBitmap(screenBitmap, canvas.getWidth(), canvas.getHeight(), true);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                }
            } catch (Exception e) {
                Log.e("TAG", "onDraw: " + e);
                mPaint.setColor(context.getColor(R.color.app_color));
                canvas.drawPaint(mPaint);
            }

        }


        // Layout is measured from the system screen size, so the horizontal centre is half the
        // physical screen width even when the view is narrower.
        int width = getScreenWidth();
        int height = getScreenHeight();

        int centerX = width / 2;
        // Top of the clock block: 50 dp plus the moveClock setting, which is added as raw pixels
        // and must parse as an integer; moveClock "30" at density 2.0 gives 100 + 30 = 130.
        int y = dpToPx(50) + Integer.parseInt(widgetConfig.getMoveClock());

        // The time is read once per frame, so all three hands share one instant.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR, 0);
        long millisecond = cal.get(Calendar.MILLISECOND);
        int second = cal.get(Calendar.SECOND);
        int minute = cal.get(Calendar.MINUTE);
        // Calendar.HOUR is the 12-hour field, 0 to 11, so the hour term of the hand angle ranges
        // from 0 to 330 degrees.
        int hour = cal.get(Calendar.HOUR);

        Log.e("TAG", "tickTick: " + hour);

        Log.e("TAG", "tickTick: " + minute);

        Log.e("TAG", "tickTick: " + second);

        // These paint settings are the defaults each branch starts from; the branches then
        // override size and color for each piece of text.
        Typeface typeface = ResourcesCompat.getFont(context, widgetConfig.getFontText());
        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(dpToPx(15));
        Rect textBounds = new Rect();
        // Bands are inclusive upper bounds: 0 to 20 picks the 20 icon, 21 to 40 the 40 icon and so
        // on, and a negative level also falls into the first band.
        int level = AppUtils.getBatteryLevel(context);
        if (level <= 20) {
            pinBitmap = drawableToBitmap(getContext().getDrawable(R.drawable.ic_pin_20));
        } else if (level <= 40) {
            pinBitmap = drawableToBitmap(getContext().getDrawable(R.drawable.ic_pin_40));
        } else if (level <= 60) {
            pinBitmap = drawableToBitmap(getContext().getDrawable(R.drawable.ic_pin_60));
        } else if (level <= 80) {
            pinBitmap = drawableToBitmap(getContext().getDrawable(R.drawable.ic_pin_80));
        } else if (level <= 100) {
            pinBitmap = drawableToBitmap(getContext().getDrawable(R.drawable.ic_pin_100));
        }

        // The size setting must parse as an integer and is offset by 100, so "80" gives a sizeDial
        // of 180; the digital branches derive text sizes from it in dp, such as sizeDial / 4 = 45
        // dp.
        int sizeDial = Integer.parseInt(widgetConfig.getSizeClock()) + 100;
        if (!widgetConfig.getStyleClock().equals(ClockUtils.digitalClockType) && !widgetConfig.getStyleClock().equals(ClockUtils.digitalClockHomeType)&& !widgetConfig.getStyleClock().equals(ClockUtils.smartClockHomeType)) {
            // Scaled in raw pixels, not dp; radius is half of that, 90 for a sizeDial of 180.
            scaledDial = Bitmap.createScaledBitmap(dialBitmap, sizeDial, sizeDial, false);
            radius = sizeDial / 2;
        }

        // Home digital style: 12-hour time with AM/PM above and the hour and minute on either side
        // of a colon, inside a border image.
        if (widgetConfig.getStyleClock().equals(ClockUtils.digitalClockHomeType)) {
            int heightRectangle = dpToPx(170);
            String colorText = widgetConfig.getColorClock();
            try {
                // This style reads backgroundView as a drawable resource id, drawn over the
                // background painted earlier; when the value is not a number, such as a color or
                // URI, parseInt throws and app_color covers the canvas instead.
                Bitmap backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(widgetConfig.getBackgroundView()));
                Bitmap screenBitmap = ClockUtils.scaleBitmap(backgroundBitmap, ClockUtils.getScreenWidth(), ClockUtils.getScreenHeight());
                Bitmap bitmap = Bitmap.createScaledBitmap(screenBitmap, canvas.getWidth(), canvas.getHeight(), true);
                canvas.drawBitmap(bitmap, 0, 0, null);
            } catch (Exception e) {
                mPaint.setColor(context.getColor(R.color.app_color));
                canvas.drawPaint(mPaint);
            }

            textPaint.setColor(Color.parseColor(colorText));
            textPaint.setTextSize(dpToPx(sizeDial / 4));
            // The time string must contain at least one colon, since the hour and minute are taken
            // from its first two parts.
            String time = AppUtils.getCurrentTimeWithSeconds12h();
            String[] times = time.split(":");
            String hourString = times[0];
            String minuteString = times[1];
            String dayNight = AppUtils.getAmPmString(context);

            // The translucent white span covers only the first character of the hour; it is drawn
            // as a separate piece further down when the hour is below 10.
            SpannableString spannableString = new SpannableString(hourString);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#33FFFFFF"));
            spannableString.setSpan(foregroundColorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // With the clock hidden, only the date, battery and label rows below are drawn, still
            // placed from heightRectangle.
            if (widgetConfig.isClock()) {
                if (widgetConfig.getHeadClock() == R.drawable.bg_border_ren_blue) {
                    borderBitmap = drawableToBitmap(getContext().getDrawable(R.drawable.bg_clock_home_blue));
                } else if (widgetConfig.getHeadClock() == R.drawable.bg_border_ren_white) {
                    borderBitmap = drawableToBitmap(getContext().getDrawable(R.drawable.bg_clock_home_white));
                } else if (widgetConfig.getHeadClock() == R.drawable.bg_border_ren_null) {
                    borderBitmap = drawableToBitmap(getContext().getDrawable(R.drawable.bg_border_ren_null));
                } else {
                    borderBitmap = BitmapFactory.decodeResource(context.getResources(), widgetConfig.getHeadClock());
                }

                // The border spans the screen width minus 20 dp; its height is half of sizeDial in
                // dp plus 40 dp, so a sizeDial of 180 at density 2.0 gives 360 / 2 + 80 = 260 px.
                borderBitmap = scaleBitmap(borderBitmap, ClockUtils.getScreenWidth() - dpToPx(20), dpToPx(sizeDial) / 2 + dpToPx(40));
                int posXBorderBitmap = centerX - (borderBitmap.getWidth() / 2);
                int posYBorderBitmap = y + (heightRectangle / 2);

                // Centred horizontally on the screen and vertically on y plus half of the 170 dp
                // rectangle, then raised by 10 dp.
                canvas.drawBitmap(borderBitmap, posXBorderBitmap, posYBorderBitmap - (borderBitmap.getHeight() / 2) - dpToPx(10), null);

                textPaint.setTextSize(dpToPx(sizeDial / 6));
                // The AM/PM text is measured at one sixth of sizeDial and centred on the screen
                // with its baseline half its height below y.
                textPaint.getTextBounds(dayNight, 0, dayNight.length(), textBounds);
                int dayNightTextWidth = textBounds.width();
                int dayNightTextHeight = textBounds.height();

                int pointPaintY = y + heightRectangle / 2;

                int leftDayNightX = centerX - (dayNightTextWidth / 2);

                canvas.drawText(dayNight, leftDayNightX, y + (dayNightTextHeight / 2), textPaint);


                textPaint.setTextSize(dpToPx(sizeDial / 4));
                // The colon is measured at the quarter size used for the digits; its width sets
                // the gap on each side, and the baseline sits a quarter of its height below the
                // rectangle's middle.
                textPaint.getTextBounds(":", 0, ":".length(), textBounds);
                int pointWidth = textBounds.width();
                int pointHeight = textBounds.height();
                float pLeft = centerX - (pointWidth / 2);
                float pTop = pointPaintY + (pointHeight / 4);
                canvas.drawText(":", pLeft, pTop, textPaint);


                int sizeHour = sizeDial / 4;
                textPaint.setTextSize(dpToPx(sizeHour));
                textPaint.getTextBounds(hourString, 0, hourString.length(), textBounds);
                int hourTextWidth = textBounds.width();
                int hourTextHeight = textBounds.height();
                String[] timeParts12h = AppUtils.getCurrentTime12h().split(":");
                String hour12 = timeParts12h[0];
                // The hour comes from a second time string read here, so it can differ from
                // hourString when the clock ticks over between the two reads.
                if (Integer.parseInt(hour12) < 10) {
                    float hourX = centerX - pointWidth - hourTextWidth - dpToPx(10);
                    int stext = 0;

                    // draw the hour span by span so the leading digit keeps its faded color
                    while (stext < spannableString.length()) {
                        // nextSpanTransition splits the text where spans start or end. For a
                        // two-character hour such as "09" the first pass covers "0" with the
                        // translucent span, the second covers "9" in the clock color, and each
                        // piece starts where the previous one's measured width ended.
                        int endText = spannableString.nextSpanTransition(stext, spannableString.length(), CharacterStyle.class);
                        float endX = hourX + textPaint.measureText(spannableString, stext, endText);
                        ForegroundColorSpan[] foregroundSpans = spannableString.getSpans(stext, endText, ForegroundColorSpan.class);
                        if (foregroundSpans.length > 0) {
                            int colorCurrent = textPaint.getColor();
                            int color = foregroundSpans[0].getForegroundColor();
                            textPaint.setColor(color);
                            canvas.drawText(spannableString, stext, endText, hourX, pointPaintY + (hourTextHeight / 4), textPaint);
                            // The clock color is restored after each faded piece so later pieces
                            // and the minute use it.
                            textPaint.setColor(colorCurrent);
                        } else {
                            canvas.drawText(spannableString, stext, endText, hourX, pointPaintY + (hourTextHeight / 4), textPaint);
                        }
                        stext = endText;
                        hourX = endX;
                    }
                } else {
                    // The hour's right edge ends 10 dp plus a colon width left of centre,
                    // mirroring the minute on the right.
                    float hourX = centerX - pointWidth - hourTextWidth - dpToPx(10);
                    canvas.drawText(hourString, hourX, pointPaintY + (hourTextHeight / 4), textPaint);
                }

                textPaint.setTextSize(dpToPx(sizeDial / 4));
                textPaint.getTextBounds(minuteString, 0, minuteString.length(), textBounds);
                int minuteWidth = textBounds.width();
                int minuteHeight = textBounds.height();
                // The minute starts 10 dp plus a colon width right of centre, so the hour and
                // minute sit symmetrically around the colon.
                canvas.drawText(minuteString, centerX + pointWidth + dpToPx(10), pointPaintY + (minuteHeight / 4), textPaint);


            }
            // timeText is empty, so nothing visible is drawn here; timeDepY, y plus the rectangle
            // height, is the anchor for the date, battery and label rows.
            String timeText = "";
            textPaint.getTextBounds(timeText, 0, timeText.length(), textBounds);
            int timeTextWidth = textBounds.width();
            int timeTextHeight = textBounds.height();
            int timeDepX = centerX - (timeTextWidth / 2);
            int timeDepY = y + heightRectangle;
            canvas.drawText(timeText, timeDepX, timeDepY, textPaint);


            // DATE
            textPaint.setTextSize(dpToPx(15));
            // The date is measured even when hidden, because its height also sets where the
            // battery row goes.
            String dateText = AppUtils.getCurrentDateLong();
            textPaint.setColor(Color.parseColor(widgetConfig.getColorDate()));
            textPaint.getTextBounds(dateText, 0, dateText.length(), textBounds);
            int dateTextWidth = textBounds.width();
            int dateTextHeight = textBounds.height();
            int dateDepX = centerX - (dateTextWidth / 2);
            // The date baseline sits 10 dp above the rectangle's bottom edge.
            int dateDepY = timeDepY -dpToPx(10);
            if (widgetConfig.isDate()) {
                canvas.drawText(dateText, dateDepX, dateDepY, textPaint);
            }

// BATTERY
            textPaint.setTextSize(dpToPx(12));
            int batHeight = 0;
            String batteryText = "";
            // The icon's right edge meets the screen centre and the percent text starts 5 dp right
            // of it, so the pair straddles the centre.
            if (AppUtils.isShowBat()) {

                canvas.drawBitmap(pinBitmap, centerX - pinBitmap.getWidth(), timeDepY + dateTextHeight - dpToPx(10), null);

                batHeight = pinBitmap.getHeight();
            }

            if (AppUtils.isShowBat()) {
                batteryText = level + "%";
            }
            // Half-transparent white for the percent text; when batteries are hidden the text is
            // empty, so this draws nothing visible.
            textPaint.setColor(Color.parseColor("#80ffffff"));
            textPaint.getTextBounds(batteryText, 0, batteryText.length(), textBounds);
            int batteryTextWidth = textBounds.width();
            int batteryTextHeight = textBounds.height();
            int batteryLevelDepX = centerX + dpToPx(5);
            // Half the icon height is added so the percent text lines up with the middle of the
            // battery icon.
            int batteryLevelDepY = timeDepY + dateTextHeight + batHeight / 2;
            canvas.drawText(batteryText, batteryLevelDepX, batteryLevelDepY + batteryTextHeight / 2 - dpToPx(10), textPaint);


            textPaint.setTextSize(dpToPx(15));
            textPaint.setColor(Color.parseColor(widgetConfig.getColorLabel()));
            String text = widgetConfig.getLabelTxt();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            int textWidth = textBounds.width();
            int textHeight = textBounds.height();
            // A label wider than the screen is split at its middle character into two lines, for
            // example 11 characters into 5 and 6.
            if (textWidth > getScreenWidth()) {
                if (widgetConfig.isLabel()) {
                    // Both halves keep the start x of the full unsplit width, and the second line
                    // is placed one date height plus 10 dp lower.
                    String firstHalf = text.substring(0, text.length() / 2);
                    String secondHalf = text.substring(text.length() / 2, text.length());

                    int textPointX = centerX - (textWidth / 2);
                    int textPointY = batteryLevelDepY - dpToPx(10) + textHeight + dpToPx(50) + batteryTextHeight + timeTextHeight;

                    canvas.drawText(firstHalf, textPointX, textPointY, textPaint);
                    canvas.drawText(secondHalf, textPointX, textPointY + dateTextHeight + dpToPx(10), textPaint);
                }
            } else {

                if (widgetConfig.isLabel()) {
                    int textPointX = centerX - textWidth / 2;

                    int textPointY = batteryLevelDepY - dpToPx(10) + textHeight + dpToPx(50) + batteryTextHeight + timeTextHeight;

                    canvas.drawText(text, textPointX, textPointY , textPaint);
                }
            }
        } else if (widgetConfig.getStyleClock().equals(ClockUtils.smartClockHomeType)) {
            int heightRectangle = dpToPx(170);
            String colorText = widgetConfig.getColorClock();
            try {
                Bitmap backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(widgetConfig.getBackgroundView()));
                Bitmap screenBitmap = ClockUtils.scaleBitmap(backgroundBitmap, ClockUtils.getScreenWidth(), ClockUtils.getScreenHeight());
                Bitmap bitmap = Bitmap.createScaledBitmap(screenBitmap, canvas.getWidth(), canvas.getHeight(), true);
                canvas.drawBitmap(bitmap, 0, 0, null);
            } catch (Exception e) {
                mPaint.setColor(context.getColor(R.color.app_color));
                canvas.drawPaint(mPaint);
            }

            textPaint.setColor(Color.parseColor(colorText));
            textPaint.setTextSize(dpToPx(sizeDial / 4));
            // Read as 24-hour time, so the hour is 0 to 23 and there is no AM/PM text in this
            // style.
            String time = AppUtils.getCurrentTime24h();
            String[] times = time.split(":");
            String hourString = times[0];
            String minuteString = times[1];


            // Unlike the home style there is no null-border case; any other head value is drawn
            // through drawableToBitmap as a drawable resource.
            if (widgetConfig.isClock()) {
                if (widgetConfig.getHeadClock() == R.drawable.bg_border_ren_blue) {
                    borderBitmap = drawableToBitmap(getContext().getDrawable(R.drawable.bg_clock_home_blue));
                } else if (widgetConfig.getHeadClock() == R.drawable.bg_border_ren_white) {
                    borderBitmap = drawableToBitmap(getContext().getDrawable(R.drawable.bg_clock_home_white));
                } else {
                    borderBitmap = drawableToBitmap(getContext().getDrawable(widgetConfig.getHeadClock()));
                }

                // The border width follows sizeDial in dp rather than the screen width.
                borderBitmap = scaleBitmap(borderBitmap, dpToPx(sizeDial), dpToPx(sizeDial) / 2 + dpToPx(40));
                int posXBorderBitmap = centerX - (borderBitmap.getWidth() / 2);
                int posYBorderBitmap = y + (heightRectangle / 2);

                canvas.drawBitmap(borderBitmap, posXBorderBitmap, posYBorderBitmap - (borderBitmap.getHeight() / 2) - dpToPx(10), null);


                // The hour is centred horizontally, and its baseline sits a quarter of its height
                // below the rectangle's middle.
                int sizeHour = sizeDial / 4;
                textPaint.setTextSize(dpToPx(sizeHour));
                textPaint.getTextBounds(hourString, 0, hourString.length(), textBounds);
                int hourTextWidth = textBounds.width();
                int hourTextHeight = textBounds.height();
                String[] timeParts24h = AppUtils.getCurrentTime24h().split(":");
                String hour24 = timeParts24h[0];
                // The span is built here only for hours below 10, so the faded leading character
                // appears only then; the walk below works as in the home style.
                if (Integer.parseInt(hour24) < 10) {
                    SpannableString spannableString = new SpannableString(hourString);

                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#33FFFFFF"));

                    spannableString.setSpan(foregroundColorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    float hourX = centerX - (hourTextWidth / 2);
                    int stext = 0;

                    // draw the hour span by span so the leading digit keeps its faded color
                    while (stext < spannableString.length()) {
                        int endText = spannableString.nextSpanTransition(stext, spannableString.length(), CharacterStyle.class);
                        float endX = hourX + textPaint.measureText(spannableString, stext, endText);
                        ForegroundColorSpan[] foregroundSpans = spannableString.getSpans(stext, endText, ForegroundColorSpan.class);
                        if (foregroundSpans.length > 0) {
                            int colorCurrent = textPaint.getColor();
                            int color = foregroundSpans[0].getForegroundColor();
                            textPaint.setColor(color);
                            canvas.drawText(spannableString, stext, endText, hourX, y + heightRectangle / 2 + (hourTextHeight / 4), textPaint);
                            textPaint.setColor(colorCurrent);
                        } else {
                            canvas.drawText(spannableString, stext, endText, hourX, y + heightRectangle / 2 + (hourTextHeight / 4), textPaint);
                        }
                        stext = endText;
                        hourX = endX;
                    }


                } else {
                    float hourX = centerX - (hourTextWidth / 2);
                    canvas.drawText(hourString, hourX, y + heightRectangle / 2 + (hourTextHeight / 4), textPaint);
                }


                textPaint.setTextSize(dpToPx(sizeDial / 4));
                textPaint.getTextBounds(minuteString, 0, minuteString.length(), textBounds);
                int minuteWidth = textBounds.width();
                int minuteHeight = textBounds.height();
                // The minute goes one hour height plus 20 dp below the hour baseline, centred on
                // its own width.
                canvas.drawText(minuteString, centerX - (minuteWidth / 2), y + heightRectangle / 2 +  (minuteHeight / 4) + hourTextHeight + dpToPx(20), textPaint);


                // The rectangle grows by the minute row's offset so the date, battery and label
                // rows move down below the minute.
                heightRectangle += hourTextHeight + dpToPx(20);

            }
            String timeText = "";
            textPaint.getTextBounds(timeText, 0, timeText.length(), textBounds);
            int timeTextWidth = textBounds.width();
            int timeTextHeight = textBounds.height();
            int timeDepX = centerX - (timeTextWidth / 2);
            // timeDepY includes the extra height added for the stacked minute only when the clock
            // is shown.
            int timeDepY = y + heightRectangle;
            canvas.drawText(timeText, timeDepX, timeDepY, textPaint);

            // DATE
            textPaint.setTextSize(dpToPx(15));
            String dateText = AppUtils.getCurrentDateLong();
            textPaint.setColor(Color.parseColor(widgetConfig.getColorDate()));
            textPaint.getTextBounds(dateText, 0, dateText.length(), textBounds);
            int dateTextWidth = textBounds.width();
            int dateTextHeight = textBounds.height();
            int dateDepX = centerX - (dateTextWidth / 2);
            // As in the home style, the date baseline sits 10 dp above the rectangle's bottom
            // edge.
            int dateDepY = timeDepY - dpToPx(10);
            if (widgetConfig.isDate()) {
                canvas.drawText(dateText, dateDepX, dateDepY, textPaint);
            }

            // BATTERY
            textPaint.setTextSize(dpToPx(12));
            int batHeight = 0;
            String batteryText = "";
            if (AppUtils.isShowBat()) {

                // Same battery layout as the home style: the icon ends at the screen centre and
                // the percent text starts 5 dp right of it.
                canvas.drawBitmap(pinBitmap, centerX - pinBitmap.getWidth(), timeDepY + dateTextHeight - dpToPx(10), null);

                batHeight = pinBitmap.getHeight();
            }

            if (AppUtils.isShowBat()) {
                batteryText = level + "%";
            }
            textPaint.setColor(Color.parseColor("#80ffffff"));
            textPaint.getTextBounds(batteryText, 0, batteryText.length(), textBounds);
            int batteryTextWidth = textBounds.width();
            int batteryTextHeight = textBounds.height();
            int batteryLevelDepX = centerX + dpToPx(5);
            int batteryLevelDepY = timeDepY + dateTextHeight + batHeight / 2;
            canvas.drawText(batteryText, batteryLevelDepX, batteryLevelDepY + batteryTextHeight / 2 - dpToPx(10), textPaint);


            textPaint.setTextSize(dpToPx(15));
            textPaint.setColor(Color.parseColor(widgetConfig.getColorLabel()));
            String text = widgetConfig.getLabelTxt();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            int textWidth = textBounds.width();
            int textHeight = textBounds.height();
            if (textWidth > getScreenWidth()) {
                if (widgetConfig.isLabel()) {
                    String firstHalf = text.substring(0, text.length() / 2);
                    String secondHalf = text.substring(text.length() / 2, text.length());

                    int textPointX = centerX - (textWidth / 2);
                    int textPointY = batteryLevelDepY - dpToPx(10) + textHeight + dpToPx(50) + batteryTextHeight + timeTextHeight;

                    canvas.drawText(firstHalf, textPointX, textPointY, textPaint);
                    canvas.drawText(secondHalf, textPointX, textPointY + dateTextHeight + dpToPx(10), textPaint);
                }
            } else {

                if (widgetConfig.isLabel()) {
                    int textPointX = centerX - textWidth / 2;
                    int textPointY = batteryLevelDepY - dpToPx(10) + textHeight + dpToPx(50) + batteryTextHeight + timeTextHeight;
                    canvas.drawText(text, textPointX, textPointY , textPaint);
                }
            }
        }

        else {
        // Plain digital style: 24-hour time with optional H and M labels, colon and seconds,
        // chosen by the head setting, inside a 120 dp rectangle.
        if (widgetConfig.getStyleClock().equals(ClockUtils.digitalClockType)) {
            int heightRectangle = dpToPx(120);

            String colorText = widgetConfig.getColorClock();
            textPaint.setColor(Color.parseColor(colorText));
            textPaint.setTextSize(dpToPx(sizeDial / 4));
            // The string must hold three colon-separated parts, since hour, minute and second are
            // all taken from it.
            String time = AppUtils.getCurrentTimeWithSeconds24h();
            String[] times = time.split(":");
            String hourString = times[0];
            String minuteString = times[1];
            String secondString = times[2];


            if (widgetConfig.isClock()) {
                String hourLabel = "H";
                String minuteLabel = "M";
                String colonText = ":";

                // Here the head setting is a variant number rather than a drawable: 0 shows H and
                // M with no colon or seconds, 1 a colon and a border with no labels or seconds, 2
                // a colon and seconds with no labels, and any other value shows all of them.
                if (widgetConfig.getHeadClock() == 0) {
                    hourLabel = "H";
                    minuteLabel = "M";
                    colonText = "";
                    secondString = "";
                } else if (widgetConfig.getHeadClock() == 1) {
                    hourLabel = "";
                    minuteLabel = "";
                    colonText = ":";
                    secondString = "";

                    // Only variant 1 draws a border, scaled to sizeDial dp wide and half that
                    // tall, centred on the rectangle's middle.
                    borderBitmap = drawableToBitmap(getContext().getDrawable(R.drawable.bg_time_st));


                    borderBitmap = scaleBitmap(borderBitmap, dpToPx(sizeDial), dpToPx(sizeDial) / 2);
                    int posXBorderBitmap = centerX - (borderBitmap.getWidth() / 2);
                    int posYBorderBitmap = y + (heightRectangle / 2);

                    canvas.drawBitmap(borderBitmap, posXBorderBitmap, posYBorderBitmap - (borderBitmap.getHeight() / 2), null);
                } else if (widgetConfig.getHeadClock() == 2) {
                    hourLabel = "";
                    minuteLabel = "";
                }


                // The colon is measured at the digit size set above; when variant 0 empties it,
                // its width still enters the offsets below as a gap.
                textPaint.getTextBounds(colonText, 0, colonText.length(), textBounds);
                int pointWidth = textBounds.width();
                int pointHeight = textBounds.height();
                float pLeft = centerX - (pointWidth / 2);
                float pTop = y + heightRectangle / 2 + (pointHeight / 2);
                canvas.drawText(colonText, pLeft, pTop, textPaint);


                int sizeMinuteHour = sizeDial / 8;
                textPaint.setTextSize(dpToPx(sizeMinuteHour));
                textPaint.getTextBounds(hourLabel, 0, hourLabel.length(), textBounds);
                int hourTextWidth = textBounds.width();
                int hourLabelHeight = textBounds.height();
                // The H label, at one eighth of sizeDial, sits just left of the colon gap, and its
                // width is subtracted again so the hour digits land to its left.
                canvas.drawText(hourLabel, centerX - pointWidth - hourTextWidth / 2 - dpToPx(10), y + heightRectangle / 2 + hourLabelHeight, textPaint);


                int sizeHour = sizeDial / 4;
                textPaint.setTextSize(dpToPx(sizeHour));
                textPaint.getTextBounds(hourString, 0, hourString.length(), textBounds);
                int hourWidth = textBounds.width();
                int hourHeight = textBounds.height();
                // The hour's right edge falls left of both the colon gap and the H label, so the
                // label sits between the hour and the colon.
                canvas.drawText(hourString, centerX - pointWidth - hourTextWidth - hourWidth - dpToPx(10), y + heightRectangle / 2 + hourHeight / 2, textPaint);


                textPaint.setTextSize(dpToPx(sizeDial / 4));
                textPaint.getTextBounds(minuteString, 0, minuteString.length(), textBounds);
                int minuteWidth = textBounds.width();
                int minuteHeight = textBounds.height();
                canvas.drawText(minuteString, centerX + pointWidth + dpToPx(10), y + heightRectangle / 2 + (minuteHeight / 2), textPaint);


                textPaint.setTextSize(dpToPx(sizeMinuteHour));
                textPaint.getTextBounds(minuteLabel, 0, minuteLabel.length(), textBounds);
                int minuteTextWidth = textBounds.width();
                int minuteTextHeight = textBounds.height();
                // The M label starts 15 dp after the minute digits, on a baseline one label height
                // below the rectangle's middle.
                canvas.drawText(minuteLabel, centerX + pointWidth + minuteWidth + dpToPx(15), y + heightRectangle / 2 + minuteTextHeight, textPaint);


                textPaint.setTextSize(dpToPx(sizeMinuteHour));
                textPaint.getTextBounds(secondString, 0, secondString.length(), textBounds);
                int secondWidth = textBounds.width();
                int secondHeight = textBounds.height();
                // Seconds are drawn at the small label size right after the M label; when the
                // variant emptied the labels or the seconds, the empty strings add no width and
                // draw nothing.
                canvas.drawText(secondString, centerX + pointWidth + minuteWidth + minuteTextWidth + dpToPx(15), y + heightRectangle / 2 + secondHeight, textPaint);


            }
            // The empty timeText draws nothing; timeDepY, y plus 120 dp, anchors the rows below.
            String timeText = "";
            textPaint.getTextBounds(timeText, 0, timeText.length(), textBounds);
            int timeTextWidth = textBounds.width();
            int timeTextHeight = textBounds.height();
            int timeDepX = centerX - (timeTextWidth / 2);
            int timeDepY = y + heightRectangle;
            canvas.drawText(timeText, timeDepX, timeDepY + dpToPx(30), textPaint);

            // DATE
            textPaint.setTextSize(dpToPx(15));
            String dateText = AppUtils.getCurrentDateLong();
            textPaint.setColor(Color.parseColor(widgetConfig.getColorDate()));
            textPaint.getTextBounds(dateText, 0, dateText.length(), textBounds);
            int dateTextWidth = textBounds.width();
            int dateTextHeight = textBounds.height();
            int dateDepX = centerX - (dateTextWidth / 2);
            // The date goes 40 dp below timeDepY plus the height measured for the empty time text.
            int dateDepY = timeDepY + timeTextHeight + dpToPx(40);
            if (widgetConfig.isDate()) {
                canvas.drawText(dateText, dateDepX, dateDepY, textPaint);
            }

            // BATTERY
            textPaint.setTextSize(dpToPx(12));
            int batHeight = 0;
            String batteryText = "";
            if (AppUtils.isShowBat()) {

                // The battery icon sits directly below the date, with its right edge at the screen
                // centre.
                canvas.drawBitmap(pinBitmap, centerX - pinBitmap.getWidth(), dateDepY + dateTextHeight, null);

                batHeight = pinBitmap.getHeight();
            }

            if (AppUtils.isShowBat()) {
                batteryText = level + "%";
            }

            // In this branch the percent text keeps the date color, since no color is set between
            // the date and the battery text.
            textPaint.getTextBounds(batteryText, 0, batteryText.length(), textBounds);
            int batteryTextWidth = textBounds.width();
            int batteryTextHeight = textBounds.height();
            int batteryLevelDepX = centerX + dpToPx(5);
            // The percent baseline is built from the time and date heights plus 40 dp and half the
            // icon and text heights, which places it near the icon's middle.
            int batteryLevelDepY = timeDepY + dateTextHeight + dpToPx(40);
            canvas.drawText(batteryText, batteryLevelDepX, batteryLevelDepY + batHeight / 2 + batteryTextHeight / 2 + timeTextHeight, textPaint);


            textPaint.setTextSize(dpToPx(15));
            textPaint.setColor(Color.parseColor(widgetConfig.getColorLabel()));
            String text = widgetConfig.getLabelTxt();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            int textWidth = textBounds.width();
            int textHeight = textBounds.height();
            if (textWidth > getScreenWidth()) {
                if (widgetConfig.isLabel()) {

                    String firstHalf = text.substring(0, text.length() / 2);
                    String secondHalf = text.substring(text.length() / 2, text.length());

                    int textPointX = centerX - (textWidth / 2);
                    // The label starts 50 dp below the rows above, adding the icon, battery text,
                    // time and its own heights.
                    int textPointY = timeDepY + dateTextHeight + dpToPx(50) + batHeight / 2 + batteryTextHeight + timeTextHeight + textHeight;

                    canvas.drawText(firstHalf, textPointX, textPointY, textPaint);
                    canvas.drawText(secondHalf, textPointX, textPointY + dateTextHeight, textPaint);
                }
            } else {

                if (widgetConfig.isLabel()) {
                    int textPointX = centerX - textWidth / 2;
                    int textPointY = timeDepY + dateTextHeight + dpToPx(50) + batHeight / 2 + batteryTextHeight + timeTextHeight + textHeight;

                    canvas.drawText(text, textPointX, textPointY, textPaint);
                }
            }
        } else {


            // Resizes the dial to a fixed 180 dp square whatever the size setting is.
            scaledDial = scaleBitmap(scaledDial, dpToPx(180), dpToPx(180));
            int timeTextHeight;
            if (widgetConfig.isClock()) {
                // Analog style: the dial is centred horizontally with its top edge at y.
                canvas.drawBitmap(scaledDial, centerX - scaledDial.getWidth() / 2, y, null);

                // hand angles in degrees, derived from the current time
                BitmapDrawable drawableHH = (BitmapDrawable) hourHand.getDrawable();
                Bitmap iconHH = drawableHH.getBitmap();
                // Hour hand angle: 30 degrees per hour plus 0.5 per minute, plus small second and
                // millisecond terms; at 3:30:00 this gives 90 + 15 = 105 degrees.
                iconHH = rotateBitmap(iconHH, 1.66667e-06f * millisecond + 0.00166667f * second + minute * 0.5f + hour * 30);
                // Each hand is drawn at half its image size, after rotation, so the enlarged
                // rotated box is halved as well.
                iconHH = scaleBitmap(iconHH, iconHH.getWidth() / 2, iconHH.getHeight() / 2);
                // Centred on the dial centre, centerX and y plus half the dial width, so the
                // rotation pivot falls on the dial's middle.
                canvas.drawBitmap(iconHH, centerX - iconHH.getWidth() / 2, scaledDial.getWidth() / 2 + y - iconHH.getHeight() / 2, null);


                BitmapDrawable drawableMM = (BitmapDrawable) minuteHand.getDrawable();
                Bitmap iconMM = drawableMM.getBitmap();
                // Minute hand angle: 6 degrees for each whole minute, plus 0.1 per second and
                // 0.00001 per millisecond. At 30 minutes and 0 seconds this gives 30 * 6 = 180.
                iconMM = rotateBitmap(iconMM, minute * 6 + second * 0.1f + 1e-05f * millisecond);
                iconMM = scaleBitmap(iconMM, iconMM.getWidth() / 2, iconMM.getHeight() / 2);
                canvas.drawBitmap(iconMM, centerX - iconMM.getWidth() / 2, y + scaledDial.getWidth() / 2 - iconMM.getHeight() / 2, null);


                BitmapDrawable drawableSS = (BitmapDrawable) secondHand.getDrawable();
                Bitmap iconSS = drawableSS.getBitmap();
                // Second hand angle: 6 degrees per second plus 0.006 per millisecond, so 15.5
                // seconds gives 90 + 3 = 93 degrees.
                iconSS = rotateBitmap(iconSS, second * 6 + millisecond * 0.006f);
                iconSS = scaleBitmap(iconSS, iconSS.getWidth() / 2, iconSS.getHeight() / 2);
                canvas.drawBitmap(iconSS, centerX - iconSS.getWidth() / 2, y + scaledDial.getWidth() / 2 - iconSS.getHeight() / 2, null);


                //DAY NIGHT
                String amPm = AppUtils.getAmPmString(context);
                textPaint.getTextBounds(amPm, 0, amPm.length(), textBounds);
                textPaint.setTextSize(dpToPx(15));
                int dayNightTextWidth = textBounds.width();
                // This height shifts the date, battery and label rows down; it is zero when the
                // clock is hidden, so those rows move up.
                timeTextHeight = textBounds.height();
                int timeDepX = centerX - dayNightTextWidth / 2;
                int timeDepY = y + scaledDial.getHeight() + dpToPx(30);
                canvas.drawText(amPm, timeDepX, timeDepY, textPaint);
            } else {
                timeTextHeight = 0;
            }

            // DATE
            String dateText = AppUtils.getCurrentDateLong();
            textPaint.setColor(Color.parseColor(widgetConfig.getColorDate()));
            textPaint.getTextBounds(dateText, 0, dateText.length(), textBounds);
            int dateTextWidth = textBounds.width();
            int dateTextHeight = textBounds.height();
            // Date rows are placed from the dial's size, 40 dp below its bottom edge, plus the
            // AM/PM height.
            int dateDepY = y + scaledDial.getWidth() + dpToPx(40);
            if (widgetConfig.isDate()) {
                canvas.drawText(dateText, centerX - dateTextWidth / 2, dateDepY + timeTextHeight, textPaint);
            }

            // BATTERY
            textPaint.setTextSize(dpToPx(12));
            int batHeight = 0;
            String batteryText = "";
            if (AppUtils.isShowBat()) {
                // The icon's right edge meets the screen centre, below the date and AM/PM rows.
                canvas.drawBitmap(pinBitmap, centerX - pinBitmap.getWidth(), dateDepY + dateTextHeight + timeTextHeight, null);
                batHeight = pinBitmap.getHeight();
            }
            if (AppUtils.isShowBat()) {
                batteryText = level + "%";
            }
            textPaint.getTextBounds(batteryText, 0, batteryText.length(), textBounds);
            int batteryTextWidth = textBounds.width();
            int batteryTextHeight = textBounds.height();
            int batteryLevelDepX = centerX + dpToPx(5);
            int batteryLevelDepY = y + scaledDial.getWidth() + dateTextHeight + dpToPx(40);
            // The percent text keeps the date color here too, and half the icon height centres it
            // on the icon.
            canvas.drawText(batteryText, batteryLevelDepX, batteryLevelDepY + batHeight / 2 + batteryTextHeight / 2 + timeTextHeight, textPaint);


            textPaint.setTextSize(dpToPx(15));
            textPaint.setColor(Color.parseColor(widgetConfig.getColorLabel()));
            String text = widgetConfig.getLabelTxt();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            int textWidth = textBounds.width();
            int textHeight = textBounds.height();
            if (textWidth > getScreenWidth()) {
                if (widgetConfig.isLabel()) {

                    String firstHalf = text.substring(0, text.length() / 2);
                    String secondHalf = text.substring(text.length() / 2, text.length());

                    // Each half is roughly half the full width, so starting a quarter width left
                    // of centre centres both lines; an 800 px label starts 200 px left of centre.
                    int textPointX = centerX - (textWidth / 4);
                    int textPointY = y + scaledDial.getWidth() + dateTextHeight + dpToPx(50) + batHeight / 2 + batteryTextHeight + timeTextHeight + textHeight;

                    canvas.drawText(firstHalf, textPointX, textPointY, textPaint);
                    canvas.drawText(secondHalf, textPointX, textPointY + dateTextHeight, textPaint);
                }
            } else {

                if (widgetConfig.isLabel()) {
                    int textPointX = centerX - textWidth / 2;
                    int textPointY = y + scaledDial.getWidth() + dateTextHeight + dpToPx(50) + batHeight / 2 + batteryTextHeight + timeTextHeight + textHeight;
                    canvas.drawText(text, textPointX, textPointY, textPaint);
                }
            }




        }
        }
    }
}
