/*
 * Scroll listener for the custom XListView that tells the activity when scrolling has stopped. It
 * ignores scroll progress and the view's own X scrolling callback.
 */
package com.ixnorix.android.activities;

import android.view.View;
import android.widget.AbsListView;

import com.ixnorix.android.activities.view.XListView;

//自定义滑动事件
class WanleActivity$16 implements XListView.XListViewScrollListener {


    WanleActivity$16(WanleActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only SCROLL_STATE_IDLE triggers work. Fling and touch-scroll states are ignored, so
        // onScrollStateIdle runs once each time the list comes to rest.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.onScrollStateIdle();
        }

    }

    /**
     * Left empty, so per-frame scroll updates cost nothing here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    @Override
    public void onXScrolling(View view) {

    }

    final WanleActivity activity;

}
