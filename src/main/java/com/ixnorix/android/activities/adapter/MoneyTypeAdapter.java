/*
 * Lists currencies as "name code" rows and shows a check mark on the row whose currency id equals
 * the code given to the constructor. Rows are recycled through a ViewHolder kept in the view's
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

@SuppressLint("InflateParams")
public class MoneyTypeAdapter extends BaseAdapter {
	private List<CurrencyEntity> currencyList;
	private Context mContext;
	private String currentCode;

	public MoneyTypeAdapter(Context context, List<CurrencyEntity> currencyList, String code) {
		this.currencyList = currencyList;
		this.currentCode = code;
		mContext = context;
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
		return getRealCount() > 0 ? currencyList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call and thrown away when a recycled view supplies its
		// own.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.money_type_cell, null);
			holder.checked = convertView.findViewById(R.id.checked);
			holder.moneyType = (TextView) convertView.findViewById(R.id.money_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CurrencyEntity currency = currencyList.get(position);
		holder.moneyType.setText(currency.getName()+" "+currency.getCode());
		// Compares the stored code with the currency's id, not its code; a null code leaves every
		// row unchecked.
		if (currentCode != null && currentCode.equals(currency.getId())) {
			holder.checked.setVisibility(View.VISIBLE);
		} else {
			holder.checked.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		View checked;
		TextView moneyType;
	}
}
