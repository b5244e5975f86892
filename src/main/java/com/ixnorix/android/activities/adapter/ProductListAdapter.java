/*
 * Puts a list of header views in front of the rows of a ProductSearchAdapter, which it creates
 * itself. Product rows, data updates and image loading are all forwarded to that inner adapter.
 * Positions below the header count return the header views themselves; later positions are shifted
 * down by that count before being passed on. headerCount is refreshed only inside getCount, so the
 * other methods rely on the list calling getCount first.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnorix.android.phone.provider.entity.ProductListEntity.ProductList;

import java.util.List;

import org.json.JSONArray;

public class ProductListAdapter extends BaseAdapter {

    private int headerCount = 0;

    List<View> headerViews;

    private ProductSearchAdapter productAdapter;

    public ProductListAdapter(Context context, List<View> headerViews, List<ProductList> products, String appCache
            , String productType, JSONArray addedProducts) {
        this.headerViews = headerViews;
        productAdapter = new ProductSearchAdapter(products, context, appCache, productType, addedProducts);
    }

    @Override
    public int getCount() {
        if (headerViews != null) {
            headerCount = headerViews.size();
        }
        // With 2 headers and 10 products this returns 12, and positions 2 to 11 map to products 0
        // to 9.
        return headerCount + productAdapter.getCount();
    }

    public int getDataCount(){
        return productAdapter.getCount();
    }

    @Override
    public boolean isEmpty(){
        // Ignores headers, so a list holding only headers still reports itself as empty.
        return getDataCount()==0;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null for every position, headers and products alike.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public int getViewTypeCount() {
        // Each header gets its own view type and all product rows share type headerCount, so a
        // recycled product view is never offered to a header position.
        return headerCount + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (position < headerCount) {
            view = headerViews.get(position);
        } else if (productAdapter != null) {
            view = productAdapter.getView(position - headerCount, convertView, parent);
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
        if (productAdapter != null) {
            start = start - headerCount;
            last = last - headerCount;
            // Positions inside the header area clamp to 0: a visible range of 1 to 5 with 2
            // headers becomes 0 to 3.
            start = start < 0 ? 0 : start;
            last = last < 0 ? 0 : last;
            productAdapter.pageImageLoad(start, last);
        }
    }

    public void loadAllImage(){
        productAdapter.loadAllImage();
    }

    public void addData(List<ProductList> products, JSONArray addedProducts, String productType) {
        productAdapter.addAll(products, addedProducts, productType);
    }

    public void setData(List<ProductList> products, JSONArray addedProducts, String productType) {
        productAdapter.setData(products, addedProducts, productType);
    }
}
