/*
 * Scroller that replaces every requested scroll duration with its own field, 1500 ms by default
 * and changeable through setmDuration.
 */
package com.ixnorix.android.activities.view.pager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    private int duration = 1500;

    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * The duration argument is ignored and the stored field is used instead, so changing it
     * through setmDuration affects later scrolls.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public void setmDuration(int time) {
        this.duration = time;
    }

    public int getmDuration() {
        return duration;
    }
}
