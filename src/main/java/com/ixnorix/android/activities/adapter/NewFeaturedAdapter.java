/*
 * Shows a fixed list of header views ahead of product rows, which it hands off to a
 * NewProductAdapter by shifting each position down by the header count. When an ad entity is
 * given, the constructor and addData append a Products entry that carries it to the end of the
 * product list. mHeadItemsCount is refreshed only in getCount, so getView, getItemViewType,
 * getViewTypeCount and pageImageLoad depend on getCount having run first.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnorix.android.phone.provider.entity.AdpEntity;
import com.ixnorix.android.phone.provider.entity.MainData.Products;

import java.util.List;

public class NewFeaturedAdapter extends BaseAdapter {
	List<View> headViewList;
	private int mHeadItemsCount = 0;
	private NewProductAdapter productAdapter;

	public NewFeaturedAdapter(Context context, List<View> headViewList, List<Products> products,
			AdpEntity adpEntity) {
		this.headViewList = headViewList;
		if (adpEntity != null) {
			Products p = new Products();
			p.setAdpEntity(adpEntity);
			// This changes the caller's products list in place.
			products.add(p);
		}
		productAdapter = new NewProductAdapter(products, context, adpEntity);
	}

	@Override
	public int getCount() {
		if (headViewList != null) {
			mHeadItemsCount = headViewList.size();
		}
		return mHeadItemsCount + productAdapter.getCount();
	}

	public int getDataCount() {
		return productAdapter.getCount();
	}

	@Override
	public boolean isEmpty() {
		// Headers are ignored here, so a list with headers but no products counts as empty.
		return getDataCount() == 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Each header gets its own view type, and all product rows share one type numbered
		// mHeadItemsCount. Example: with 2 headers, types 0 and 1 are headers, 2 is products, and
		// the count is 3.
		return 1 + mHeadItemsCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		if (position < mHeadItemsCount) {
			rowView = headViewList.get(position);
		} else if (productAdapter != null) {
			// Example: with 2 headers, list position 5 becomes product position 3.
			position = position - mHeadItemsCount;
			// The recycled view passed here can only be a product row, because headers use
			// different view types.
			rowView = productAdapter.getView(position, convertView, parent);
		}
		return rowView;
	}

	@Override
	public int getItemViewType(int position) {
		return position >= mHeadItemsCount ? mHeadItemsCount : position;
	}

	public void pageImageLoad(int start, int end) {
		if (productAdapter != null) {
			// Shifts the visible range to product positions and clamps it at 0. Example: with 2
			// headers, start 1 and end 6 become 0 and 4.
			start = start - mHeadItemsCount;
			end = end - mHeadItemsCount;

			if (start < 0)
				start = 0;
			if (end < 0)
				end = 0;

			productAdapter.pageImageLoad(start, end);
		}
	}

	public void loadAllImage() {
		productAdapter.loadAllImage();
	}

	public void addData(List<Products> loadProducts, AdpEntity adpEntity) {
		// A Products entry is made even when adpEntity is null, but it is added only when
		// adpEntity is non-null; addAll receives adpEntity either way.
		Products p = new Products();
		p.setAdpEntity(adpEntity);
		if (adpEntity != null) {
			loadProducts.add(p);
		}

		productAdapter.addAll(loadProducts, adpEntity);
	}
}
