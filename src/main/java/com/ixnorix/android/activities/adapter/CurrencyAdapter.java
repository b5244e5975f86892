/*
 * Lists currency entities as rows showing name and code, with a check mark on the row whose id
 * matches the id given at construction. Count, emptiness and getItem all go through getRealCount,
 * which treats a null list as empty. getView reuses a recycled row through the holder kept in its
 * tag.
 */
package com.ixnorix.android.activities.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.CurrencyEntity;

import java.util.List;

/**
 * 货币类型
 */
@SuppressLint("InflateParams")
public class CurrencyAdapter extends BaseAdapter {

	private List<CurrencyEntity> currencyList;
	private String selectedCurrencyId;
	private Context context;

	public CurrencyAdapter(Context context, List<CurrencyEntity> currencyList,
                           String selectedCurrencyId) {
		super();
		this.currencyList = currencyList;
		this.selectedCurrencyId = selectedCurrencyId;
		this.context = context;
	}

	@Override
	public boolean isEmpty() {
		return getRealCount() == 0;
	}

	public int getRealCount() {
		return currencyList != null ? currencyList.size() : 0;
	}

	@Override
	public int getCount() {
		return getRealCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is empty or null; otherwise the position is passed
		// straight to the list.
		return getRealCount() > 0 ? currencyList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class CurrencyViewHolder {
		TextView nameView;
		View checkedView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// On the recycled-view path this new holder is replaced by the one stored in the view's
		// tag.
		CurrencyViewHolder holder = new CurrencyViewHolder();

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.money_type_cell, null);
			holder.checkedView = convertView.findViewById(R.id.checked);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.money_type);

			convertView.setTag(holder);
		} else {
			holder = (CurrencyViewHolder) convertView.getTag();
		}

		CurrencyEntity entity = currencyList.get(position);

		// Name and code are joined by one space, e.g. name Euro with code EUR shows as "Euro EUR".
		holder.nameView.setText(entity.getName() + " " + entity.getCode());

		// Ids are compared with equals; when no currency was selected (null), every row hides its
		// check mark.
		if (selectedCurrencyId != null
				&& selectedCurrencyId.equals(entity.getId())) {
			holder.checkedView.setVisibility(View.VISIBLE);
		} else {
			holder.checkedView.setVisibility(View.GONE);
		}

		return convertView;
	}

}
