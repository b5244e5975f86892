/*
 * Shows a list of header views first and travel rows built by FindMoreAdapter after them, shifting
 * each position past the headers down to a travel index. Each header keeps its own view type and
 * the travel rows share one more, so a recycled travel view is never handed to a header slot. The
 * header count used by getView, getItemViewType and pageImageLoad is the one stored by the latest
 * getCount call.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnorix.android.phone.provider.entity.TravelEntity;

import java.util.List;

public class FindAdapter extends BaseAdapter {
    List<View> headViewList;
    private int mHeadItemsCount = 0;
    private FindMoreAdapter findMoreAdapter;

    public FindAdapter(Context context,List<View> headViews,List<TravelEntity> products) {
        headViewList=headViews;
        findMoreAdapter=new FindMoreAdapter(products,context);

    }

    /**
     * Passes the flag straight to FindMoreAdapter.
     */
    public void setCancleAnimation(boolean isCancle){
        findMoreAdapter.setCancleAnimation(isCancle);
    }

    @Override
    public int getCount() {
        if (headViewList!=null)
        {
            mHeadItemsCount = headViewList.size();
        }
        return findMoreAdapter.getCount() + mHeadItemsCount ;
    }
    public int getDataCount(){
        return findMoreAdapter.getCount();
    }

    @Override
    public boolean isEmpty() {
        return getDataCount()==0;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return mHeadItemsCount + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=null;
        // With 3 headers, position 2 is the last header and position 4 becomes travel item 1.
        if (position < mHeadItemsCount) {
            view=headViewList.get(position);
        } else if (findMoreAdapter!=null)
        {
            position = position - mHeadItemsCount;
            view=findMoreAdapter.getView(position, convertView, parent);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 headers, positions 0 to 2 get types 0 to 2 and every travel row gets type 3,
        // within getViewTypeCount of 4.
        return position >= mHeadItemsCount ? mHeadItemsCount : position;
    }

    /**
     * Turns a visible range of list positions into travel indices, clamping negatives to 0; e.g.
     * 1..7 with 3 headers becomes 0..4.
     */
    public void pageImageLoad(int start, int end) {
        if (findMoreAdapter!=null){
            start = start - mHeadItemsCount;
            end = end - mHeadItemsCount;
            if (start < 0) {
                start = 0;
            }
            if (end < 0) {
                end = 0;
            }
            findMoreAdapter.pageImageLoad(start, end);
        }
    }

    public void loadAllImage(){
        findMoreAdapter.loadAllImage();
    }
    
    public void addData(List<TravelEntity> loadProducts) {
        findMoreAdapter.addAll(loadProducts);
    }
}
