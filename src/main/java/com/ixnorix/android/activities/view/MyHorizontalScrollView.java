/*
 * Lays the adapter's views out in one horizontal row. When a drag ends, it posts a runnable that
 * settles the row near a page boundary. A page is stepCount item widths, measured from the first
 * child at each layout. If the release comes with the row's right edge in view and a drag listener
 * is set, a ScrollToEndRunnable is posted as well.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal row of the adapter's items that snaps by pages of stepCount items when released.
 * Pulling the row past its end tells the drag listener.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    /**
     * Zero until the first layout with children; while it is zero, releases get no extra handling.
     */
    int pageWidth;
    MoveToEndCallback scrollListener;
    private int stepCount = 1;
    private LinearLayout container;

    public interface MoveToEndCallback {
        void doWhenMoveToEnd();
    }

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDragListener(MoveToEndCallback listener) {
        this.scrollListener = listener;
    }

    /**
     * Rebuilds the row from scratch: getView is given no view to reuse, and the start scroll is
     * posted so it runs after this call.
     */
    public void initDatas(SecondsKillView.SecondsKillAdapter adapter, int stepCount) {
        this.stepCount = stepCount;
        setHorizontalScrollBarEnabled(false);
        removeAllViews();
        container = new LinearLayout(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, null, container));
        }
        addView(container);
        post(new ScrollToStartRunnable(this));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (container != null && container.getChildCount() > 0) {
            // Assumes all items have the same width: 120px items with stepCount 3 give 360px
            // pages.
            pageWidth = container.getChildAt(0).getWidth() * stepCount;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pageWidth > 0) {
            // The row counts as at its end once the visible right edge reaches the row's full
            // width.
            boolean atEnd = container != null && getScrollX() + getWidth() >= container.getWidth();
            if (atEnd && scrollListener != null) {
                post(new ScrollToEndRunnable(new PageHost(this)));
            }
            // Passes the release position and a third of a page, which is 120 for 360px pages.
            post(new ScrollToNearestPageRunnable(this, getScrollX(), pageWidth / 3f));
        }
        return handled;
    }
}
