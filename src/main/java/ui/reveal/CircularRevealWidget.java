/*
 * Contract for views that take part in a circular reveal. Such a view keeps its current
 * RevealInfo, which may be null, along with a scrim colour and an optional overlay drawable. It
 * can also build and destroy a reveal cache on request.
 */
package ui.reveal;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/* A view that can be revealed by a growing circle. */
public interface CircularRevealWidget {

    void setRevealInfo(@Nullable RevealInfo revealInfo);

    @Nullable
    RevealInfo getRevealInfo();

    void setCircularRevealScrimColor(int color);

    int getCircularRevealScrimColor();

    void setCircularRevealOverlayDrawable(@Nullable Drawable drawable);

    void buildCircularRevealCache();

    void destroyCircularRevealCache();

    /* The reveal circle of a widget. */
    final class RevealInfo {
    }
}
