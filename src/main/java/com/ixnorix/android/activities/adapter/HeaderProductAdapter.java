/*
 * Puts a fixed list of header views in front of a ProductGridAdapter in one list. Positions below
 * the header count return the header view itself, and later positions are shifted down and handed
 * to the grid adapter. headerCount is refreshed only inside getCount, so getView, getItemViewType
 * and pageImageLoad rely on getCount having run first, as list views do before binding rows.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnorix.android.phone.provider.entity.MainData.Products;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;

import java.util.List;

public class HeaderProductAdapter extends BaseAdapter {
	List<View> headerViews;
	private int headerCount = 0;
	private ProductGridAdapter dataAdapter;

	public HeaderProductAdapter(Context context, List<View> headerViews,
                                List<Products> products, Banner banner) {
		super();

		this.headerViews = headerViews;
		// A banner becomes an extra Products entry appended to the caller's list, and the grid
		// adapter later shows that entry as a banner slot.
		if (banner != null) {
			Products table = new Products();
			table.setAdpEntity(banner);
			products.add(table);
		}
		dataAdapter = new ProductGridAdapter(products, context, banner);

	}

	@Override
	public int getCount() {
		if (headerViews != null) {
			this.headerCount = headerViews.size();
		}
		return dataAdapter.getCount() + this.headerCount;
	}

	public int getDataCount() {
		return dataAdapter.getCount();
	}

	@Override
	public boolean isEmpty() {
		return getDataCount() == 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
		/*
		 * important! never use getItem()
		 */
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Each header has its own view type, and all product rows share one more.
		return headerCount + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (position < this.headerCount) {
			return headerViews.get(position);
		} else if (dataAdapter != null) {
			return dataAdapter.getView(position - this.headerCount,
					convertView, parent);
		}
		return null;
	}

	@Override
	public int getItemViewType(int position) {
		// With 2 headers, positions 0 and 1 get types 0 and 1, and every product row gets type 2.
		return (position >= headerCount) ? headerCount : position;
	}

	public void pageImageLoad(int firstVisible, int lastVisible) {

		if (dataAdapter != null) {
			int first = firstVisible - headerCount;
			int last = lastVisible - headerCount;

			// Visible list indexes are converted to grid rows and clamped at 0, e.g. firstVisible
			// 1 with 2 headers becomes row 0.
			int _f = (first < 0) ? 0 : first;
			int _l = (last < 0) ? 0 : last;
			dataAdapter.pageImageLoad(_f, _l);
		}

	}

	public void addData(List<Products> data, Banner banner) {
		// The entry is built on every call but appended only when a banner is given.
		Products table = new Products();
		table.setAdpEntity(banner);
		if (banner != null) {
			data.add(table);

		}

		dataAdapter.addAll(data, banner);
	}

}
