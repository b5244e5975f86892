/*
 * Puts a list of header views above product rows that ProductAdapter builds, mapping each position
 * past the headers to a product index. Each header's view type equals its index and all products
 * share the next type, so a recycled product view is never passed in for a header. getView,
 * getItemViewType and pageImageLoad read the header count saved by the last getCount call.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnorix.android.phone.provider.entity.ProductEntity;

import java.util.List;

public class FeaturedAdapter extends BaseAdapter {
    List<View> headViewList;
    private int mHeadItemsCount = 0;
    private ProductAdapter productAdapter;

    public FeaturedAdapter(Context context,List<View> headViews,List<ProductEntity> products) {
        headViewList=headViews;
        productAdapter=new ProductAdapter(products,context);

    }

    @Override
    public int getCount() {
        if (headViewList!=null)
        {
            mHeadItemsCount = headViewList.size();
        }
        return productAdapter.getCount() + mHeadItemsCount ;
    }
    public int getDataCount(){
        return productAdapter.getCount();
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
        // With 2 headers, position 1 is the second header and position 5 becomes product 3.
        if (position < mHeadItemsCount) {
            view=headViewList.get(position);
        } else if (productAdapter!=null)
        {
            position = position - mHeadItemsCount;
            view=productAdapter.getView(position, convertView, parent);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, positions 0 and 1 get types 0 and 1 and every product gets type 2,
        // within getViewTypeCount of 3.
        return position >= mHeadItemsCount ? mHeadItemsCount : position;
    }

    /**
     * Shifts a visible range of list positions to product indices and clamps negatives to 0; e.g.
     * 0..6 with 2 headers becomes 0..4.
     */
    public void pageImageLoad(int start, int end) {
        if (productAdapter!=null){
            start = start - mHeadItemsCount;
            end = end - mHeadItemsCount;
            if (start < 0) {
                start = 0;
            }
            if (end < 0) {
                end = 0;
            }
            productAdapter.pageImageLoad(start, end);
        }
    }

    public void loadAllImage(){
    	productAdapter.loadAllImage();
    }
    
    public void addData(List<ProductEntity> loadProducts) {
    	productAdapter.addAll(loadProducts);
    }
}
