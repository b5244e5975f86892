/*
 * Scroll view that forwards each scroll-position change to one optional listener, passing itself
 * along with the new and the old x and y offsets. Setting a listener replaces the previous one,
 * and setting null stops the reports.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scroll view of the city page: tells a listener each scroll change.
 */
public class MyScrollView extends com.ixnorix.android.activities.view.MyScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private OnScrollChangedListener scrollViewListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The parent runs first, so its own handling is done before the listener sees the change.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
