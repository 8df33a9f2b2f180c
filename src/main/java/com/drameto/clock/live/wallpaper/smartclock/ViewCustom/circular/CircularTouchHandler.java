/*
 * Touch listener for a CircularListView that turns drags into rotation of its items around a
 * circle and short taps into item clicks. On down and move it tracks the previous and current
 * pointer positions and the distance from where the gesture started. Once that distance passes
 * dragSlop, each move's change is added to the static CircularListView.angleOffset, which every
 * list view shares, and every item's margins are reposted to place it on the circle. On up, if the
 * pointer stayed within clickThreshold and no drag happened, the item under the pointer gets the
 * click callback and a scale animation.
 */
package com.drameto.clock.live.wallpaper.smartclock.ViewCustom.circular;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

public class CircularTouchHandler implements View.OnTouchListener {
    private float startX = 0.0f;
    private float startY = 0.0f;
    private float prevX = 0.0f;
    private float prevY = 0.0f;
    private float currentX = 0.0f;
    private float currentY = 0.0f;
    private float deltaX = 0.0f;
    private float deltaY = 0.0f;
    /**
     * Largest distance in pixels between the gesture start and its last position for a release to
     * still count as a tap.
     */
    private float clickThreshold = 30.0f;
    private float dragSlop = 30.0f;
    /**
     * Divides pixel movement into a fraction of a full turn, because angleOffset is later
     * multiplied by 2π: 100 px of combined movement gives 0.05 turn, which is 18 degrees.
     */
    private float spinFactor = 2000.0f;
    /**
     * Set once a gesture passes dragSlop and cleared on up or cancel, so a drag that ends back
     * near its start is not taken as a click.
     */
    private boolean dragging = false;
    private OnItemClickListener listener;

    private boolean isInside(float x, float y, View child) {
        float left = child.getX();
        float top = child.getY();
        float width = child.getWidth();
        float height = child.getHeight();
        // The bounds are strict, so a point exactly on an edge is outside the child.
        return x > left && x < left + width
                && y > top && y < top + height;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // The listener must be attached to a CircularListView, or this cast throws.
        final CircularListView listView = (CircularListView) v;

        // The action is not masked, so pointer-down and pointer-up events from a second finger
        // match no case and fall through to return false.
        switch (e.getAction()) {
            // Down sets both current and start to the touch point, so the fall-through into move
            // computes zero movement and zero slop.
            case MotionEvent.ACTION_DOWN:
                currentX = e.getX();
                currentY = e.getY();
                startX = e.getX();
                startY = e.getY();
                // intentional fall through
            case MotionEvent.ACTION_MOVE:
                prevX = currentX;
                prevY = currentY;
                currentX = e.getX();
                currentY = e.getY();
                float dx = currentX - prevX;
                float dy = currentY - prevY;
                deltaX = startX - currentX;
                deltaY = startY - currentY;
                float slop = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                // These sign flips make one rotation direction add the same way all round the
                // circle. On the right side, moving down gives positive dy. At the bottom, moving
                // left gives negative dx, which is flipped to positive. Both push the angle the
                // same way.
                if (currentY >= listView.centerY) {
                    dx = -dx;
                }

                if (currentX <= listView.centerX) {
                    dy = -dy;
                }

                // respond to a scroll gesture
                if (slop > dragSlop) {
                    dragging = true;
                    float translation = (dx + dy) / spinFactor;
                    CircularListView.angleOffset += translation;

                    for (int i = 0; i < listView.itemViews.size(); ++i) {
                        final int position = i;
                        final View child = listView.itemViews.get(i);
                        // Each child gets its own posted runnable that reads position, a final
                        // copy of i. The shared angleOffset is read when the runnable runs.
                        child.post(new Runnable() {
                            @Override
                            public void run() {
                                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)
                                        child.getLayoutParams();
                                // For position 0 with an offset of 0, the left margin is centerX -
                                // itemWidth/2 + radius and the top margin is centerY -
                                // itemHeight/2. That centres the item on the point of the circle
                                // to the right of the centre.
                                layoutParam.setMargins(
                                        (int) (listView.centerX - listView.itemWidth / 2.0f
                                                + listView.radius * Math.cos((position * listView.getIntervalAngle()) +
                                                (CircularListView.angleOffset * Math.PI * 2.0))),
                                        (int) (listView.centerY - listView.itemHeight / 2.0f
                                                + listView.radius * Math.sin((position * listView.getIntervalAngle()) +
                                                (CircularListView.angleOffset * Math.PI * 2.0))),
                                        0, 0);
                                child.setLayoutParams(layoutParam);
                                child.requestLayout();
                            }
                        });
                    }
                }

                // Returning true keeps the remaining events of this gesture coming to this
                // listener.
                return true;
            // A gesture taken over by a parent ends here without a release: no click, no drag.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            case MotionEvent.ACTION_UP:
                // The up event's own coordinates are not read; currentX and currentY still hold
                // the position from the last down or move.
                deltaX = startX - currentX;
                deltaY = startY - currentY;
                slop = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                if (slop < clickThreshold && !dragging) {
                    for (int i = 0; i < listView.itemViews.size(); ++i) {
                        View child = listView.itemViews.get(i);

                        if (isInside(currentX, currentY, child)) {
                            // No null check is made here, so an item-click listener has to be set
                            // before any tap lands on an item.
                            listener.onItemClick(child, i);

                            Animation anim = new ScaleAnimation(
                                    0.5f, 1.0f, 0.5f, 1.0f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            anim.setDuration(300);
                            anim.setInterpolator(new OvershootInterpolator());
                            child.startAnimation(anim);

                            // Only the first matching item in list order is clicked when items
                            // overlap.
                            break;
                        }
                    }
                }

                dragging = false;
                return true;
        }

        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(View child, int position);
    }
}
