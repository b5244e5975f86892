/*
 * Provides a ViewPager whose touch paging can be switched off: with setCanScroll(false) both touch
 * handlers return false, so swipes neither page nor get intercepted. Arrow-key paging is always
 * disabled, and removeDividLine sets the page margin to 0.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * LeViewPager, supports scroll enable or not
 */
public class LeViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public LeViewPager(Context context) {
        super(context);
        init();
    }

    public LeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public boolean isCanScroll() {
        return scrollEnabled;
    }

    /**
     * Set scroll enable or not
     * 
     * @param scroll
     *            if true, the LeViewPager can scroll, otherwise can not scroll.
     */
    public void setCanScroll(boolean scroll) {
        scrollEnabled = scroll;
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return super.canScroll(v, checkV, dx, x, y);
    }

    protected void init() {
    }

    public void removeDividLine() {
        super.setPageMargin(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent args) {
        // When disabled the event is not consumed, so it can reach the parent instead.
        return scrollEnabled ? super.onTouchEvent(args) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent args) {
        return scrollEnabled ? super.onInterceptTouchEvent(args) : false;
    }

    @Override
    public boolean arrowScroll(int direction) {
        // Always false regardless of scrollEnabled, so key navigation never changes the page.
        return false;
    }

}
