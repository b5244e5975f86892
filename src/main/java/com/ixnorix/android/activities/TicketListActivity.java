/*
 * Shows the user's tickets in a pull-to-refresh list that is paged by scrolling. A network task
 * fetches pages of ten items, and a cache task loads page 0 from a stored result. The cache result
 * is shown only if the network has not already filled the list. Both tasks share the cmd, page and
 * isFinish fields through updateUiAfterLoad, which builds or extends the adapter and moves the
 * page counter. A login-expired error logs out, logs back in, and then retries the last command.
 */
package com.ixnorix.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.Instrumentation;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.adapter.TicketListAdapter;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.AutoReFreshListView;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.ListFooterView;
import com.ixnorix.android.application.SampleApplicationLike;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.result.TicketListDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

public class TicketListActivity extends BaseFragmentActivity {

	TicketListAdapter adapter;
	TicketListDataResult ticketListDataResult;
	AutoReFreshListView listView;
	private HeaderView headerView;
	Context mContext;
	View pageLoadingView;
	View errorRefreshView;
	private View noDataView;
	/**
	 * The index of the next page that a "load" will request.
	 */
	private int page = 0;
	private int limit = 10;
	String cmd = "";

	private ListFooterView listFooterView;
	/**
	 * Set once the server reports that the last page has arrived; it stops scroll-triggered loads
	 * until the next "init".
	 */
	private boolean isFinish = false;

	/**
	 * True while a LoadProductListTask is running; runAsyncTask and the task's onPreExecute both
	 * use it to drop overlapping requests.
	 */
	private boolean NetTaskIsLoading;
	private boolean isFirstFlag = true;
	private boolean CacheTaskIsLoading = false;
	private View refreshBtn;

	@Override
	protected void createActivityImpl() {
		mContext = this;
		setContentView(R.layout.ticket_list);

		initView();
		initVaule();
		setListener();
	}

	private void initView() {

		listView = (AutoReFreshListView) findViewById(R.id.listView);
		pageLoadingView = findViewById(R.id.page_loading);
		errorRefreshView = findViewById(R.id.refresh_page);
		noDataView = findViewById(R.id.no_data_view);
		headerView = (HeaderView) findViewById(R.id.header_view);

		initLoadingView(mContext);
		// The footer is attached before any adapter is set, so the list can show its loading and
		// error states.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(listFooterView);
		}

		listView.setDivider(null);
		listView.setFadingEdgeLength(0);
		// Built-in load-more is switched off; paging is driven by ScrollRefreshListener instead.
		listView.setCanLoadMore(false);
		listView.setCanRefresh(true);
		listView.setAutoLoadMore(false);
		listView.addMyHeadView("arfl_head");
		listView.setOnRefreshListener(new AutoReFreshListView.RefreshListener() {

			@Override
			public void onRefresh() {
				runAsyncTask("init");
			}
		});
		refreshBtn = findViewById(R.id.refresh);

		pageLoadingView.setVisibility(View.VISIBLE);

	}

	private void initVaule() {
		headerView.initForOther(R.string.my_ticket);
		// runAsyncTask sets cmd to "init" before the next line reads it. If these two lines were
		// swapped, the cache task would receive "" and its doInBackground would return false.
		runAsyncTask("init");
		new LoadTicketListContentFromCacheTask().execute(cmd);
	}

	private void setListener() {
		errorRefreshView.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				errorRefreshView.setVisibility(View.GONE);
				pageLoadingView.setVisibility(View.VISIBLE);
				runAsyncTask("init");
			}
		});
		listView.setmMyScrollListener(new ScrollRefreshListener());
		headerView.setHeaderGoBackClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Instrumentation's synchronous key injection cannot run on the main thread, so
				// the back key press is sent from a new thread, and any failure is ignored.
				new Thread() {
					public void run() {
						try {
							Instrumentation inst = new Instrumentation();
							inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
						} catch (Exception e) {
						}
					}
				}.start();
			}
		});
		headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(mContext, CouponAddActivity.class);
				mContext.startActivity(intent);
			}
		});
		refreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Repeats the last command (init or load), but only when logged in.
				if (AppPrefs.isLogin()) {
					runAsyncTask(cmd);
				}
			}
		});
	}

	public void updateForInit() {
		// Each init replaces the adapter instead of appending to it, so a refresh drops previously
		// loaded pages.
		adapter = new TicketListAdapter(mContext,
				ticketListDataResult.getDataList());
		listView.setAdapter(adapter);
		if (ticketListDataResult.getDataList().size() > 0) {
			listView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	public void updateForLoad() {

		// Appending is posted to the main handler, and the existing adapter keeps earlier pages,
		// so ten items plus a new page of ten give twenty rows.
		AppGlobals.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				adapter.addAll(ticketListDataResult.getDataList());
				adapter.notifyDataSetChanged();

				listView.setVisibility(View.VISIBLE);
			}
		});

	}

	private void initLoadingView(Context context) {
		if (listFooterView == null) {
			listFooterView = new ListFooterView((Activity) context);
		}
	}

	private void updateUiAfterLoad(String cmd) {
		if (cmd.equals("init")) {
			updateForInit();
		} else if (cmd.equals("load")) {
			updateForLoad();
		}

		// 交易是否全部加载完成
		if (ticketListDataResult.isFinished()) {
			isFinish = true;
			// Removing the footer means the scroll check can no longer reach a position beyond the
			// data rows.
			listView.removeFooterView(listFooterView);
		}
		// This runs after every successful init or load, whether from the cache or the network.
		// An init always reads page 0, so it leaves page at 1.
		if (cmd.equals("init")) {
			page = 1;
		} else {
			page += 1;
		}
	}

	class ScrollRefreshListener implements AutoReFreshListView.OnScrollCallback {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				onScrollStateIdle();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}
	private void onScrollStateIdle(){
		if (!NetTaskIsLoading) {
			int lastItem = listView.getLastVisiblePosition();
			// A load starts only when the last visible position reaches or passes the adapter's
			// count. That needs rows past the data, such as the footer, to be on screen. For
			// example, with 10 items and the footer at position 10, a lastItem of 10 triggers it.
			if (!isFinish && adapter != null && (lastItem >= adapter.getCount())) {
				runAsyncTask("load");
			}
		}
	}

	protected class LoadTicketListContentFromCacheTask extends
			IxnorixAsyncTask<String, Void, Boolean> {
		private TicketListDataResult cacheResult;

		@Override
		protected void onPreExecute() {
			if (CacheTaskIsLoading) {
				this.cancel(true);
			} else {
				errorRefreshView.setVisibility(View.GONE);
				CacheTaskIsLoading = true;
				super.onPreExecute();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {

			ApiDataProvider apiProvider = new ApiDataProvider();
			// Writes the shared cmd field from the background thread. Anything other than "init"
			// skips the cache read.
			cmd = params[0];
			if (cmd.equals("init")) {
				cacheResult = apiProvider
						.getTicketListResultFromCache(mContext);
				return cacheResult.isSuccess();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result != null) {
				// A cache hit is ignored once an adapter exists, so a faster network result is
				// never overwritten by cached data.
				if (result && adapter == null) {
					ticketListDataResult = cacheResult;
					updateUiAfterLoad("init");
					listView.showHeaderView();
					pageLoadingView.setVisibility(View.GONE);
					errorRefreshView.setVisibility(View.GONE);
				}
			}
			CacheTaskIsLoading = false;
			super.onPostExecute(result);
		}
	}

	protected class LoadProductListTask extends
			IxnorixAsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			if (NetTaskIsLoading) {
				this.cancel(true);
			} else {
				listFooterView.toLoadingView();
				errorRefreshView.setVisibility(View.GONE);
				NetTaskIsLoading = true;
				super.onPreExecute();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {

			ApiDataProvider apiProvider = new ApiDataProvider();
			// The network task also writes the shared cmd. onPostExecute then dispatches on that
			// field rather than on its own parameter.
			cmd = params[0];
			if (cmd.equals("init")) {

				ticketListDataResult = apiProvider
						.getTicketListResult(mContext, 0, limit);
				return ticketListDataResult.isSuccess();
			} else if (cmd.equals("load")) {
				ticketListDataResult = apiProvider
						.getTicketListResult(mContext, page, limit);
				return ticketListDataResult.isSuccess();
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result != null && result) {
					updateUiAfterLoad(cmd);
					errorRefreshView.setVisibility(View.GONE);
				} else {
					// A failed page load only flips the footer to its error view. A failed init
					// shows a toast unless it was cancelled, and shows the retry view when the
					// list is empty.
					if (cmd.equals("load")) {
						listFooterView.toErrorView();
					} else {
						if (!isCancelled()) {
							Toast toast = Toast
									.makeText(
											SampleApplicationLike
													.getAppContext(),
											"刷新数据失败",
											Toast.LENGTH_SHORT);
								toast.show();
								VdsAgent.showToast(toast);
						}
						if (adapter == null) {
							errorRefreshView.setVisibility(View.VISIBLE);
						} else if (adapter.getRealCount() == 0) {
							errorRefreshView.setVisibility(View.VISIBLE);
						}
					}
					// 登录过期
					if (ticketListDataResult.getErrorCode() == 4003) {
						reLogin();
					}
				}
				// This cleanup runs on success and on failure alike, so the loading indicators and
				// the busy flag are reset either way.
				listView.dismissHeaderView();
				pageLoadingView.setVisibility(View.GONE);
				NetTaskIsLoading = false;
			} catch (Exception e) {
				LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}
	}

	public void runAsyncTask(String commad) {
		// Requests made while a network task runs are dropped, not queued.
		if (NetTaskIsLoading) {
			return;
		}
		this.cmd = commad;
		if ("init".equals(this.cmd)) {
			// An init restarts paging from the beginning and re-adds the footer, which may have
			// been removed when the previous list finished.
			page = 0;
			isFinish = false;
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(listFooterView);
			}
		}
		new LoadProductListTask().execute(this.cmd);
	}

	/**
	 * 重新登陆
	 */
	public void reLogin() {
		LoginLauncher.logout(mContext, new LoginLauncher.LogoutListener() {

			@Override
			public void onFinished(boolean isSucceed, String error) {
				// Whatever the logout outcome, a login follows. Success reruns the last command,
				// and failure closes the activity.
				LoginLauncher.login(mContext, new LoginLauncher.LogoutListener() {

					@Override
					public void onFinished(boolean isSucceed, String error) {
						if (isSucceed) {
							runAsyncTask(cmd);
						} else {
							finish();
						}

					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		// The first resume is skipped because initVaule has already started an init. Later resumes
		// reload the list if the user is still logged in.
		if (!isFirstFlag && AppPrefs.isLogin()) {
			runAsyncTask("init");
		}
		isFirstFlag = false;
		AnalyticsFacade.countView("我的电子票");
		super.onResume();
	}

	@Override
	protected void destroyActivityImpl() {

	}

}
