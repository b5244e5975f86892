// Stand-in for the VerticalRollingTextView library's DataSetAdapter (com.xiaosu): the list of items a rolling text view shows, one line of text each.
package com.xiaosu;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.List;

public abstract class DataSetAdapter<T> {

    private final DataSetObservable observable = new DataSetObservable();
    private List<T> data;

    public DataSetAdapter(List<T> data) {
        this.data = data;
    }

    /** The text shown for an item; a subclass overrides this. */
    protected String text(T item) {
        return String.valueOf(item);
    }

    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public String getText(int position) {
        return text(getItem(position));
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
