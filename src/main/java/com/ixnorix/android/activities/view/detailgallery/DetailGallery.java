package com.ixnorix.android.activities.view.detailgallery;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ListView;

/**
 * Product picture gallery that turns to the next picture every 5 s while auto scroll is on, and
 * keeps the list it sits in from taking its horizontal drags.
 */
public class DetailGallery extends Gallery {

    Handler scrollHandler = new Handler();
    boolean autoScroll;
    private ListView listView;
    private final AutoScrollTask autoScrollTask = new AutoScrollTask(this);

    public DetailGallery(Context context) {
        super(context);
    }

    public DetailGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setAutoScroll(boolean autoScroll) {
        scrollHandler.removeCallbacks(autoScrollTask);
        this.autoScroll = autoScroll;
        if (this.autoScroll) {
            scrollHandler.postDelayed(autoScrollTask, 5000);
        }
    }

    /**
     * Moves one picture on; from the last picture it goes back to the first.
     */
    public void scrollToNext() {
        if (getCount() <= 1) {
            return;
        }
        if (getSelectedItemPosition() < getCount() - 1) {
            setSelection(getSelectedItemPosition() + 1);
        } else {
            setSelection(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listView != null) {
            listView.requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }

}
