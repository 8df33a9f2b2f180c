/*
 * A FrameLayout that declares the circular-reveal widget methods; draw and isOpaque defer directly
 * to FrameLayout.
 */
package ui.reveal;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CircularRevealFrameLayout extends FrameLayout implements CircularRevealWidget {

    @Override
    public void setRevealInfo(@Nullable RevealInfo revealInfo) {
        throw null;
    }

    @Nullable
    @Override
    public RevealInfo getRevealInfo() {
        throw null;
    }

    @Override
    public void setCircularRevealScrimColor(int color) {
        throw null;
    }

    @Override
    public int getCircularRevealScrimColor() {
        throw null;
    }

    @Nullable
    public Drawable getCircularRevealOverlayDrawable() {
        throw null;
    }

    @Override
    public void setCircularRevealOverlayDrawable(@Nullable Drawable drawable) {
        throw null;
    }

    @Override
    public void buildCircularRevealCache() {
        throw null;
    }

    @Override
    public void destroyCircularRevealCache() {
        throw null;
    }

    /**
     * The lint suppression silences the missing-super-call check on this override, although
     * super.draw is still called.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Reports the same opacity as FrameLayout, so the view system treats it as it would any frame
     * layout.
     */
    @Override
    public boolean isOpaque() {
        return super.isOpaque();
    }

    /**
     * Protected, so only subclasses or classes in this package can construct it.
     */
    protected CircularRevealFrameLayout() {
        super(null);
    }
}
