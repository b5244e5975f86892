package com.ixnorix.android.activities.view;

import android.support.v7.widget.RecyclerView;

/**
 * Passes inner adapter changes on to headerAdapter so the wrapping list redraws. Skipped when
 * there is no inner adapter, or when headerAdapter is the inner adapter itself.
 */
class WrapRecyclerViewDataObserver extends RecyclerView.AdapterDataObserver {
    final WrapRecyclerView wrapRecyclerView;

    WrapRecyclerViewDataObserver(WrapRecyclerView wrapRecyclerView) {
        this.wrapRecyclerView = wrapRecyclerView;
    }

    @Override
    public void onChanged() {
        if (this.wrapRecyclerView.innerAdapter != null && this.wrapRecyclerView.headerAdapter != this.wrapRecyclerView.innerAdapter) {
            this.wrapRecyclerView.headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemRangeRemoved(final int positionStart, final int itemCount) {
        if (this.wrapRecyclerView.innerAdapter != null && this.wrapRecyclerView.headerAdapter != this.wrapRecyclerView.innerAdapter) {
            // The whole list is refreshed so header offsets and item counts stay consistent.
            this.wrapRecyclerView.headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemRangeMoved(final int fromPosition, final int toPosition, final int itemCount) {
        if (this.wrapRecyclerView.innerAdapter != null && this.wrapRecyclerView.headerAdapter != this.wrapRecyclerView.innerAdapter) {
            // The whole list is refreshed so header offsets and item counts stay consistent.
            this.wrapRecyclerView.headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemRangeChanged(final int positionStart, final int itemCount) {
        if (this.wrapRecyclerView.innerAdapter != null && this.wrapRecyclerView.headerAdapter != this.wrapRecyclerView.innerAdapter) {
            // The whole list is refreshed so header offsets and item counts stay consistent.
            this.wrapRecyclerView.headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemRangeChanged(final int positionStart, final int itemCount, final Object payload) {
        if (this.wrapRecyclerView.innerAdapter != null && this.wrapRecyclerView.headerAdapter != this.wrapRecyclerView.innerAdapter) {
            // Only the first changed position is forwarded, with the payload passed through.
            this.wrapRecyclerView.headerAdapter.notifyItemChanged(positionStart, payload);
        }
    }

    @Override
    public void onItemRangeInserted(final int positionStart, final int itemCount) {
        if (this.wrapRecyclerView.innerAdapter != null && this.wrapRecyclerView.headerAdapter != this.wrapRecyclerView.innerAdapter) {
            // The whole list is refreshed so header offsets and item counts stay consistent.
            this.wrapRecyclerView.headerAdapter.notifyDataSetChanged();
        }
    }
}
