/*
 * Shows a fixed list of ready-made views in an AdapterView, returning each view itself for its
 * position. The count is read once in the constructor, so later changes to the list's size are not
 * reflected.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ViewListAdapter extends BaseAdapter {
    List<View> views;
    private int count = 0;

    public ViewListAdapter(Context context, List<View> views) {
        this.views = views;
        if (views != null) {
            count = views.size();
        }

    }

    @Override
    public int getCount() {

        return count;
    }

    public boolean isEmpty() {
        return count == 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, plus one extra type for positions past the end. The
     * AdapterView therefore never offers one position's view as convertView for another; for
     * example, 3 views give 4 types.
     */
    @Override
    public int getViewTypeCount() {
        return count + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return position < count ? views.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to count-1 map to themselves, and anything beyond maps to the extra type,
        // count.
        return position >= count ? count : position;
    }
}
