/*
 * Shows a list of airports for the user to pick from, in two modes. In the browse mode, plates
 * (tabs) hold cities that hold airports. The plates come from AppDataCache or are fetched once by
 * LoadFeaturedContentTask. The selected plate is flattened into city header rows and airport rows,
 * with a letter bar that jumps to cities. In the search mode, typing in the search box starts
 * LoadSearchListTask after a pause. Search results are paged by page/limit, and scrolling to the
 * footer loads the next page. Both tasks share the cmd and isLoading fields. A pick is handed to
 * the static ItemSelectedListener, and then the activity finishes.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorix.android.activities.adapter.AirportAdapter;
import com.ixnorix.android.activities.adapter.AirportListAdapter;
import com.ixnorix.android.activities.adapter.AirportTabAdapter;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.ListFooterView;
import com.ixnorix.android.activities.view.MyHorizontalTab;
import com.ixnorix.android.activities.view.MyHorizontalTab.OnTabClickListener;
import com.ixnorix.android.activities.view.MyLetterListView;
import com.ixnorix.android.activities.view.MyLetterListView.OnTouchingLetterChangedListener;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.TravelDataProvider;
import com.ixnorix.android.phone.provider.entity.AirPortEntity;
import com.ixnorix.android.phone.provider.entity.AirportModelEntity;
import com.ixnorix.android.phone.provider.entity.CityWithAirPortEntity;
import com.ixnorix.android.phone.provider.entity.PlateWithCityAirPortEntity;
import com.ixnorix.android.phone.provider.result.AirPortListDataResult;
import com.ixnorix.android.phone.provider.result.AirportSearchListDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.PinyinHelper;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.common.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@Deprecated
public class AirportActivity extends BaseFragmentActivity {

	/**
	 * Plates, each holding cities with their airports. Taken from AppDataCache or replaced on the
	 * background thread by LoadFeaturedContentTask, then sorted and cached again in updateForInit.
	 */
	public List<PlateWithCityAirPortEntity> airPortList;
	/**
	 * Holds INIT_STRING or LOAD_STRING. It is shared by both tasks: set by runSearchAsyncTask and
	 * again in doInBackground, then read in onPostExecute to choose how the result is applied.
	 */
	private String cmd = "";
	private HeaderView headerView;
	private ListFooterView loadingView;

	View errorRefresh, pageLoading;
	private MyLetterListView letterListView;
	private ListView listView;
	private TextView overlay;

	Context mContext;

	/**
	 * Flat rows for the selected plate: type 0 is a city header and type 1 is an airport. It is
	 * rebuilt in place by ChangeDataToModel, so airportAdapter, built once over this same list,
	 * only needs notifyDataSetChanged.
	 */
	private List<AirportModelEntity> airportModelList = new ArrayList<AirportModelEntity>();
	/**
	 * Maps an uppercase first pinyin letter to the row position of the first city starting with
	 * it. As a TreeMap, its keys iterate in sorted order for the letter bar.
	 */
	private Map<String, Integer> cityKeyMap = new TreeMap<String, Integer>();
	private View refreshButton;

	private MyHorizontalTab tabView;

	/**
	 * Replaced by the plate count in updateForInit, so every plate tab fits on one screen.
	 */
	private int tabShowCountPerScreen = 4;

	private WindowManager windowManager;
	private OverlayThread overlayThread;
	AirportListAdapter airportAdapter;
	private AirportTabAdapter tabAdapter;
	int selectTabPos = 0;

	/**
	 * Static, so a caller can register it through setItemSelectedListener before starting the
	 * activity. While it is null, taps on rows do nothing.
	 */
	static ItemSelectedListener itemSelectedListener;

	EditText searchEditTextView;
	View cancleBtn;
	String keyword;
	ListView searchListView;
	AirportAdapter searchAdapter;
	View noDataView;
	private View refreshButton2;
	private TextView refreshHint2;
	private List<AirPortEntity> searchAirPortList;
	/**
	 * Number of search pages already loaded. Reset to 0 by an init search and incremented after
	 * each successful search.
	 */
	private int page = 0;
	private int limit = 30;
	/**
	 * Set once the server reports no more results. This stops onScrollStateIdle from requesting
	 * further pages.
	 */
	private boolean isFinish = false;
	private final String INIT_STRING = "init";
	private final String LOAD_STRING = "load";
	View errorRefresh2;
	View pageLoading2;
	private AirportSearchListDataResult searchResult;
	/**
	 * Shared by both tasks. While either one runs, LoadFeaturedContentTask cancels itself, a
	 * search page load is dropped, and idle scrolling loads nothing.
	 */
	private boolean isLoading = false;
	/**
	 * Most recently started search task, cancelled when a newer init search starts or the text is
	 * cleared.
	 */
	LoadSearchListTask lastLoadSearchListTask;
	/**
	 * Used only to post and remove the delayed OverlayThread that hides the letter overlay.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void destroyActivityImpl() {
		// The overlay was added straight to the WindowManager in initOverlay rather than to the
		// layout, so it has to be removed here explicitly.
		windowManager.removeView(overlay);
	}

	@Override
	protected void createActivityImpl() {
		setContentView(R.layout.airport_activity_layout);
		mContext = this;
		initUI();
		setListener();
		// Order matters: initUI finds the views and creates the overlay, setListener attaches
		// handlers to those views, and initData may start a load that updates them.
		initData();
	}

	private void initUI() {
		headerView = (HeaderView) findViewById(R.id.header_view);
		tabView = (MyHorizontalTab) findViewById(R.id.regon_layout);

		errorRefresh = findViewById(R.id.refresh_page);
		refreshButton = errorRefresh.findViewById(R.id.refresh);

		pageLoading = findViewById(R.id.page_loading);
		listView = (ListView) findViewById(R.id.airport_listview);
		searchEditTextView = (EditText) findViewById(R.id.search_view);
		searchListView = (ListView) findViewById(R.id.search_listview);
		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		errorRefresh2 = findViewById(R.id.refresh_page2);
		refreshButton2 = errorRefresh2.findViewById(R.id.refresh);
		pageLoading2 = findViewById(R.id.page_loading2);
		refreshHint2 = (TextView)errorRefresh2.findViewById(R.id.hint);
		cancleBtn = findViewById(R.id.cancle);
		noDataView = findViewById(R.id.no_data_view);

		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		initOverlay();

		initLoadingView(mContext);
		// Prevents adding the footer twice. runSearchAsyncTask re-adds it after
		// updateUiAfterSearch removes it at the end of a result set.
		if (searchListView.getFooterViewsCount() == 0) {
			searchListView.addFooterView(loadingView);
		}
		searchListView.setFadingEdgeLength(0);
		searchListView.setOnScrollListener(new ScrollRefreshListener());
		cancleBtn.setVisibility(View.GONE);
	}

	private void initLoadingView(Context context) {
		if (loadingView == null) {
			loadingView = new ListFooterView((Activity) context);
		}
	}

	class ScrollRefreshListener implements OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// The next search page is requested only when scrolling stops, not on every scroll
			// callback.
			case OnScrollListener.SCROLL_STATE_IDLE:
				onScrollStateIdle();
				break;
			default:
				break;
			}
		}
	}

	private void setListener() {
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					InputMethodManager inputMethodManager = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Returning false lets the list still scroll and handle clicks.
					inputMethodManager.hideSoftInputFromWindow(v
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
		searchListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					InputMethodManager inputMethodManager = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(v
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});

		tabView.setOnItemClickListener(new OnTabClickListener() {

			@Override
			public void onClick(View v, int pos) {
				// Tapping the tab that is already selected does nothing.
				if (pos != selectTabPos)
					doWhenChangeTab(pos);
			}
		});
		headerView.setHeaderGoBackClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				errorRefresh.setVisibility(View.GONE);
				// Retries the whole plate fetch after a failure.
				new LoadFeaturedContentTask().execute(INIT_STRING);
			}

		});
		refreshButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				errorRefresh2.setVisibility(View.GONE);
				runSearchAsyncTask(INIT_STRING);
			}

		});
		searchEditTextView.addTextChangedListener((new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				keyword = s.toString();
				if (!TextUtils.isEmpty(keyword)) {
					cancleBtn.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.VISIBLE);
					errorRefresh2.setVisibility(View.GONE);
					noDataView.setVisibility(View.GONE);
					cancleBtn.setVisibility(View.VISIBLE);
					// Each keystroke records its time and schedules a check 500 ms later. Only the
					// check belonging to the latest keystroke passes. For keys at t=0 and t=300,
					// the check at t=500 sees 200 ms elapsed and skips, while the check at t=800
					// sees 500 ms and searches.
					searchTime = System.currentTimeMillis();
					// search only once typing has paused for 500 ms
					AppGlobals.getMainHandler().postDelayed(new Runnable() {

						@Override
						public void run() {
							if (System.currentTimeMillis() - searchTime >= 500L
									&& !StringUtils.isEmpty(keyword)) {
								runSearchAsyncTask(INIT_STRING);
							}
						}
					}, 500L);
				} else {
					searchListView.setVisibility(View.GONE);
					cancleBtn.setVisibility(View.GONE);
					noDataView.setVisibility(View.GONE);
					errorRefresh2.setVisibility(View.GONE);
					// Clearing the text stops any search still in flight, so stale results cannot
					// reappear.
					if(lastLoadSearchListTask!=null){
						lastLoadSearchListTask.cancel(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		}));
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Setting empty text triggers the else branch of onTextChanged above, which hides
				// the results and cancels the running search.
				searchEditTextView.setText("");
				InputMethodManager inputMethodManager = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				if (itemSelectedListener != null) {
					AirportModelEntity model = (AirportModelEntity) airportAdapter
							.getItem(position);
					// Only airport rows (type 1) can be picked. Taps on city header rows (type 0)
					// are ignored.
					if (model.getType() == 1) {
						AirPortEntity airPortEntity = model.getAirPort();
						itemSelectedListener.onItemSelected(airPortEntity);
						finish();
					}
				}
			}
		});
		searchListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				if (itemSelectedListener != null) {
					AirPortEntity airPortEntity = (AirPortEntity) searchAdapter
							.getItem(position);
					itemSelectedListener.onItemSelected(airPortEntity);
					finish();
				}
			}
		});
	}

	private void initData() {
		String title = getIntent().getStringExtra("title");
		if (StringUtils.isEmpty(title)) {
			// Fixed default title used when the caller passes no title or an empty one.
			title = "机场";
		}
		headerView.initForAirPort(title);
		airPortList = AppDataCache.plateCityAirPorts;
		// Fetches from the server only when no plates are cached. Otherwise it builds the list
		// straight from the cache.
		if (airPortList == null || airPortList.size() == 0) {
			LoadFeaturedContentTask loadFeaturedContentTask = new LoadFeaturedContentTask();
			loadFeaturedContentTask.execute(new String[] { INIT_STRING });
		} else {
			updateForInit();
		}
	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	protected class LoadSearchListTask extends IxnorixAsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// cmd here was set by runSearchAsyncTask before execute. While another load runs, a
			// next-page request is dropped. An init request replaces the running search by
			// cancelling it, or cancels itself if no earlier search task is recorded.
			if(isLoading){
				if(!INIT_STRING.equals(cmd)){
					cancel(true);
					return;
				}
				if(lastLoadSearchListTask==null){
					cancel(true);
					return;
				}
				lastLoadSearchListTask.cancel(true);
			}
			if (loadingView != null) {
				loadingView.toLoadingView();
			}
			lastLoadSearchListTask = this;
			isLoading = true;
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// The command is taken again from the task parameter, since the shared field may have
			// been changed by a newer request.
			cmd = params[0];
			TravelDataProvider dataProvider = new TravelDataProvider();
			boolean isSuccess = false;
			if (cmd.equals(INIT_STRING)) {
				// doInBackground runs off the main thread, so the spinner is shown through the
				// main handler.
				AppGlobals.getMainHandler().post(new Runnable() {
					
					@Override
					public void run() {
						pageLoading2.setVisibility(View.VISIBLE);
					}
				});
				searchResult = dataProvider.searchAirports(mContext, keyword,
						page, limit);
				// Both commands send the same request using the current page. They differ only in
				// how updateUiAfterSearch applies the data.
				isSuccess = searchResult.isSuccess();
			} else if (cmd.equals(LOAD_STRING)) {
				searchResult = dataProvider.searchAirports(mContext, keyword,
						page, limit);
				isSuccess = searchResult.isSuccess();
			}
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					updateUiAfterSearch(cmd);
				} else {
					// A failed next-page load only switches the footer to its error state and
					// keeps the rows already shown. A failed first search shows the full error
					// panel with the server message.
					if (LOAD_STRING.equals(cmd)) {
						if (loadingView != null) {
							loadingView.toErrorView();
						}
					} else {
						if(searchResult!=null){
							refreshHint2.setText(searchResult.getErrorMsg());
						}
						errorRefresh2.setVisibility(View.VISIBLE);
					}
				}
				pageLoading2.setVisibility(View.GONE);
				isLoading = false;
			} catch (Exception e) {
				LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}

	}

	long searchTime;

	private void updateUiAfterSearch(String cmd) {
		if (INIT_STRING.equals(cmd)) {
			updateForInitAfterSearch();
		} else if (LOAD_STRING.equals(cmd)) {
			updateForLoadAfterSearch();
		}
		// Once the server reports the end, the footer is removed and isFinish blocks further page
		// loads.
		if (searchResult.isFinished()) {
			isFinish = true;
			searchListView.removeFooterView(loadingView);
		}
		// Incremented after every successful search, including the init search. So after the first
		// search, page is 1 and the next load asks for the second page.
		page++;
	}

	private void updateForInitAfterSearch() {
		searchAirPortList = searchResult.getDataList();
		if (searchAirPortList == null || searchAirPortList.size() == 0) {
			noDataView.setVisibility(View.VISIBLE);
			searchListView.setVisibility(View.GONE);
		} else {
			searchListView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			// A fresh adapter for each init search, so earlier results are dropped rather than
			// appended.
			searchAdapter = new AirportAdapter(mContext, searchAirPortList);
			searchListView.setAdapter(searchAdapter);
		}
	}

	private void updateForLoadAfterSearch() {
		// Appends the next page to the existing results. This path is reached only after an init
		// search has created searchAdapter.
		searchAdapter.addData(searchResult.getDataList());
		searchAdapter.notifyDataSetChanged();
	}

	public void runSearchAsyncTask(String cmd) {
		this.cmd = cmd;
		// A new search restarts paging and re-attaches the footer, which may have been removed
		// when the previous result set ended.
		if (INIT_STRING.equals(this.cmd)) {
			page = 0;
			isFinish = false;
			if (searchListView.getFooterViewsCount() == 0) {
				searchListView.addFooterView(loadingView);
			}
		}
		LoadSearchListTask loadSearchListTask = new LoadSearchListTask();
		loadSearchListTask.execute(new String[] { this.cmd });
	}

	private void onScrollStateIdle() {
		if (isLoading) {
			return;
		}
		int lastPosition = searchListView.getLastVisiblePosition();
		// The footer sits after the data rows, so a last visible position at or past the data
		// count means the footer is on screen. With 30 rows at positions 0–29, the footer is at
		// 30, and 30 >= 30 requests the next page.
		if (!isFinish && lastPosition >= searchAdapter.getCount()) {
			runSearchAsyncTask(LOAD_STRING);
		}

	}

	protected class LoadFeaturedContentTask extends
			IxnorixAsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// Gives way to any running load, including a search, because isLoading is shared.
			if (isLoading) {
				cancel(true);
			} else {
				errorRefresh.setVisibility(View.GONE);
				isLoading = true;
				super.onPreExecute();
			}

		}

		@Override
		protected Boolean doInBackground(String... params) {
			TravelDataProvider svr = new TravelDataProvider();
			cmd = params[0];
			if (cmd.equals(INIT_STRING)) {
				AppGlobals.getMainHandler().post(new Runnable() {

					@Override
					public void run() {
						pageLoading.setVisibility(View.VISIBLE);
					}
				});
			}
			AirPortListDataResult dataResult = svr
					.getAirPortListResult(mContext);
			// Written on the background thread, before onPostExecute reads it through
			// updateForInit.
			airPortList = dataResult.getPlates();
			return dataResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					updateUiAfterLoad(cmd);
					errorRefresh.setVisibility(View.GONE);
				} else {
					errorRefresh.setVisibility(View.VISIBLE);
				}
				pageLoading.setVisibility(View.GONE);
				isLoading = false;
			} catch (Exception e) {
				LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}

	}

	private void updateUiAfterLoad(String cmd) {
		// Only the init command refreshes the list. Any other command leaves the UI unchanged.
		if (cmd.equals(INIT_STRING)) {
			updateForInit();
		}
	}

	public void updateForInit() {
		if (airPortList == null || airPortList.size() == 0) {
			listView.setVisibility(View.GONE);
			letterListView.setVisibility(View.GONE);
		} else {
			letterListView.setVisibility(View.VISIBLE);
			sortListByPinYin(airPortList);
			// The sorted list goes back into the cache, so a later visit reuses it without
			// fetching or re-sorting from scratch.
			AppDataCache.plateCityAirPorts = airPortList;
			List<String> plateList = new ArrayList<String>();
			for (int i = 0; i < airPortList.size(); i++) {
				plateList.add(airPortList.get(i).getName());
			}
			tabShowCountPerScreen = airPortList.size();
			tabAdapter = new AirportTabAdapter(mContext, plateList,
					tabShowCountPerScreen);
			// Builds rows for the currently selected plate, which is 0 on a fresh start, matching
			// the initial tab index passed below.
			ChangeDataToModel(airPortList, selectTabPos);
			airportAdapter = new AirportListAdapter(mContext, airportModelList);
			tabView.initDatas(tabAdapter, tabShowCountPerScreen, 0);
			listView.setAdapter(airportAdapter);
		}
	}

	private void sortListByPinYin(List<PlateWithCityAirPortEntity> list) {
		for (PlateWithCityAirPortEntity plate : list) {
			List<CityWithAirPortEntity> cityList = plate.getCities();
			Collections.sort(cityList, new Comparator<CityWithAirPortEntity>() {

				@Override
				public int compare(CityWithAirPortEntity object1,
						CityWithAirPortEntity object2) {
					// Compares names character by character using getGBCode, so the order follows
					// GBK byte order. On a common prefix, the shorter name comes first: "AB"
					// against "ABC" returns 2 - 3 = -1.
					char[] chars1 = object1.getName().toCharArray();
					char[] chars2 = object2.getName().toCharArray();
					int size = 0;
					if (chars1.length > chars2.length) {
						size = chars2.length;
					} else {
						size = chars1.length;
					}
					for (int i = 0; i < size; i++) {
						int code1 = getGBCode(chars1[i]);
						int code2 = getGBCode(chars2[i]);
						if (code1 != code2) {
							return code1 - code2;
						}
					}
					return chars1.length - chars2.length;
				}
			});
		}
	}

	// GBK-based code of a character, used to order city names
	final int getGBCode(char ch) {
		// A single-byte character returns its byte. For two bytes, the signed Java byte is shifted
		// back: -160 + 256 turns an unsigned byte value b into b - 160. For example, the byte pair
		// 0xB0, 0xA1 gives h = 16 and l = 1, so 16 * 100 + 1 = 1601.
		byte[] uniCode = null;
		try {
			uniCode = String.valueOf(ch).getBytes("gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (uniCode.length == 1) {
			return (int) uniCode[0];
		} else {
			int h = ((int) uniCode[0] - 160) + 256;
			int l = ((int) uniCode[1] - 160) + 256;
			return h * 100 + l;
		}
	}

	public void doWhenChangeTab(int pos) {
		// Rebuilds airportModelList in place for the new plate, so the existing adapter just needs
		// to be notified.
		selectTabPos = pos;
		ChangeDataToModel(airPortList, selectTabPos);
		airportAdapter.notifyDataSetChanged();
	}

	private class LetterListViewListener implements
			OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final boolean showHint, final String s) {
			// While a finger is on the letter bar, the list jumps to the first row for that
			// letter, the overlay shows the letter, and any pending hide is cancelled. On release,
			// the overlay is hidden after 100 ms.
			if (showHint) {
				if (cityKeyMap != null && cityKeyMap.containsKey(s)) {
					int position = cityKeyMap.get(s);
					listView.setSelection(position);
				}
				overlay.setText(s);
				overlay.setVisibility(View.VISIBLE);
				handler.removeCallbacks(overlayThread);
			} else {
				handler.postDelayed(overlayThread, 100);
			}

		}

	}

	private String[] getLetterList() {
		// Copies the TreeMap keys into an array in ascending order, for the letter bar.
		String[] letterList = new String[cityKeyMap.size()];
		Iterator<String> iterator = cityKeyMap.keySet().iterator();
		int i = 0;
		while (iterator.hasNext()) {
			String letterKey = iterator.next();
			letterList[i] = letterKey;
			i++;
		}
		return letterList;
	}

	private void ChangeDataToModel(List<PlateWithCityAirPortEntity> plateList,
			int index) {
		// With no plates, the previous rows and letter keys are left as they are.
		if (plateList == null || plateList.size() == 0) {
			return;
		}
		// Cleared rather than replaced, because airportAdapter holds this same list object.
		airportModelList.clear();
		cityKeyMap.clear();
		int position = 0;
		List<CityWithAirPortEntity> cityList = plateList.get(index).getCities();
		for (CityWithAirPortEntity city : cityList) {
			AirportModelEntity cityModel = new AirportModelEntity();
			AirPortEntity airPort = new AirPortEntity();
			airPort.setName(city.getName());
			cityModel.setAirPort(airPort);
			cityModel.setType(0);
			airportModelList.add(cityModel);
			// Positions count both header rows and airport rows. A city at 0 with two airports
			// fills rows 0–2, so the next city's header is at 3. Only the first city for each
			// letter is recorded.
			String name = PinyinHelper.toPinyinString(city.getName());
			if (!StringUtils.isEmpty(name)) {
				name = name.substring(0, 1).toUpperCase();
				if (!cityKeyMap.containsKey(name)) {
					cityKeyMap.put(name, position);
				}
			}
			position++;

			List<AirPortEntity> airportList = city.getAirports();
			for (AirPortEntity airPortModel : airportList) {
				AirportModelEntity airportModel = new AirportModelEntity();
				airportModel.setType(1);
				airportModel.setAirPort(airPortModel);
				airportModelList.add(airportModel);
				position++;
			}
		}
		// The letter bar is refreshed with the letters of the plate just built.
		letterListView.setLetterList(getLetterList());
	}

	@SuppressLint("InflateParams")
	private void initOverlay() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated without a parent, because it is attached to the window below rather than to a
		// view group.
		overlay = (TextView) inflater.inflate(R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		// Not focusable and not touchable, so the floating letter never takes focus or touches
		// from the list beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
		overlayThread = new OverlayThread();
	}

	public ItemSelectedListener getItemSelectedListener() {
		return itemSelectedListener;
	}

	public static void setItemSelectedListener(
			ItemSelectedListener clickItemListener) {
		AirportActivity.itemSelectedListener = clickItemListener;
	}

	public interface ItemSelectedListener {
		void onItemSelected(AirPortEntity model);
	}
}
