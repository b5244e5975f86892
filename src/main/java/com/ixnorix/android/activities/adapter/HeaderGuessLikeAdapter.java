package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.ViewData;

import java.util.List;

/**
 * Puts header views above the two-per-row product rows. Positions below headerCount are headers,
 * and the rest map to data rows.
 */
public class HeaderGuessLikeAdapter extends BaseAdapter {

    private GuessLikeAdapter dataAdapter;
    /**
     * Refreshed only in getCount. getView, getItemViewType and pageImageLoad use the value from
     * the last getCount call.
     */
    private int headerCount = 0;
    List<View> headerViews;

    public HeaderGuessLikeAdapter(Context context, List<View> headerViews, List<ViewData> products, String parentId) {
        this.headerViews = headerViews;
        dataAdapter = new GuessLikeAdapter(products, context);
        dataAdapter.setParentId(parentId);
    }

    /**
     * Inserts at index i, which must be between 0 and the header count.
     */
    public void addData(int i, View view) {
        headerViews.add(i, view);
        notifyDataSetChanged();
    }

    /**
     * Removes the header at index i and invalidates the adapter rather than only notifying it.
     */
    public void refeshAdapter(int i) {
        headerViews.remove(i);
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        if (headerViews != null) headerCount = headerViews.size();
        return dataAdapter.getCount() + headerCount;
    }


    /**
     * Get the count of the data in the Adapter.
     *
     * @return The count of the data in the Adapter.
     */
    public int getDataCount() {
        return dataAdapter.getCount();
    }

    /**
     * Only data rows count, so a list that has only headers is still empty.
     */
    public boolean isEmpty() {
        return this.getDataCount() == 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Headers are not recycled and use IGNORE_ITEM_VIEW_TYPE, and all data rows share type 0,
        // so the count stays the same when headers are added or removed.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = null;
        if (position < headerCount) {
            // Headers are returned as they are, and convertView is ignored.
            result = headerViews.get(position);
        } else {
            if (null != dataAdapter) {
                // Shifts into data-row space. For example, with 2 headers, list position 5 becomes
                // row 3.
                position -= headerCount;
                result = dataAdapter.getView(position, convertView, parent);
            }
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        return position >= headerCount ? 0 : IGNORE_ITEM_VIEW_TYPE;
    }

    /**
     * Page the image loaded view.
     *
     * @param firstVisiblePosition The first visible item of the list.
     * @param lastVisiblePosition The last visible item of the list.
     */
    public void pageImageLoad(int firstVisiblePosition, int lastVisiblePosition) {
        if (null != this.dataAdapter) {
            // Converts visible list positions to data rows and clamps at 0. For example, with 2
            // headers, visible positions 0 to 4 become rows 0 to 2.
            firstVisiblePosition -= headerCount;
            lastVisiblePosition -= headerCount;
            firstVisiblePosition = firstVisiblePosition < 0 ? 0 : firstVisiblePosition;
            lastVisiblePosition = lastVisiblePosition < 0 ? 0 : lastVisiblePosition;
            this.dataAdapter.pageImageLoad(firstVisiblePosition, lastVisiblePosition);
        }
    }
}
