package com.ixnorix.android.activities.view.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ListView;

/**
 * Banner gallery that turns to the next picture every 5 s while auto scroll is on, and keeps the
 * list it sits in from taking its horizontal drags. With setNotScroll(true) it does not move.
 */
public class BannerGallery extends Gallery {

    Handler handler = new Handler();
    boolean autoScroll;
    private boolean notScroll;
    private ListView listView;
    private final BannerAutoScrollTask autoScrollTask = new BannerAutoScrollTask(this);

    public BannerGallery(Context context) {
        super(context);
    }

    public BannerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setNotScroll(boolean notScroll) {
        this.notScroll = notScroll;
    }

    public void setAutoScroll(boolean autoScroll) {
        handler.removeCallbacks(autoScrollTask);
        this.autoScroll = autoScroll && !notScroll;
        if (this.autoScroll) {
            handler.postDelayed(autoScrollTask, 5000);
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

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return notScroll || super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return notScroll || super.onFling(e1, e2, velocityX, velocityY);
    }
}
