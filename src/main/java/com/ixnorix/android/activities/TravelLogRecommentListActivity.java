/*
 * Shows a paged list of recommended travel-log items for the recommendation passed in the
 * launching Intent under "data". An "init" request loads page 0 and replaces the list; when
 * scrolling stops with the footer in view, a "load" request fetches the next page and appends it.
 * The cmd field records which kind of request is running, page advances after each successful
 * load, and isLoading keeps requests from overlapping. A footer view shows progress or an error
 * for later pages and is removed once the server reports the list finished; a full-page error view
 * retries the last request.
 */
package com.ixnorix.android.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorix.android.activities.adapter.ProductAdapterForList;
import com.ixnorix.android.activities.base.BaseFregmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.ListFooterView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ProductProvider;
import com.ixnorix.android.phone.provider.entity.TravelLogEntity;
import com.ixnorix.android.phone.provider.result.TravelLogRecommentResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.LogUtils;
import com.renrovel.apptrack.AppTrack;

public class TravelLogRecommentListActivity extends BaseFregmentActivity {
	private ListView listView;

	private ListFooterView loadingView;

	private Context mContext;

	private HeaderView headerView;

	private View pageLoadingView, errorRefreshView;

	private ProductAdapterForList adapter;

	private TravelLogRecommentResult productListResult;

	/**
	 * Zero-based page index sent to the provider; only advanced after a successful load.
	 */
	private int page = 0;

	/**
	 * Number of items requested per page.
	 */
	private int limit = 10;

	/**
	 * Set once the server reports no more pages; stops further "load" requests.
	 */
	private boolean isFinish = false;

	/**
	 * Either "init" or "load"; decides how a result is applied and how a failure is shown.
	 */
	private String cmd;

	private boolean isLoading = false;

	private View noDataView;

	private TextView showLable;

	private TravelLogEntity.TravelLogRecomment travelRecomment;

	@Override
	protected void destroyActivityImpl() {

	}

	@Override
	protected void createActivityImpl() {
		this.mContext = this;
		this.setContentView(R.layout.activity_travel_log_recomment_list);
		initView();
		setListener();
		initData();
	}

	private void initView() {
		listView = (ListView) this.findViewById(R.id.listView);
		headerView = (HeaderView) this.findViewById(R.id.header_view);
		pageLoadingView = this.findViewById(R.id.page_loading);
		errorRefreshView = this.findViewById(R.id.refresh_page);
		noDataView = this.findViewById(R.id.no_data_view);
		showLable = (TextView) this.findViewById(R.id.show_lable);
		noDataView.setVisibility(View.GONE);
		listView.setDivider(null);
		listView.setFadingEdgeLength(0);
		pageLoadingView.setVisibility(View.INVISIBLE);
		headerView.initForTravelLogRecommentList(R.string.travel_log_recomment_title);
		initLoadingView(mContext);
		// Added only once, so repeated setup does not stack footers.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(loadingView);
		}
	}

	private void initData() {
		// The Intent must carry this extra; its name is shown until the result's label replaces
		// it.
		travelRecomment = (TravelLogEntity.TravelLogRecomment) this.getIntent().getSerializableExtra("data");
		showLable.setText(travelRecomment.getName());
		runAsyncTask("init");
	}

	private void initLoadingView(Context context) {
		if (null == loadingView) {
			// The context is cast, so it must be an Activity.
			loadingView = new ListFooterView((Activity) context);
		}
	}

	private void setListener() {
		headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		errorRefreshView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorRefreshView.setVisibility(View.GONE);
				pageLoadingView.setVisibility(View.VISIBLE);
				// Retries the last command at the same page, since page only advances on success.
				new LoadTravelLogRecommentTask().execute(cmd);
			}
		});
		listView.setOnScrollListener(new ScrollRefreshListener());
	}

	public void updateForInit() {
		showLable.setText(productListResult.getLable());
		adapter = new ProductAdapterForList(mContext, productListResult.getDataList());
		// An empty first page shows the no-data view instead of attaching the adapter.
		if (productListResult.getDataList().size() > 0) {
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		} else {
			noDataView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		// Images are loaded 100 ms later on the main looper rather than straight after the list is
		// set.
		Handler mHandler = new Handler(mContext.getMainLooper());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.loadAllImage();
			}
		}, 100);
	}

	private void updateUiAfterLoad() {
		if ("init".equals(cmd)) {
			updateForInit();
		} else if ("load".equals(cmd)) {
			updateForLoad();
		}
		// Removing the footer together with isFinish stops the scroll listener from asking for
		// more.
		if (productListResult.isFinished()) {
			isFinish = true;
			listView.removeFooterView(loadingView);
		}
		// Example: an init fetches page 0 and leaves page at 1, so the first scroll-triggered load
		// asks for page 1.
		page++;
	}

	public void updateForLoad() {
		adapter.addAll(productListResult.getDataList());
		adapter.notifyDataSetChanged();
		listView.setVisibility(View.VISIBLE);
		Handler mHandler = new Handler(mContext.getMainLooper());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.loadAllImage();
			}
		}, 100);
	}

	class ScrollRefreshListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				onScrollStateIdle();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	}

	/**
	 * While no request runs, loads images for the visible rows and may request the next page.
	 */
	private void onScrollStateIdle() {
		if (!isLoading) {
			int firstPosition = listView.getFirstVisiblePosition();
			int lastPosition = listView.getLastVisiblePosition();
			adapter.pageImageLoad(firstPosition, lastPosition);
			if (!isFinish) {
				// The footer sits at index adapter.getCount(), after the data rows; with 10 items
				// it is at position 10, so a last visible position of 10 means the footer is
				// shown.
				if (lastPosition >= adapter.getCount()) {
					runAsyncTask("load");
				}
			}
		}
	}

	public void runAsyncTask(String cmdstr) {
		this.cmd = cmdstr;
		// An init restarts from page 0, clears isFinish and restores a footer removed by an
		// earlier finished list.
		if ("init".equals(cmd)) {
			page = 0;
			isFinish = false;
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(loadingView);
			}
		}
		new LoadTravelLogRecommentTask().execute(cmd);
	}

	protected class LoadTravelLogRecommentTask extends IxnorixAsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// A task started while another runs cancels itself and leaves the views as they are.
			if (isLoading) {
				this.cancel(true);
			} else {
				errorRefreshView.setVisibility(View.GONE);
				if (null != loadingView)
					loadingView.toLoadingView();
				if ("init".equals(cmd))
					pageLoadingView.setVisibility(View.VISIBLE);
				isLoading = true;
				super.onPreExecute();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			cmd = params[0];
			ProductProvider productProvider = new ProductProvider();
			String openAddr=travelRecomment.getOpenAddr();
			// Reads page and limit when the task runs, so the page sent is the one current at that
			// moment.
			productListResult = productProvider.getTravelLogRecommentListResult(mContext, page, limit,openAddr);
			return productListResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result != null && result) {
					updateUiAfterLoad();
					errorRefreshView.setVisibility(View.GONE);
				} else if ("load".equals(cmd)) {
					if (null != loadingView) {
						loadingView.toErrorView();
					}
				} else {
					errorRefreshView.setVisibility(View.VISIBLE);
				}
				pageLoadingView.setVisibility(View.GONE);
				// Cleared here so the next idle scroll or retry can start a request.
				isLoading = false;
				listView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				LogUtils.d(this.getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}
	}
	@Override
	protected void onResume() {
		AppTrack.countView("商品推荐");
		super.onResume();
	}
}
