/*
 * Maps a listener-style API onto AutoReFreshListView. setXListViewListener splits one
 * IXListViewListener into the base's refresh and load-more listeners. The enable methods set the
 * base flags, and the stop methods call its completion methods. setOnScrollListener routes the
 * caller's scroll listener through setmMyScrollListener.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * The product lists' pull-to-refresh list: an AutoReFreshListView driven through one listener
 * that gets both the refresh and the load-more calls.
 */
public class XListView extends AutoReFreshListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Adds no methods, so any of its implementations is accepted wherever IXListViewListener is.
     */
    public interface XListViewListener extends IXListViewListener {
    }

    public interface XListViewScrollListener extends AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces both base listeners; the listener is called without a null check, so it
     * must not be null.
     */
    public void setXListViewListener(final IXListViewListener listener) {
        setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
        setOnLoadListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listener.onLoadMore();
            }
        });
    }

    public void setPullRefreshEnable(boolean enable) {
        setCanRefresh(enable);
        if (enable) {
            // Disabling only clears the flag; no header is removed here.
            addMyHeadView(null);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        setCanLoadMore(enable);
        // The footer click handler is set whether loading is enabled or not, and skipped while
        // footerView is null.
        if (footerView != null) {
            footerView.setOnClickListener(new XListViewClickListener(this));
        }
    }

    public void setAutoLoadEnable(boolean enable) {
        setAutoLoadMore(enable);
    }

    public void stopRefresh() {
        onRefreshComplete();
    }

    public void stopLoadMore() {
        onLoadMoreComplete();
    }

    /**
     * The list keeps its own scroll listener for load-more; the caller's one hears every event
     * after it.
     */
    @Override
    public void setOnScrollListener(final OnScrollListener listener) {
        // The caller's listener must not be null; the wrapper forwards both callbacks to it
        // unchecked.
        setmMyScrollListener(new OnScrollCallback() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listener.onScrollStateChanged(view, scrollState);
            }
        });
    }
}
