/*
 * Supplies text rows to a view group driven by ListBaseAdapter, one adapter_sexangle_item_style
 * row per string, with the TextView cached in a SexangleHolder tag. setData only replaces the list
 * reference and sends no change notification.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.custom.vg.list.ListBaseAdapter;

import java.util.List;

public class SexangleAdapter extends ListBaseAdapter {
    private Context          context;
    private List<String> items;
    private LayoutInflater   inflater;

    public SexangleAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    public void setData(List<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position itself, not the string; getView reads the string from the list
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SexangleHolder holder = null;
        if (convertView == null) {
            holder = new SexangleHolder();
            convertView = inflater.inflate(R.layout.adapter_sexangle_item_style, null);
            holder.text = (TextView) convertView.findViewById(R.id.adapter_text);
            convertView.setTag(holder);
        } else {
            holder = (SexangleHolder) convertView.getTag();
        }
        String item = items.get(position);
        holder.text.setText(item);
        return convertView;
    }

    public class SexangleHolder {
        public TextView text;
    }
}
