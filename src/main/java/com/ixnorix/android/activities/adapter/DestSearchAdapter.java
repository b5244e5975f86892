/*
 * Lists search-result destinations by name, one row per DestEntity, and wires each row's click to
 * a DestClickListener built on this adapter. A null list yields no rows.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.DestEntity;

import java.util.List;

public class DestSearchAdapter extends BaseAdapter {
    private List<DestEntity> dests;
    Context context;
    public DestSearchAdapter(Context context, List<DestEntity> dests) {
        this.context = context;
        this.dests = dests;
    }
    @Override
    public int getCount() {
        return dests != null ? dests.size() : 0;
    }
    @Override
    public Object getItem(int position) {
        return dests.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Every row gets id 0, so ids cannot tell rows apart.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.dest_search_list_item, parent, false);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.dest_name_text_view);
        DestEntity dest = dests.get(position);
        // The tag is reset to the current destination on every bind, so a recycled row never keeps
        // its old one.
        convertView.setTag(dest);
        nameText.setText(dest.getName());
        convertView.setOnClickListener(new DestClickListener(this));
        return convertView;
    }
}
