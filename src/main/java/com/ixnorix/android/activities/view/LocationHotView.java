/*
 * Shows a label and a three-column grid of city names, taken from a HotCitiesEntity passed to
 * setData. The constructor inflates the layout and finds its views, so setData can be called at
 * any time after that. The adapter reads the shared cities field on every call, so setData only
 * has to swap the list and refresh. Tapping a city name hands that CityEntity to the listener, if
 * one is set.
 */
package com.ixnorix.android.activities.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.CityEntity;
import com.ixnorix.android.phone.provider.entity.HotCitiesEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

@SuppressLint("InflateParams")
public class LocationHotView extends FrameLayout {

	private TextView hotLable;
	private ShowAllGridView hotGridView;
	/**
	 * Shared with HotAdapter, which reads it directly; while it is null the grid shows no rows.
	 */
	private List<CityEntity> cities;
	private HotAdapter adapter;
	private Context mContext;
	private LocationAndSelectView.LocationListener2 locationListener;

	public LocationHotView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * hotCities must not be null. The first call creates and attaches the adapter. Later calls
	 * only notify it, since it already reads the new list through the field.
	 */
	public void setData(HotCitiesEntity hotCities) {
		cities = hotCities.getCities();
		hotLable.setText(hotCities.getLabelName());
		if (adapter == null) {
			adapter = new HotAdapter();
			hotGridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void init() {
		LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			// Inflating with a null parent and then calling addView means the XML root's layout_
			// attributes are dropped. FrameLayout's default match_parent params apply instead.
			View view = factory.inflate(R.layout.location_hot, null);
			addView(view);
			hotGridView = (ShowAllGridView) findViewById(R.id.hot_list);
			hotLable = (TextView) findViewById(R.id.hot_lable);
			// Spacing is in pixels, so the gap between the three columns does not scale with
			// screen density.
			hotGridView.setNumColumns(3);
			hotGridView.setHorizontalSpacing(40);
			hotGridView.setSelector(R.color.transparent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class HotAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cities == null ? 0 : cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities == null ? null : cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Final so each click listener keeps the city of the row it was bound with.
			final CityEntity city;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.location_hot_child, null);
				holder.title = (TextView) convertView.findViewById(R.id.hot_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			city = cities.get(position);
			holder.title.setText(city.getCityName());
			// A new listener is set on every bind, so a recycled TextView never reports the city
			// it showed before.
			holder.title.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// The listener is read at click time, so setting it after rows are bound still
					// takes effect.
					if (locationListener != null)
						locationListener.selectedItem(city);
				}
			});
			return convertView;
		}
	}

	public class ViewHolder {
		public TextView title;
	}

	public LocationAndSelectView.LocationListener2 getLocationListener() {
		return locationListener;
	}

	public void setLocationListener(LocationAndSelectView.LocationListener2 locationListener) {
		this.locationListener = locationListener;
	}
}
