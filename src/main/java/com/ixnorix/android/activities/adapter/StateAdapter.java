/*
 * Lists StateEntity names as TextViews in which one row, at selectedIndex, is highlighted with a
 * white background and header-colored text. Every row carries its position and its entity as tags
 * and gets a StateClickListener. A tap on a different row changes selectedIndex, redraws this list
 * and puts a LocationDestAdapter for that state on the ListView given to the constructor. The
 * adapter and its listener share selectedIndex, context and listView directly.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.StateEntity;

import java.util.List;

public class StateAdapter extends BaseAdapter {

    /**
     * Highlighted row, starting at the first; changed only by StateClickListener.
     */
    int selectedIndex = 0;
    private boolean enabled;
    Context context;
    private List<StateEntity> states;
    /**
     * The second list, whose adapter is replaced each time a different state is picked.
     */
    ListView listView;

    public StateAdapter(Context context, List<StateEntity> states, ListView listView) {
        this.context = context;
        this.states = states;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        if (states != null) return states.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return states.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            tv = (TextView) LayoutInflater.from(context).inflate(R.layout.choose_item, parent,
                    false);
        } else {
            tv = (TextView) convertView;
        }
        // Both branches set background and text color because a recycled TextView may still carry
        // the other row style.
        if (position == selectedIndex) {
            tv.setBackgroundResource(R.color.white);
            tv.setTextColor(context.getResources().getColor(R.color.header_background_color));
        } else {
            tv.setBackgroundResource(R.color.choose_eara_item_press_color);
            tv.setTextColor(context.getResources().getColor(R.color.name_color));
        }
        tv.setSelected(true);
        // The untagged slot holds the position as an Integer, which StateClickListener casts back;
        // the activityTagId slot holds the entity.
        tv.setTag(position);
        StateEntity _StateEntity = states.get(position);
        tv.setTag(R.id.activityTagId, _StateEntity);
        tv.setText(_StateEntity.getName());
        // A new listener is attached on every bind, replacing the one left on a recycled view.
        tv.setOnClickListener(new StateClickListener(this));
        return tv;
    }
}
