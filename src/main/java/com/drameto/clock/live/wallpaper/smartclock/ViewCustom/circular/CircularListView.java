/*
 * Arranges child views on a ring. setAdapter installs the adapter's views through setItems, which
 * also measures the first item once. onMeasure then takes the centre from the measure specs and
 * sets every item's margins from its index, the shared angleOffset and the radius, before
 * RelativeLayout measures them. A drag changes angleOffset inside the touch handler, and the items
 * move to the new angles on the next measure pass.
 */
package com.drameto.clock.live.wallpaper.smartclock.ViewCustom.circular;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's item views out evenly on a circle around its centre. A drag turns the ring
 * and a tap on an item reports it, both through the CircularTouchHandler installed here, which
 * places the items with the same formula as placeItems.
 */
public class CircularListView extends RelativeLayout {
    /**
     * The ring's rotation in turns. Static, as CircularTouchHandler updates it.
     */
    static float angleOffset = 0.0f;

    /**
     * Half the width and height from the latest measure specs, in pixels.
     */
    float centerX, centerY;
    /** Size of an item, taken from the first one (the items are alike). */
    float itemWidth, itemHeight;
    /** In pixels. */
    float radius;
    /**
     * Replaced by a new list, not cleared, each time setItems runs.
     */
    List<View> itemViews = new ArrayList<>();

    private CircularViewAdapter adapter;
    /**
     * One handler for the view's whole lifetime, so a click listener set before or after
     * setAdapter is kept.
     */
    private final CircularTouchHandler touchHandler = new CircularTouchHandler();

    public CircularListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(touchHandler);
    }

    public void setAdapter(CircularViewAdapter adapter) {
        this.adapter = adapter;
        // Re-reading the adapter on every change keeps itemViews in step with it.
        adapter.setChangeListener(this::setItems);
        setItems();
    }

    /**
     * The radius is given in dp, so the ring keeps its size on every screen density.
     */
    public void setRadius(float radius) {
        // Example: 120 dp at a density of 3.0 gives a radius of 360 pixels.
        this.radius = radius * getResources().getDisplayMetrics().density;
        // The items take the new radius only on the next measure pass, which this requests.
        requestLayout();
    }

    public void setOnItemClickListener(CircularTouchHandler.OnItemClickListener listener) {
        touchHandler.setOnItemClickListener(listener);
    }

    /**
     * The angle between two neighbouring items, in radians.
     */
    public double getIntervalAngle() {
        // Example: 6 items give about 1.047 radians, which is 60 degrees.
        return 2.0 * Math.PI / itemViews.size();
    }

    /**
     * Takes the adapter's views again, e.g. after notifyChanged.
     */
    private void setItems() {
        // Old children are removed first, so views from an earlier adapter state don't stay on the
        // ring.
        removeAllViews();
        itemViews = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i);
            itemViews.add(item);
            addView(item, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        if (!itemViews.isEmpty()) {
            View first = itemViews.get(0);
            // Measured with UNSPECIFIED specs because the item has not been laid out yet.
            first.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            itemWidth = first.getMeasuredWidth();
            itemHeight = first.getMeasuredHeight();
        }
        requestLayout();
    }

    /**
     * Puts each item's centre on the circle through its left and top margins.
     */
    private void placeItems() {
        for (int i = 0; i < itemViews.size(); i++) {
            // angleOffset is in turns, so it is multiplied by 2π. Example: item 1 of 4 with an
            // offset of 0.25 sits at π/2 + π/2 = π, to the left of the centre.
            double angle = i * getIntervalAngle() + angleOffset * Math.PI * 2.0;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemViews.get(i).getLayoutParams();
            // Margins place the item's top-left corner, so half the item size is subtracted to
            // centre it on the circle point. Screen y grows downward, so rising angles run
            // clockwise.
            params.setMargins(
                    (int) (centerX - itemWidth / 2.0f + radius * Math.cos(angle)),
                    (int) (centerY - itemHeight / 2.0f + radius * Math.sin(angle)),
                    0, 0);
        }
    }

    /**
     * The margins must be in place before RelativeLayout measures its children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        centerX = MeasureSpec.getSize(widthMeasureSpec) / 2.0f;
        centerY = MeasureSpec.getSize(heightMeasureSpec) / 2.0f;
        placeItems();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
