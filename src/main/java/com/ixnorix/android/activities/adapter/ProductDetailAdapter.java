/*
 * Serves a fixed list of prebuilt views as list rows, giving each view its own view type so the
 * list never offers one row's view for another position. The count is taken once in the
 * constructor, so later changes to the list size are not reflected.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ProductDetailAdapter extends BaseAdapter{

    List<View> viewList;
	private int mViewsCount = 0;
    public ProductDetailAdapter(Context context, List<View> mViewList){
        this.viewList = mViewList;
        if(mViewList != null){
        	mViewsCount = mViewList.size();
        }
    }

	@Override
	public int getCount() {
		return mViewsCount;
	}

	@Override
	public boolean isEmpty() {
		return mViewsCount == 0;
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
        // There is one type per view plus one extra type for positions past the end. For example,
        // with 3 views the types are 0, 1, 2 and 3.
        return mViewsCount + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// The supplied convertView is ignored; each position always returns its own prebuilt view.
    	return position < mViewsCount ? viewList.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        return position >= mViewsCount ? mViewsCount : position;
    }
}
