/*
 * Shows a paged product list that three drop-down tabs filter by region, by tag and by sort order.
 * On create it reads the launch intent (URI query parameters or plain extras) into the product
 * type, location ids, tags and sort. It then runs LoadSelectionTask to fetch the tab options. On
 * success it fills the tabs and starts an "init" LoadProductListTask, and scrolling to the end
 * while idle runs "load" to append the next page. Both task types share the isLoading flag, so
 * only one request runs at a time. A request that arrives while one is running is kept in
 * pendingInit or pendingSelection and replayed by runPendingTask when the running request ends.
 */
package com.ixnorix.android.activities;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixnorix.android.activities.adapter.ProductListAdapter2;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.ListFooterView;
import com.ixnorix.android.activities.view.expandtabview.view.ExpandTabView;
import com.ixnorix.android.activities.view.expandtabview.view.ViewLeft;
import com.ixnorix.android.activities.view.expandtabview.view.ViewMiddle;
import com.ixnorix.android.activities.view.expandtabview.view.ViewRight;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.CityEntity;
import com.ixnorix.android.phone.provider.entity.FilterEntity;
import com.ixnorix.android.phone.provider.entity.SortTypeEntity;
import com.ixnorix.android.phone.provider.entity.SubRegionEntity;
import com.ixnorix.android.phone.provider.result.NewSelectionsDataResult;
import com.ixnorix.android.phone.provider.result.ProductListDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.LogUtils;
import com.renrovel.analytics.AnalyticsFacade;
import com.tp.common.StringUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ProductListActivity extends BaseFragmentActivity {
	private Context mContext;
	ExpandTabView expandTabView;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	ViewLeft viewLeft;
	ViewMiddle viewMiddle;
	ViewRight viewRight;
	/**
	 * Product type sent to both requests; it stays 100 when the URI's type parameter cannot be
	 * parsed as an integer.
	 */
	private int type = 100;
	/**
	 * Location ids: 0 means none chosen yet, and they can become null after a region pick;
	 * LoadSelectionTask sends null as 0.
	 */
	Integer countryId = 0;
	Integer cityId = 0;
	Integer regionId = 0;
	/**
	 * Page index sent to the provider: "init" resets it to 0 and each successful load adds one, so
	 * the first init asks for page 0 and the next load asks for page 1.
	 */
	private int page = 0;
	private int limit = 10;
	/**
	 * Last command, "init" or "load"; the list task's onPreExecute and onPostExecute read it to
	 * decide which views to change.
	 */
	String cmd = "";
	/**
	 * Set once the server reports the last page; stops further "load" requests until the next
	 * "init".
	 */
	private boolean isFinish = false;
	private ListFooterView loadingView;
 
	private ListView listView;
	private View noDataView;
	private HeaderView headerView;
	ProductListAdapter2 adapter;
	private ProductListDataResult productListResult;
	private NewSelectionsDataResult selectDataResult;
	SortTypeEntity selectSortType = null;
	/**
	 * Set by a region pick: initSelectionsUI then resets the filter and sort tabs, and the list
	 * request sends no tags.
	 */
	boolean isRegionClick = false;
	private boolean isInitTabValue = false;
	private String pageTitle = "产品列表";
	View pageLoadingView;
	View errorRefreshView;
	View errorRefreshView2;
	View pageLoadingView2;
	private List<Integer> firstTags;
	/**
	 * Shared by both task types; the pending flags record requests that were refused while it was
	 * true.
	 */
	private boolean isLoading = false;
	private boolean pendingInit = false;
	private boolean pendingSelection = false;
	private String firstShowName;

	@Override
	protected void destroyActivityImpl() {

	}

	@Override
	protected void createActivityImpl() {
		mContext = this;
		setContentView(R.layout.product_list);
		initView();
		initVaule();
		setListener();
		// The list is not requested here; it is first requested after the selection data arrives,
		// in updateUiAfterLoad.
		new LoadSelectionTask().execute("");

	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		pageLoadingView = findViewById(R.id.page_loading);
		errorRefreshView = findViewById(R.id.refresh_page);
		errorRefreshView2 = findViewById(R.id.refresh_page2);
		pageLoadingView2 = findViewById(R.id.page_loading2);
		noDataView = findViewById(R.id.no_data_view);
		headerView = (HeaderView) findViewById(R.id.header_view);
		viewLeft = new ViewLeft(this);
		viewMiddle = new ViewMiddle(this);
		viewRight = new ViewRight(this);

		initLoadingView(mContext);
		// Adds the loading footer only once, even if the layout already holds one.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(loadingView);
		}

		listView.setDivider(null);
		listView.setFadingEdgeLength(0);

		pageLoadingView.setVisibility(View.VISIBLE);
	}

	private void initVaule() {
		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);

		// 解析传过来的参数
		Intent intent = getIntent();
		Uri uri = intent.getData();
		// URI launch: every field is optional, and missing ones keep their defaults.
		if (uri != null && !TextUtils.isEmpty(uri.toString())) {
			String newType = uri.getQueryParameter("type");
			if (!TextUtils.isEmpty(newType)) {
				try {
					type = Integer.valueOf(newType);
				} catch (Exception e) {
					type = 100;
				}
			}

			String title = uri.getQueryParameter("title");
			if (!TextUtils.isEmpty(title)) {
				pageTitle = title;
			}
			String newNameId = uri.getQueryParameter("cityId");
			String newRegid = uri.getQueryParameter("regionId");
			String newCoutryId = uri.getQueryParameter("countryId");
			// All three ids must be present; if, for example, only cityId and regionId are given,
			// all three come from the last city instead.
			if (!TextUtils.isEmpty(newNameId)
					&& !TextUtils.isEmpty(newRegid)
					&& !TextUtils.isEmpty(newCoutryId)) {
				
				cityId = AppUtils.convertInteger(newNameId);
				regionId = AppUtils.convertInteger(newRegid);
				countryId = AppUtils.convertInteger(newCoutryId);
			}
			else{
				initMainShowCityData();
			}
			
			String tags = uri.getQueryParameter("tags");
			if (!StringUtils.isEmpty(tags)) {
				// For example, "3,7" becomes firstTags [3, 7]; these preselect tags when the
				// filter tab is first built.
				String[] tagArray = tags.split(",");
				if (tagArray != null && tagArray.length >0) {
					firstTags = new ArrayList<Integer>();
					for (int i = 0; i < tagArray.length; i++) {
						firstTags.add(AppUtils.convertInteger(tagArray[i]));
					}
				}
			}
			
			String sort = uri.getQueryParameter("sort");
			if (!StringUtils.isEmpty(sort)) {
				String[] sortArray = sort.split(",");
				// Sort needs at least two parts: "2,1" gives sortType 2 and sortOrder 1, while a
				// single value such as "2" is ignored.
				if (sortArray != null && sortArray.length >1) {
					selectSortType = new SortTypeEntity();
					selectSortType.setSortType(AppUtils.convertInteger(sortArray[0]));
					selectSortType.setSortOrder(AppUtils.convertInteger(sortArray[1]));
				}
			}
		} else {

			// Extras launch: getStringExtra returns null when the extra is absent, so the default
			// title is replaced by null in that case.
			pageTitle = intent.getStringExtra("title");
			type = intent.getIntExtra("type", type);
			initMainShowCityData();
		}
		headerView.initForProductList(pageTitle);
		
		int[] location = new int[2];
		expandTabView.getLocationOnScreen(location);
		expandTabView.getBottom();
	}

	/**
	 * Copies all three location ids from the globally stored last city.
	 */
	private void initMainShowCityData() {
		cityId = AppGlobals.lastCity.getCityId();
		countryId = AppGlobals.lastCity.getCountryId();
		regionId = AppGlobals.lastCity.getRegionId();
	
	}


	@Override
	protected void onResume() {
		AnalyticsFacade.countView(pageTitle);
		super.onResume();
	}

	// 收起下拉面板，并更新对应标签的标题
	final void onRefresh(View view, String defaultShowText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0
				&& !expandTabView.getTitle(position).equals(defaultShowText)) {
			expandTabView.setTitle(defaultShowText, position);
		}
	}

	/**
	 * Compares by identity; it returns -1 for a view not in mViewArray, so onRefresh then leaves
	 * every title unchanged.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open panel; the activity finishes only when onPressBack reports
		// that nothing was open.
		if (!expandTabView.onPressBack()) {
			finish();
		}
	}

	private void updateUiAfterLoad() {
		// Tabs are filled first so the filter tab holds its tag map before the list request reads
		// it.
		initSelectionsUI();
		runAsyncTask("init");
	}

	private void initSelectionsUI() {

		// The tabs are built only on the first successful load; the titles are in the same order
		// as mViewArray: region, filter, sort.
		if (!isInitTabValue) {
			ArrayList<String> mTextArray = new ArrayList<String>();
			mTextArray.add(selectDataResult.getSelectionsEntity()
					.getRegionTab().getTabName());
			mTextArray.add("筛选");
			mTextArray.add("排序规则");

			expandTabView.setValue(mTextArray, mViewArray);
			firstShowName = viewLeft.init(selectDataResult.getSelectionsEntity(),
					cityId, countryId, regionId);
			viewMiddle.init(selectDataResult.getSelectionsEntity(),0,
					firstTags, true);
			viewRight.init(selectDataResult.getSelectionsEntity(),selectSortType);

			// When neither id is known, the first sub-region of the first region group becomes the
			// default; a null entry leaves the ids null.
			if (regionId == 0 && countryId == 0) {
				SubRegionEntity subRegion = selectDataResult
						.getSelectionsEntity().getRegionTab().getRegionList()
						.get(0).getRegions().get(0);
				if (subRegion != null) {
					regionId = subRegion.getId();
				} else {
					regionId = null;
				}

				if (subRegion != null) {
					countryId = subRegion.getCountryId();
				} else {
					countryId = null;
				}

			} else {
				// Otherwise the region tab shows the name that viewLeft.init returned for the
				// given ids.
				onRefresh(viewLeft, firstShowName);
			}

			isInitTabValue = true;
		}

		// After a region change, the tags and sort are cleared, and both tabs are rebuilt from the
		// new selection data with nothing chosen.
		if (isRegionClick) {
			selectSortType = null;
			firstTags = null;

			viewMiddle.init(selectDataResult.getSelectionsEntity(), 0 , null,
					true);
			viewRight.init(selectDataResult.getSelectionsEntity(),null);
			onRefresh(viewRight, "排序规则");
			isRegionClick = false;
		}

	}

	private void setListener() {

		// Passes the measured height of the second loading view to the tab view as its panel
		// height; heights of 50 or less are not passed on.
		pageLoadingView2.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int displayHeight = pageLoadingView2.getMeasuredHeight();
						if(displayHeight > 50) {
							expandTabView.setDisplayHeight(displayHeight);
						}
					}
				});

		viewLeft.setOnSelectListener(new ViewLeft.OnValueSelectListener() {
			@Override
			public void getValue(String showText) {
				// A region pick takes the ids from viewLeft, leaving null where none is chosen,
				// then reloads the selections; that reload also starts a fresh list.
				onRefresh(viewLeft, showText);
				CityEntity currentCity = viewLeft.getCurrentCity();
				SubRegionEntity subR = viewLeft.getCurrentContry();
				if (currentCity != null) {
					cityId = currentCity.getCityId();
				} else {
					cityId = null;
				}

				if (subR != null) {
					countryId = subR.getCountryId();
				} else {
					countryId = null;
				}

				if (subR != null) {
					regionId = subR.getId();
				} else {
					regionId = null;
				}

				isRegionClick = true;
				new LoadSelectionTask().execute("");
			}
		});

		viewMiddle.setOnSelectListener(new ViewMiddle.MiddleSelectListener() {

			@Override
			public void getValue(String showText) {
				// The list is reloaded only when the tag choice changed, but the panel closes
				// either way.
				if (viewMiddle.isModify()) {
					runAsyncTask("init");
				}
				expandTabView.onPressBack();
			}

			@Override
			public void clickCancle() {
				expandTabView.onPressBack();
			}

		});
		viewRight.setOnSelectListener(new ViewRight.RightSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onRefresh(viewRight, showText);
				selectSortType = viewRight.getCurrentSortType();
				runAsyncTask("init");

			}
		});
		
		// Retries the selection request; LoadSelectionTask does not read its argument.
		errorRefreshView.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				errorRefreshView.setVisibility(View.GONE);
				pageLoadingView.setVisibility(View.VISIBLE);
				new LoadSelectionTask().execute(cmd);

			}
		});

		// Retries only the list request, always as a fresh "init".
		errorRefreshView2.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				errorRefreshView2.setVisibility(View.GONE);
				pageLoadingView2.setVisibility(View.VISIBLE);
				runAsyncTask("init");

			}
		});
		listView.setOnScrollListener(new ScrollRefreshListener());

		headerView.setHeaderGoBackClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Instrumentation.sendKeyDownUpSync cannot be called on the main thread, so the
				// synthetic back key is sent from a new thread and any failure is swallowed; the
				// key then goes through normal back handling.
				new Thread()
				{

				@Override
				public void run() {
				try{
				Instrumentation inst = new Instrumentation();
				inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
				
				}
				catch (Exception e) {
				
				}
				}

				}.start();

			}
		});
	}

	public void updateForInit() {

		// A fresh adapter replaces all rows; an empty page hides the list and shows the no-data
		// view.
		adapter = new ProductListAdapter2(mContext, productListResult.getDataList());
		listView.setAdapter(adapter);
		if (productListResult.getDataList().size() > 0) {
			listView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
		
		// Images are requested 100 ms after the adapter is set, on the main looper.
		new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				adapter.loadAllImage();
			}
		}, 100);
	}

	public void updateForLoad() {
		// Appends the new page to the rows already shown instead of replacing them.
		adapter.addAll(productListResult.getDataList());
		adapter.notifyDataSetChanged();
		listView.setVisibility(View.VISIBLE);

		new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				adapter.loadAllImage();
			}
		}, 100);

	}

	/**
	 * Only the idle state acts, so pages and images load when scrolling stops, not during a fling.
	 */
	class ScrollRefreshListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView absListView,
				int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				onScrollStateIdle();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

	}

	private void initLoadingView(Context mContext2) {
		if (loadingView == null) {
			loadingView = new ListFooterView((Activity) mContext2);
		}
	}

	/**
	 * Runs only after a successful list request; the footer is removed for good once the server
	 * reports the list finished.
	 */
	private void updateUiAfterLoad(String cmd) {
		if (cmd.equals("init")) {
			updateForInit();
		} else if (cmd.equals("load")) {
			updateForLoad();
		}
		if (productListResult.isFinished()) {
			isFinish = true;
			listView.removeFooterView(loadingView);
		}

		page++;
	}

	/**
	 * The last visible position counts the footer but the adapter count does not: with 10 rows the
	 * footer sits at position 10, so end 10 >= 10 requests the next page.
	 */
	private void onScrollStateIdle() {

		if (!isLoading) {
			int start = listView.getFirstVisiblePosition();
			int end = listView.getLastVisiblePosition();
			adapter.pageImageLoad(start, end);

			if (!isFinish && end >= adapter.getCount()) {
				runAsyncTask("load");
			}
		}

	}

	/**
	 * A "load" that arrives while busy is dropped rather than kept, since scrolling will ask
	 * again.
	 */
	public void runAsyncTask(String cmd) {
		// While a request is in flight an "init" is kept and run when that request ends.
		if (isLoading) {
			if ("init".equals(cmd)) {
				pendingInit = true;
			}
			return;
		}
		this.cmd = cmd;
		// A fresh start resets paging and restores the footer if a finished list removed it; the
		// adapter is detached first because older Android versions only allow addFooterView before
		// setAdapter.
		if ("init".equals(cmd)) {
			pendingInit = false;
			page = 0;
			isFinish = false;

			if (listView.getFooterViewsCount() == 0) {
				listView.setAdapter(null);
				listView.addFooterView(loadingView);
				listView.setAdapter(adapter);
			}
		}
		new LoadProductListTask().execute(cmd);
	}

	/**
	 * A kept selection reload runs before a kept init, because its success starts an init of its
	 * own.
	 */
	private void runPendingTask() {
		if (pendingSelection) {
			pendingSelection = false;
			new LoadSelectionTask().execute("");
		} else if (pendingInit) {
			runAsyncTask("init");
		}
	}

	protected class LoadProductListTask extends
			IxnorixAsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			// A second list task started while one is running cancels itself here.
			if (isLoading) {
				this.cancel(true);
			} else {
				errorRefreshView2.setVisibility(View.GONE);
				if(loadingView!=null){
				loadingView.toLoadingView();}
				// Reads the cmd field that runAsyncTask set before execute, so only a fresh start
				// shows the full-page loading view.
				if ("init".equals(cmd)) {
					pageLoadingView2.setVisibility(View.VISIBLE);
				}
				isLoading = true;
				super.onPreExecute();
			}
		}

		@Override
		protected Boolean doInBackground(String... param) {
			ApiDataProvider provider = new ApiDataProvider();
			cmd = param[0];
			Integer sortType = null;
			Integer sortOrder = null;
			if (selectSortType != null) {
				sortOrder = selectSortType.getSortOrder();
				sortType = selectSortType.getSortType();
			}
			
			boolean result = false;
			List<Integer> selectedMapList = null;

			// After a region pick no tags are sent, since the filter tab is about to be rebuilt.
			if (!isRegionClick) {
				Map<Integer, Map<Integer, Boolean>> selectedMap = viewMiddle
						.getSelectedTagMap();

				if (selectedMap != null && selectedMap.size() > 0) {
					selectedMapList = new ArrayList<Integer>();
					//开始取 ID 值 
					Iterator<Entry<Integer, Map<Integer, Boolean>>> iterator = selectedMap
							.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry<Integer, java.util.Map<Integer, java.lang.Boolean>> entry = iterator
								.next();

						int itemId = entry.getKey();

						// Outer keys index the filter's sub-groups and inner keys index each
						// group's tags: {1: {0: true}} adds the id of the first tag in group 1.
						// Only the keys are used, not the Boolean values.
						FilterEntity tagItem = selectDataResult
								.getSelectionsEntity().getFilterTab()
								.getSubGroups().get(itemId);

						Iterator<Entry<Integer, Boolean>> iterator2 = entry
								.getValue().entrySet().iterator();
						while (iterator2.hasNext()) {
						    Entry<Integer, Boolean> entry2 = iterator2.next();
							
						    int value = entry2.getKey();
							selectedMapList.add(tagItem.getTags().get(value)
									.getTagId());
							
						}

					}
				}
			}

			// Both commands make the same call; they differ only in the page they ask for and in
			// how the result is shown.
			if (cmd.equals("init")) {
				productListResult = provider.getProductListResult(mContext,
						type, selectedMapList, regionId, countryId, cityId,
						sortType, sortOrder, page, limit);
				result = productListResult.isSuccess();
			} else if (cmd.equals("load")) {
				productListResult = provider.getProductListResult(mContext,
						type, selectedMapList, regionId, countryId, cityId,
						sortType, sortOrder, page, limit);
				result = productListResult.isSuccess();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result) {
					updateUiAfterLoad(cmd);
					errorRefreshView2.setVisibility(View.GONE);
				} else {
					// A failed page load shows the error in the footer, while a failed fresh start
					// shows the full retry view.
					if ("load".equals(cmd)) {
						if(loadingView!=null){
						loadingView.toErrorView();
						}
					} else {
						errorRefreshView2.setVisibility(View.VISIBLE);
					}
				}
				pageLoadingView2.setVisibility(View.GONE);
				isLoading = false;
			} catch (Exception e) {

				LogUtils.debug(getClass().getName(), e.getMessage(), e);
			}
			// Called outside the try block so a kept request still runs if updating the UI throws.
			runPendingTask();
			super.onPostExecute(result);
		}

	}

	protected class LoadSelectionTask extends
			IxnorixAsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			// A running request cancels this task; it is started again when that request ends.
			if (isLoading) {
				pendingSelection = true;
				this.cancel(true);
				return;
			}
			errorRefreshView.setVisibility(View.GONE);
			pageLoadingView.setVisibility(View.VISIBLE);
			isLoading = true;
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... param) {
			ApiDataProvider provider = new ApiDataProvider();
			boolean result = false;
			// Null ids are sent as 0.
			int tempCountryId = 0;
			int tempCityId = 0;
			int tempRegionId = 0;
			if (countryId != null) {
				tempCountryId = countryId;
			}

			if (cityId != null) {
				tempCityId = cityId;
			}

			if (regionId != null) {
				tempRegionId = regionId;
			}
			selectDataResult = provider.getNewSelections(mContext, type,
					tempRegionId, tempCountryId, tempCityId);

			result = selectDataResult.isSuccess();
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				// Cleared before updateUiAfterLoad, so its "init" request runs at once instead of
				// being kept as pending.
				isLoading = false;
				pageLoadingView.setVisibility(View.GONE);
				if (result) {
					updateUiAfterLoad();
					errorRefreshView.setVisibility(View.GONE);
				} else {
					errorRefreshView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {

				LogUtils.debug(getClass().getName(), e.getMessage(), e);
			}
			runPendingTask();
			super.onPostExecute(result);
		}

	}
}
