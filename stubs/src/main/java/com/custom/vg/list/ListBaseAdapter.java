// Stand-in for the CustomListView library's adapter base (com.custom.vg.list): a BaseAdapter that also holds the item listeners.
package com.custom.vg.list;

import android.widget.BaseAdapter;

public abstract class ListBaseAdapter extends BaseAdapter {

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }
}
