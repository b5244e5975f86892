/*
 * Builds a city picker made of a row of region tabs, a list, and a letter strip for jumping
 * through the list. setData(position) loads one region's hot cities and all cities from
 * AppDataCache.regions, flattens the groups through getCityModel into header and city rows, and
 * refreshes the list. GroupedListAdapter puts the currentCityView and hotCitiesView rows first and
 * hands every later row to CityListAdapter. The letter strip scrolls the list through
 * cityIndexMap, shifted past those fixed rows. A floating overlay TextView shows the touched
 * letter and is hidden after a short delay; it is added to the window manager when the view
 * attaches and removed when it detaches.
 */
package com.ixnorix.android.activities.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.AllCitiesEntity;
import com.ixnorix.android.phone.provider.entity.BaseEntity;
import com.ixnorix.android.phone.provider.entity.CityEntity;
import com.ixnorix.android.phone.provider.entity.HotCitiesEntity;
import com.ixnorix.android.phone.provider.entity.RegionEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这是带有ABCD查找条以及城市的listview的一个整体的View
 */
@SuppressLint("InflateParams")
public class LocationAndSelectView extends RelativeLayout {

	private Context context;
	private ListView cityListView;
	private MyLetterListView letterListView;
	private WindowManager windowManager;
	private HideOverlayTask hideOverlayTask;
	private TextView overlayText;
	// 用于延迟隐藏字母提示
	private Handler handler;
	/**
	 * lastSelectedIndex stays -1 until the first setData call, so setData knows there is no
	 * earlier tab to recolor; currentIndex keeps the last position passed to setData.
	 */
	int lastSelectedIndex = -1, currentIndex = 0; // 用来记录上次选项和当前选择项
	LocationListener2 locationListener;
	private LocationHotView hotCitiesView;
	private TextView currentCityTextView;
	/**
	 * These are the fixed rows at the top of the list, currentCityView then hotCitiesView; their
	 * count is the offset between a cityModels index and a list position.
	 */
	private List<View> views;
	private List<CityModel> cityModels;
	private List<RegionEntity> regions;
	private HotCitiesEntity hotCities;
	private List<AllCitiesEntity> allCities;
	private List<TextView> regionNameViews;// 区域Tab的名称
	/**
	 * Maps each group key to the index of its header row in cityModels; if a key repeats, only the
	 * last group's index is kept.
	 */
	private Map<String, Integer> cityIndexMap;

	public LocationListener2 getLocationListener() {
		return locationListener;
	}

	/**
	 * Hands the same listener to both child views, which already exist because the constructor
	 * runs init first.
	 */
	public void setLocationListener(LocationListener2 locationListener) {
		this.locationListener = locationListener;
		currentCityView.setLocationListener(locationListener);
		hotCitiesView.setLocationListener(locationListener);
	}

	public LocationAndSelectView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private LocationCityView currentCityView;

	/**
	 * Builds one tab per entry of AppDataCache.regions, each with weight 1 so the tabs share the
	 * row evenly. The overlay window is added here, during construction. No list adapter is set;
	 * the first setData call creates it.
	 */
	private void init() {
		regions = AppDataCache.regions;

		cityModels = new ArrayList<CityModel>();
		cityIndexMap = new HashMap<String, Integer>();

		handler = new LocationHandler(this);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(lp);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.location_select_view, this, true);

		initOverlay();
		regionLayout = (LinearLayout) findViewById(R.id.regon_layout);
		int count = regions.size();
		regionNameViews = new ArrayList<TextView>();
		for (int i = 0; i < count; i++) {
			View regionTabView = inflater.inflate(R.layout.location_tab, null);
			TextView regionNameView = (TextView) regionTabView.findViewById(R.id.regon_name);
			LinearLayout.LayoutParams params =
					new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
			regionNameView.setText(regions.get(i).getName());
			regionNameViews.add(regionNameView);
			regionLayout.addView(regionTabView, params);
			// Only the last tab loses its divider line.
			if (i == count - 1) {
				regionTabView.findViewById(R.id.line).setVisibility(View.GONE);
			}
			regionTabView.setOnClickListener(new LocationTabClickListener(this, i));
		}

		currentCityView = new LocationCityView(context);
		hotCitiesView = new LocationHotView(context);

		views = new ArrayList<View>();
		views.add(currentCityView);
		views.add(hotCitiesView);

		letterListView = (MyLetterListView) view.findViewById(R.id.cityLetterListView);
		letterListView.setOnTouchingLetterChangedListener(new LetterChangedListener());

		cityListView = (ListView) view.findViewById(R.id.location_listview);
	}

	/**
	 * Turns the groups into one flat row list, where each group gives a type-0 header row carrying
	 * the key, followed by one type-1 row per city. For example, group A with two cities and group
	 * B with one give rows A(0), A-city(1), A-city(2), B(3), B-city(4), and the map becomes A→0,
	 * B→3. An empty list leaves both collections empty.
	 */
	public void getCityModel(List<AllCitiesEntity> cities) {
		cityModels.clear();
		cityIndexMap.clear();
		int groupCount = cities.size();
		int misOffset = 0;
		for (int i = 0; i < groupCount; i++) {
			AllCitiesEntity group = cities.get(i);
			int cityCount = group.getCities().size();
			CityModel firstCity = new CityModel();
			firstCity.setKey(group.getGroupKey());
			firstCity.setType(0);
			cityModels.add(firstCity);
			// misOffset counts the rows added so far, so at this point it is the index the header
			// was just given.
			cityIndexMap.put(group.getGroupKey(), misOffset);
			misOffset++;
			for (int j = 0; j < cityCount; j++) {
				CityEntity city = group.getCities().get(j);
				CityModel model = new CityModel();
				model.setKey(group.getGroupKey());
				model.setType(1);
				model.setCityId(city.getCityId());
				model.setCountryId(city.getCountryId());
				model.setCityName(city.getCityName());
				model.setRegionId(city.getRegionId());
				cityModels.add(model);
				misOffset++;
			}
		}
	}

	private LinearLayout regionLayout;

	/**
	 * Does nothing when the position equals the current tab, so tapping the selected tab again
	 * does not rebuild the list. A position outside regions makes regions.get throw. The old tab
	 * is recolored to normal before the new tab turns selected, and lastSelectedIndex is updated
	 * last.
	 */
	public void setData(int position) {
		if (lastSelectedIndex != position) {
			currentIndex = position;
			hotCities = regions.get(position).getHotCities();
			allCities = regions.get(position).getAllCities();
			getCityModel(allCities);
			hotCitiesView.setData(hotCities);
			int selectedColor = this.getResources().getColor(R.color.location_tab_text_selected_color);
			int normalColor = this.getResources().getColor(R.color.location_tab_text_normal_color);
			if (lastSelectedIndex != -1) {
				regionNameViews.get(lastSelectedIndex).setTextColor(normalColor);
			}
			regionNameViews.get(position).setTextColor(selectedColor);
			// The adapters read cityModels directly, so after the first creation a refill only
			// needs notifyDataSetChanged.
			if (cityAdapter == null) {
				cityAdapter = new GroupedListAdapter();
				cityListView.setAdapter(cityAdapter);
			} else {
				cityAdapter.notifyDataSetChanged();
			}
			lastSelectedIndex = position;
		}
	}

	/**
	 * The overlay is its own application window, flagged not focusable and not touchable. It
	 * floats over the screen without taking input, and stays invisible until a letter is touched.
	 */
	private void initOverlay() {
		overlayText = (TextView) LayoutInflater.from(context).inflate(R.layout.overlay, null);
		overlayText.setVisibility(View.INVISIBLE);
		int width = WindowManager.LayoutParams.WRAP_CONTENT;
		int height = WindowManager.LayoutParams.WRAP_CONTENT;
		WindowManager.LayoutParams lp =
				new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION,
						(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE),
						PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) context.getSystemService("window");
		windowManager.addView(overlayText, lp);

		hideOverlayTask = new HideOverlayTask();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The overlay was first added during construction; this re-adds it only after
		// onDetachedFromWindow has removed it, reusing the params the view still carries.
		if (overlayText.getParent() == null) {
			windowManager.addView(overlayText, overlayText.getLayoutParams());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the overlay window before the detach completes, so the separate window is not
		// left behind on screen.
		if (overlayText.getParent() != null) {
			windowManager.removeViewImmediate(overlayText);
		}
		super.onDetachedFromWindow();
	}

	private GroupedListAdapter cityAdapter;

	/**
	 * 索引字母坐标变化监听器
	 * 
	 */
	private class LetterChangedListener implements MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(boolean isTouching, final String s) {
			// While a finger is on the strip, the list jumps to the touched letter's header, the
			// letter is shown, and any pending hide is cancelled. Letters with no group still show
			// in the overlay but do not move the list.
			if (isTouching) {
				if (cityIndexMap != null && cityIndexMap.containsKey(s)) {
					int position = cityIndexMap.get(s);
					// Header indexes count only cityModels, so the fixed rows are added; with two
					// fixed rows, header B at index 3 becomes list position 5.
					cityListView.setSelection(position + views.size());
				}
				overlayText.setText(s);
				overlayText.setVisibility(View.VISIBLE);
				handler.removeCallbacks(hideOverlayTask);
			} else {
				// On release, the overlay is hidden 100 ms later, unless another touch cancels the
				// hide first.
				handler.postDelayed(hideOverlayTask, 100);
			}
		}
	}

	public class GroupedListAdapter extends BaseAdapter {
		@Override
		public int getCount() {

			// sectionCount and cityCount are refreshed only here, and getViewTypeCount,
			// getItemViewType and getView read the values from the last call.
			sectionCount = views == null ? 0 : views.size();
			cityCount = cityModels == null ? 0 : cityModels.size();
			return sectionCount + cityCount;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		int sectionCount = 0, cityCount = 0;
		private CityListAdapter cityItemAdapter = new CityListAdapter();

		@Override
		public int getViewTypeCount() {
			// Each fixed row gets its own view type, and all city rows share one extra type, so
			// recycled views are never passed between them.
			return sectionCount + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// With two fixed rows, positions 0 and 1 get types 0 and 1, and every position from 2
			// on gets type 2.
			return position >= sectionCount ? sectionCount : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			int type = getItemViewType(position);

			View view = null;
			if (type == sectionCount) {
				if (cityItemAdapter != null) {
					// Shifts past the fixed rows; with two of them, list position 5 maps to city
					// row 3.
					int cityPosition = position - sectionCount;
					convertView = cityItemAdapter.getView(cityPosition, convertView, parent);
					view = convertView;
				}
			} else {
				// Fixed rows always return the same view objects and ignore convertView.
				view = views.get(position);
			}
			return view;
		}
	}

	private class HideOverlayTask implements Runnable {
		@Override
		public void run() {
			overlayText.setVisibility(View.GONE);
		}
	}

	public interface LocationListener2 {
		void selectedItem(CityEntity cityModel);
	}

	/**
	 * One row of the flattened list; type 0 is a group header carrying only key, and type 1 is a
	 * city with its ids and name.
	 */
	public class CityModel extends BaseEntity {
		private static final long serialVersionUID = 2733127098467397639L;
		private int cityId;
		private int countryId;
		private int regionId;
		private String cityName;
		private String key;
		private int type;// 0是cityAlph,1是city

		public int getCityId() {
			return cityId;
		}

		public void setCityId(int cityId) {
			this.cityId = cityId;
		}

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public int getCountryId() {
			return countryId;
		}

		public void setCountryId(int countryId) {
			this.countryId = countryId;
		}

		public int getRegionId() {
			return regionId;
		}

		public void setRegionId(int regionId) {
			this.regionId = regionId;
		}
	}

	public class CityViewHolder {
		public TextView cityNameView;
		public TextView zimuView;
		public RelativeLayout cityNameLayout;
		public View divideView;
		public LinearLayout zimuLayout;
	}

	public class CityListAdapter extends BaseAdapter {
		final LocationAndSelectView this$0 = LocationAndSelectView.this;

		@Override
		public int getCount() {
			return cityModels == null ? 0 : cityModels.size();
		}

		@Override
		public Object getItem(int position) {
			return cityModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are reused through the CityViewHolder stored as the tag, so findViewById runs
			// only when a row is first inflated.
			CityViewHolder holder;
			CityModel model = cityModels.get(position);
			if (convertView == null) {
				holder = new CityViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.all_city_item, null);
				holder.cityNameView = (TextView) convertView.findViewById(R.id.city_name);
				holder.zimuView = (TextView) convertView.findViewById(R.id.city_zimu);
				holder.divideView = convertView.findViewById(R.id.city_name_divide);
				holder.zimuLayout = (LinearLayout) convertView.findViewById(R.id.city_zimu_layout);
				holder.cityNameLayout = (RelativeLayout) convertView.findViewById(R.id.city_name_layout);
				convertView.setTag(holder);
			} else {
				holder = (CityViewHolder) convertView.getTag();
			}
			// A recycled row may have been either kind, so both branches set the visibility of
			// both layouts.
			if (model.getType() == 0) {
				holder.zimuView.setText(model.getKey());
				holder.zimuLayout.setVisibility(View.VISIBLE);
				holder.cityNameLayout.setVisibility(View.GONE);
			} else {
				holder.cityNameView.setText(model.getCityName());
				holder.zimuLayout.setVisibility(View.GONE);
				holder.cityNameLayout.setVisibility(View.VISIBLE);
				// A fresh click listener is attached on every bind, so the handler always gets the
				// model currently shown in the row.
				holder.cityNameView.setOnClickListener(new LocationCityClickListener(this, model));
			}
			return convertView;
		}
	}
}
