/*
 * Scroll listener for the activity's XListView. It ignores scroll progress and reacts only when
 * the list comes to rest.
 */
package com.ixnorix.android.activities;

import android.view.View;
import android.widget.AbsListView;

import com.ixnorix.android.activities.view.XListView;

class ProductListActivityV3$14 implements XListView.XListViewScrollListener {
    final /* synthetic */ ProductListActivityV3 activity;

    ProductListActivityV3$14(ProductListActivityV3 productListActivityV3) {
        this.activity = productListActivityV3;
    }

    @Override
    public void onXScrolling(View view) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // onScrollStateIdle runs once for each change into SCROLL_STATE_IDLE, not on every scroll
        // frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.onScrollStateIdle();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
