/*
 * Shows search key strings, one text row per entry, with each inflated row caching its TextView in
 * a SearchKeyHolder tag. set replaces the list reference and calls notifyDataSetChanged so
 * attached views redraw. A null list counts as empty.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private List<String> items;
    private Context      context;

    public SearchHistoryAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    public int getRealCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        // This returns null only for a null or empty list. Any other position goes straight to
        // List.get.
        return getRealCount() > 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.search_history_key_item, null);
            SearchKeyHolder holder = new SearchKeyHolder();
            holder.text = (TextView) view.findViewById(R.id.search_key_text_view);
            view.setTag(holder);
        }

        SearchKeyHolder holder = (SearchKeyHolder) view.getTag();
        String key = items.get(position);
        holder.text.setText(key);
        return view;
    }

    public static class SearchKeyHolder {
        TextView text;
    }

    /**
     * The new list is held by reference and is not copied.
     */
    public void set(List<String> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
}
