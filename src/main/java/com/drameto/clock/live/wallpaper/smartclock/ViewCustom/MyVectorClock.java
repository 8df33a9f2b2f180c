/*
 * Clock face view that runs the inherited initClock setup as soon as it is constructed, by way of
 * the public setup method.
 */
package com.drameto.clock.live.wallpaper.smartclock.ViewCustom;

import android.content.Context;
import android.util.AttributeSet;

import app.clock.face.VectorClockBase;

public class MyVectorClock extends VectorClockBase {

    public MyVectorClock(Context context, AttributeSet attr) {
        super(context, attr);
        setup();
    }

    public void setup() {
        initClock();
    }

}
