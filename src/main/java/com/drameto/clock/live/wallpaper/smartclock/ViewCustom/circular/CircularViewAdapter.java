package com.drameto.clock.live.wallpaper.smartclock.ViewCustom.circular;

import android.view.View;

import java.util.ArrayList;

/**
 * Abstract item source for the circular list. notifyChanged forwards to the single registered
 * ChangeListener, which has to be set before the first call.
 */
public abstract class CircularViewAdapter {
    private ChangeListener listener;

    public abstract ArrayList<View> getItems();

    public abstract int getCount();

    public abstract View getView(int position);

    public void notifyChanged() {
        listener.onChange();
    }

    public void setChangeListener(ChangeListener listener) {
        this.listener = listener;
    }

    interface ChangeListener {
        void onChange();

    }
}
