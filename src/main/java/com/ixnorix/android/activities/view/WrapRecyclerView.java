/*
 * RecyclerView that shows its content through a HeaderFooterWrapAdapter, so header and footer
 * views can be placed around any adapter. setAdapter wraps a plain adapter or uses a given wrapper
 * directly, hands the wrapper to RecyclerView, and registers dataObserver on the caller's adapter.
 * The four header and footer methods forward to the wrapper and have no effect before setAdapter
 * has been called.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.ixnorix.android.activities.adapter.HeaderFooterWrapAdapter;

public class WrapRecyclerView extends RecyclerView {
    /**
     * The adapter actually given to RecyclerView, which the header and footer methods forward to.
     */
    HeaderFooterWrapAdapter headerAdapter;
    /**
     * The adapter the caller passed in, on which dataObserver is registered.
     */
    Adapter innerAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setAdapter(Adapter adapter) {
        // Detaching from the previous adapter keeps dataObserver registered on only the current
        // one.
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
            innerAdapter = null;
        }
        innerAdapter = adapter;
        // An adapter that is already a wrapper is used as it is, which avoids double wrapping. A
        // null adapter still gets a new wrapper.
        if (adapter instanceof HeaderFooterWrapAdapter) {
            headerAdapter = (HeaderFooterWrapAdapter) adapter;
        } else {
            headerAdapter = new HeaderFooterWrapAdapter(adapter);
        }
        super.setAdapter(headerAdapter);
        // Skipped for a null adapter, since there is nothing to observe.
        if (innerAdapter != null) {
            innerAdapter.registerAdapterDataObserver(dataObserver);
        }
        // Called last, once the wrapper is attached to this view.
        headerAdapter.adjustSpanSize(this);
    }

    public void addHeaderView(View header) {
        if (headerAdapter != null) {
            headerAdapter.addHeaderView(header);
        }
    }

    public void addFooterView(View footer) {
        if (headerAdapter != null) {
            headerAdapter.addFooterView(footer);
        }
    }

    public void removeHeaderView(View header) {
        if (headerAdapter != null) {
            headerAdapter.removeHeaderView(header);
        }
    }

    public void removeFooterView(View footer) {
        if (headerAdapter != null) {
            headerAdapter.removeFooterView(footer);
        }
    }

    /**
     * Created when the instance is built, after the RecyclerView constructor and before any
     * outside setAdapter call.
     */
    private AdapterDataObserver dataObserver = new WrapRecyclerViewDataObserver(this);
}
