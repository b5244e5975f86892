/*
 * Shows a list of airports, with each row giving the airport's name and its Chinese name from an
 * inflated item layout. Rows are recycled: the views found in a row are kept in a view holder
 * stored in the row's tag. addData appends to the same list that the adapter reads from.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.AirPortEntity;

import java.util.List;

public class AirportAdapter extends BaseAdapter {

	private Context context;
	private List<AirPortEntity> airports;

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view asks for no items or views.
		return airports == null ? 0 : airports.size();
	}

	public AirportAdapter(Context context, List<AirPortEntity> languages) {
		this.context = context;
		this.airports = languages;
	}

	@Override
	public Object getItem(int arg0) {
		return airports.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup arg2) {

		final AirPortEntity ap = airports.get(position);

		final AirportViewHolder holder;

		// A new row is inflated and its two text views are looked up once. A recycled row gets the
		// same holder back from its tag, so findViewById is not repeated on every bind.
		if (converView == null) {
			holder = new AirportViewHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.search_airport_item_layout, null);
			holder.cityName = (TextView) converView.findViewById(R.id.city_name);
			holder.nameZh = (TextView) converView.findViewById(R.id.name_zh);
			converView.setTag(holder);
		} else {
			holder = (AirportViewHolder) converView.getTag();
		}

		holder.cityName.setText(ap.getName());
		holder.nameZh.setText(ap.getNameZh());
		
		return converView;
	}

	public class AirportViewHolder {
		public TextView cityName;
		public TextView nameZh;
	}

	/**
	 * Appends into the list given to the constructor, so that list has to be non-null and
	 * modifiable. The adapter does not notify the list view here.
	 */
	public void addData(List<AirPortEntity> airPortEntities) {
		this.airports.addAll(airPortEntities);
	}

}
