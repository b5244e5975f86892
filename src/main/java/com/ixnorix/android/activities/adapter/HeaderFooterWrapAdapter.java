/*
 * Lets a RecyclerView show extra header and footer views around another adapter's rows without
 * that adapter knowing. Positions run headers first, then inner rows, then footers. Each header or
 * footer view gets its own view type, which is its key in headerViews or footerViews, so
 * onCreateViewHolder can wrap that view in a holder. Inner positions are shifted by the header
 * count before being passed on. adjustSpanSize makes the extra rows full width in a grid.
 */
package com.ixnorix.android.activities.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ixnorix.android.activities.view.WrapRecyclerView;

/**
 * Wraps a RecyclerView adapter and shows header views before and footer views after its rows.
 */
public class HeaderFooterWrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header keys count up from 10000000 and footer keys from 20000000. The inner adapter's view
     * types must stay out of these ranges, or its rows would be built as headers or footers.
     */
    private static final int BASE_HEADER_TYPE = 10000000;
    private static final int BASE_FOOTER_TYPE = 20000000;

    private final SparseArray<View> headerViews = new SparseArray<View>();
    private final SparseArray<View> footerViews = new SparseArray<View>();
    private final RecyclerView.Adapter innerAdapter;

    public HeaderFooterWrapAdapter(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is matched against headers and footers before the inner adapter is asked,
        // so a clashing inner type would get the header or footer view.
        if (headerViews.get(viewType) != null) {
            return new RecyclerItemViewHolder(this, headerViews.get(viewType));
        }
        if (footerViews.get(viewType) != null) {
            return new RecyclerItemViewHolder(this, footerViews.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            return;
        }
        // Shifts past the headers: with 2 headers, wrapper position 5 is inner position 3.
        innerAdapter.onBindViewHolder(holder, position - headerViews.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            // SparseArray keeps keys sorted and new keys always grow, so the nth header position
            // gets the nth smallest key and headers show in the order they were added.
            return headerViews.keyAt(position);
        }
        if (isFooterViewPos(position)) {
            // The footer index is the position minus headers and inner rows: with 2 headers and 10
            // rows, position 13 is footer index 1.
            return footerViews.keyAt(position - headerViews.size() - getRealItemCount());
        }
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + getRealItemCount() + footerViews.size();
    }

    private int getRealItemCount() {
        // A null inner adapter counts as zero rows.
        return innerAdapter == null ? 0 : innerAdapter.getItemCount();
    }

    public boolean isHeaderViewPos(int position) {
        return position < headerViews.size();
    }

    public boolean isFooterViewPos(int position) {
        // Every position at or past headers plus inner rows counts as a footer, so callers must
        // keep positions below getItemCount.
        return position >= headerViews.size() + getRealItemCount();
    }

    public void addHeaderView(View view) {
        if (headerViews.indexOfValue(view) < 0) {
            // The new key is one above the last key instead of base plus size, so removing a
            // middle header cannot make a later add reuse a key still in use. For example, keys
            // ...00, ...01, ...02 with ...01 removed give ...03, not ...02. A view that is already
            // present is ignored.
            headerViews.put(headerViews.size() == 0 ? BASE_HEADER_TYPE
                    : headerViews.keyAt(headerViews.size() - 1) + 1, view);
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (footerViews.indexOfValue(view) < 0) {
            footerViews.put(footerViews.size() == 0 ? BASE_FOOTER_TYPE
                    : footerViews.keyAt(footerViews.size() - 1) + 1, view);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        int index = headerViews.indexOfValue(view);
        if (index >= 0) {
            // Removing a view shifts every later position, so the whole list is refreshed.
            headerViews.removeAt(index);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        int index = footerViews.indexOfValue(view);
        if (index >= 0) {
            footerViews.removeAt(index);
            notifyDataSetChanged();
        }
    }

    /**
     * In a grid, header and footer rows take the full width.
     */
    public void adjustSpanSize(WrapRecyclerView recyclerView) {
        // Only a GridLayoutManager gets the lookup and other layout managers are left alone. The
        // lookup is replaced on each call, so call this after the layout manager is set.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanSizeLookup(new FullSpanSizeLookup(this, layoutManager));
        }
    }
}
