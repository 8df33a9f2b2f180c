/*
 * Text view that shows its text on one line and, when the text is too long to fit, scrolls it
 * sideways as a marquee.
 */
package com.drameto.clock.live.wallpaper.smartclock.ViewCustom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MovableText extends AppCompatTextView {

    public MovableText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupMarquee();
    }

    private void setupMarquee() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSingleLine(true);
        // A limit of -1 makes the marquee repeat without end.
        setMarqueeRepeatLimit(-1);
        // The marquee only runs while the view is selected.
        setSelected(true);
    }
}
