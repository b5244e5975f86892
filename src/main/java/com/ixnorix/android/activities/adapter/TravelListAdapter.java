/*
 * Wraps a TravelItemAdapter, built from the travel list, behind a list of header views. Data
 * additions, image loading and the animation flag are forwarded to the inner adapter. Header
 * positions return the header views unchanged; other positions are reduced by the header count
 * before they reach the inner adapter. headerCount is updated only when getCount runs.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnorix.android.phone.provider.entity.TravelEntity;

import java.util.List;

public class TravelListAdapter extends BaseAdapter {

    private int headerCount = 0;

    List<View> headerViews;

    private TravelItemAdapter travelAdapter;

    public TravelListAdapter(Context context, List<View> headerViews, List<TravelEntity> travels) {
        this.headerViews = headerViews;
        travelAdapter = new TravelItemAdapter(travels, context);
    }

    public void setCancleAnimation(boolean cancleAnimation){
        travelAdapter.setCancleAnimation(cancleAnimation);
    }

    @Override
    public int getCount() {
        if (headerViews != null) {
            headerCount = headerViews.size();
        }
        // For example, 1 header and 5 travels give 6 rows, with row 1 mapping to travel 0.
        return headerCount + travelAdapter.getCount();
    }

    public int getDataCount(){
        return travelAdapter.getCount();
    }

    @Override
    public boolean isEmpty(){
        // Counts only travel items, so a list holding just headers is still reported as empty.
        return getDataCount()==0;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null for every position, headers and travels alike.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per header plus one type shared by all travel rows; with 3 headers the
        // travel rows use type 3.
        return headerCount + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (position < headerCount) {
            view = headerViews.get(position);
        } else if (travelAdapter != null) {
            view = travelAdapter.getView(position - headerCount, convertView, parent);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount) {
            return position;
        }
        return headerCount;
    }

    public void pageImageLoad(int start, int last) {
        if (travelAdapter != null) {
            // Converts list positions to travel indices and clamps negatives to 0, so a range of 0
            // to 2 with 3 headers becomes 0 to 0.
            start = start - headerCount;
            last = last - headerCount;
            start = start < 0 ? 0 : start;
            last = last < 0 ? 0 : last;
            travelAdapter.pageImageLoad(start, last);
        }
    }

    public void loadAllImage(){
        travelAdapter.loadAllImage();
    }

    public void addData(List<TravelEntity> travels) {
        travelAdapter.addAll(travels);
    }

}
