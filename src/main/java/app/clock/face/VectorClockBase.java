/*
 * Draws the clock afresh on every frame from a Calendar: onDraw reads the hour, minute and second
 * and turns each hand about the view's centre. The style methods only swap which four drawables
 * are loaded, and the setters change size, opacity, tint or seconds and then invalidate. A ticker
 * posted on the view moves the calendar to now and redraws every second; setAutoUpdate or
 * attaching starts it, and detaching removes it. initClock or setCalendar must run before the
 * first draw, as onDraw reads the calendar without a null check, and diameter starts at 0, so
 * nothing shows until setDiameter or setClockSize is called.
 */
package app.clock.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.drameto.clock.live.wallpaper.smartclock.R;

import java.util.Calendar;

/**
 * An analog clock drawn from a face drawable and three hand drawables. Each hand is a square image
 * the size of the face with the hand pointing up from the centre, so it is turned about the centre
 * to the calendar's time. The clock is diameter * scale pixels wide, centred in the view, and
 * shrunk to the view's size when that is smaller.
 */
public class VectorClockBase extends View {

    /**
     * The ticker overwrites this calendar's time, so one passed to setCalendar is moved to now
     * while auto update is on.
     */
    private Calendar calendar;
    /**
     * In pixels, before scale; 0 draws every part at zero size.
     */
    private float diameter;
    /**
     * 0 to 1, turned into an alpha of 0 to 255 in drawPart; 0.5 gives Math.round(127.5) = 128.
     */
    private float opacity = 1f;
    private float scale = 1f;
    private boolean showSeconds;
    private boolean autoUpdate;
    /**
     * Null until setColor, so the hands keep their own colours; the face always gets null.
     */
    private ColorFilter handTint;
    private Drawable face;
    private Drawable hourHand;
    private Drawable minuteHand;
    private Drawable secondHand;

    /**
     * Reposts itself every time; only removeCallbacks in setAutoUpdate and onDetachedFromWindow
     * stops it.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            calendar.setTimeInMillis(System.currentTimeMillis());
            invalidate();
            postDelayed(this, 1000);
        }
    };

    public VectorClockBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Analog style 1 at the current time, kept up to date: callers show their clocks live and
     * stop one with setAutoUpdate(false).
     */
    public void initClock() {
        calendar = Calendar.getInstance();
        applyAnalogStyle1();
        setAutoUpdate(true);
    }

    /**
     * Setters return this so calls can be chained, e.g. setDiameter(200).setScale(0.5f).
     */
    public VectorClockBase setCalendar(Calendar calendar) {
        this.calendar = calendar;
        invalidate();
        return this;
    }

    public VectorClockBase setDiameter(float diameter) {
        this.diameter = diameter;
        invalidate();
        return this;
    }

    public void setClockSize(int size) {
        setDiameter(size);
    }

    public VectorClockBase setOpacity(float opacity) {
        this.opacity = opacity;
        invalidate();
        return this;
    }

    public VectorClockBase setScale(float scale) {
        this.scale = scale;
        invalidate();
        return this;
    }

    public VectorClockBase setShowSeconds(boolean showSeconds) {
        this.showSeconds = showSeconds;
        invalidate();
        return this;
    }

    /**
     * Tints the hands; the face keeps its own colours.
     */
    public VectorClockBase setColor(int color) {
        // SRC_IN keeps each hand's shape from its own alpha and paints it in the given colour.
        handTint = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        invalidate();
        return this;
    }

    /**
     * Hands only: callers that pick their own hands show the face in an image behind the clock.
     */
    public void setHands(int hourRes, int minuteRes, int secondRes) {
        // A face resource of 0 loads as null, and drawPart skips a null part, so no face is drawn.
        applyStyle(0, hourRes, minuteRes, secondRes);
    }

    /**
     * While on, the clock follows the current time and redraws every second, as long as it is
     * attached to a window.
     */
    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        // Removing first means repeated calls never queue more than one ticker.
        removeCallbacks(ticker);
        // A view not yet attached starts the ticker later, in onAttachedToWindow, from the saved
        // flag.
        if (autoUpdate && isAttachedToWindow()) {
            post(ticker);
        }
    }

    public void applyAnalogStyle1() {
        applyStyle(R.drawable.analog_style_1, R.drawable.analog_1_h, R.drawable.analog_1_m, R.drawable.hand_tras);
    }

    public void applyAnalogStyle2() {
        applyStyle(R.drawable.analog_style_2, R.drawable.analog_2_h, R.drawable.analog_2_m, R.drawable.analog_2_s);
    }

    public void applyAnalogStyle3() {
        applyStyle(R.drawable.analog_style_3, R.drawable.analog_3_h, R.drawable.analog_3_m, R.drawable.analog_3_s);
    }

    public void applyAnalogStyle4() {
        applyStyle(R.drawable.analog_style_4, R.drawable.analog_4_h, R.drawable.analog_4_m, R.drawable.analog_4_s);
    }

    public void applyAnalogStyle5() {
        applyStyle(R.drawable.analog_style_5, R.drawable.analog_5_h, R.drawable.analog_5_m, R.drawable.analog_5_s);
    }

    // The animated faces have no hands of their own; each takes the analog hands of its number.
    public void applyAnimatedStyle1() {
        applyStyle(R.drawable.animated_style_1, R.drawable.analog_1_h, R.drawable.analog_1_m, R.drawable.hand_tras);
    }

    public void applyAnimatedStyle2() {
        applyStyle(R.drawable.animated_style_2, R.drawable.analog_2_h, R.drawable.analog_2_m, R.drawable.analog_2_s);
    }

    public void applyAnimatedStyle3() {
        applyStyle(R.drawable.animated_style_3, R.drawable.analog_3_h, R.drawable.analog_3_m, R.drawable.analog_3_s);
    }

    public void applyAnimatedStyle4() {
        applyStyle(R.drawable.animated_style_4, R.drawable.analog_4_h, R.drawable.analog_4_m, R.drawable.analog_4_s);
    }

    public void applyAnimatedStyle5() {
        applyStyle(R.drawable.animated_style_5, R.drawable.analog_5_h, R.drawable.analog_5_m, R.drawable.analog_5_s);
    }

    /**
     * The first edge style has a seconds hand; the second has none.
     */
    public void setFirstStyle(boolean firstStyle) {
        // Only turns the second hand's drawing on or off; the loaded drawables stay as they are.
        setShowSeconds(firstStyle);
    }

    public void applyFirstStyle() {
        applyStyle(R.drawable.edge_style_1, R.drawable.edge_1_h, R.drawable.edge_1_m, R.drawable.edge_1_s);
    }

    public void applySecondStyle() {
        applyStyle(R.drawable.edge_style_2, R.drawable.edge_2_h, R.drawable.edge_2_m, R.drawable.hand_tras);
    }

    // The home picker's clocks: the analog faces, then the two edge faces.
    public void initClockOne() {
        applyAnalogStyle1();
    }

    public void initClockTwo() {
        applyAnalogStyle2();
    }

    public void initClockThree() {
        applyAnalogStyle3();
    }

    public void initClockFour() {
        applyAnalogStyle4();
    }

    public void initClockSix() {
        applyFirstStyle();
    }

    public void initClockSeven() {
        applySecondStyle();
    }

    // The home category tiles show the first style of each kind.
    public void initAnalog() {
        applyAnalogStyle1();
    }

    public void initEdge() {
        applyFirstStyle();
    }

    public void initAnimated() {
        applyAnimatedStyle1();
    }

    private void applyStyle(int faceRes, int hourRes, int minuteRes, int secondRes) {
        face = load(faceRes);
        hourHand = load(hourRes);
        minuteHand = load(minuteRes);
        secondHand = load(secondRes);
        invalidate();
    }

    // Mutated, so alpha and tint set here do not reach other users of the same image.
    private Drawable load(int res) {
        // Each part gets its own mutated drawable, so the alpha and filter set in drawPart change
        // this view only.
        return res == 0 ? null : getContext().getDrawable(res).mutate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoUpdate) {
            // Starts ticking again on reattach, e.g. when a recycled row comes back on screen, if
            // auto update is on.
            post(ticker);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read once so the hour and minute hands use the same minute.
        int minute = calendar.get(Calendar.MINUTE);
        drawPart(canvas, face, 0, null);
        // 30 degrees per hour plus the minute's share: at 3:30 HOUR is 3, and 3.5 * 30 = 105
        // degrees. HOUR runs 0 to 11, so 12 o'clock is 0.
        drawPart(canvas, hourHand, (calendar.get(Calendar.HOUR) + minute / 60f) * 30, handTint);
        // 6 degrees per minute; canvas rotation is clockwise, so minute 15 points right at 90
        // degrees.
        drawPart(canvas, minuteHand, minute * 6, handTint);
        if (showSeconds) {
            // Only whole seconds are read, so this hand jumps in 6-degree steps.
            drawPart(canvas, secondHand, calendar.get(Calendar.SECOND) * 6, handTint);
        }
    }

    private void drawPart(Canvas canvas, Drawable part, float degrees, ColorFilter tint) {
        if (part == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: diameter 300, scale 0.5, view 400 by 200 gives min(150, 200) / 2 = 75, so the
        // part spans 75 px each side of the centre. With scale 1 the view caps it: min(300, 200) /
        // 2 = 100.
        float half = Math.min(diameter * scale, Math.min(getWidth(), getHeight())) / 2;
        part.setBounds(Math.round(cx - half), Math.round(cy - half), Math.round(cx + half), Math.round(cy + half));
        part.setAlpha(Math.round(opacity * 255));
        part.setColorFilter(tint);
        // save and restore keep each part's rotation from reaching the next part.
        canvas.save();
        canvas.rotate(degrees, cx, cy);
        part.draw(canvas);
        canvas.restore();
    }
}
