/*
 * Shows the user's withdrawal accounts as swipeable pages under a title indicator. On creation the
 * UI and listeners are built, then initAccount starts LoadAccountContentTask, which stores the
 * server result in accountResult. After a successful load, loadPageList rebuilds mPageList with
 * one WinAccountView per account, installs a new MainPagerAdapter and re-links the indicator. Page
 * selection, and each resume while logged in, call initForLoad on the current page if it
 * implements ViewLifecycle. The refresh button repeats the whole load.
 */
package com.ixnorix.android.activities;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LeTitlePageIndicator6;
import com.ixnorix.android.activities.view.LeViewPager;
import com.ixnorix.android.activities.view.PageLoadingView;
import com.ixnorix.android.activities.view.WinAccountView;
import com.ixnorix.android.activities.view.callback.ViewLifecycle;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.result.WinAccountDataResult;
import com.ixnorix.android.request.WinAccountRequest.Account;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;
import com.viewpagerindicator.TitleProvider;

import java.util.ArrayList;
import java.util.List;

public class WinApplyActivity extends BaseFragmentActivity {
	private Context mContext;
	private HeaderView headerView;
	private LeViewPager mViewPage;
	private PagerAdapter mPagerAdpter;
	private LeTitlePageIndicator6 mTitlePageIndicator;
	private View errorRefreshView;
	private View pageLoadingView;
	private View refreshBtn;

	/**
	 * Holds one view per account, in the same order as accounts; the adapter and the page listener
	 * both index into it. It is cleared and refilled on every successful load.
	 */
	List<View> mPageList = new ArrayList<View>();
	/**
	 * After each load the indicator is moved to this position.
	 */
	int currentPostion = 0;
	/**
	 * After a load this is the first account's view; after that it is whichever page was last
	 * selected. onResume refreshes it.
	 */
	View currentView;

	private List<Account> accounts;
	private TextView textTitle;

	private boolean isLoading = false;
	private WinAccountDataResult accountResult;

	@Override
	protected void destroyActivityImpl() {
	}

	@Override
	protected void createActivityImpl() {
		mContext = this;
		initUI();
		setListener();
		initAccount();
	}

	private void initUI() {
		setContentView(R.layout.win_apply_activity);

		pageLoadingView = (PageLoadingView) findViewById(R.id.page_loading1);
		pageLoadingView.setVisibility(View.VISIBLE);
		headerView = (HeaderView) findViewById(R.id.header_view);
		errorRefreshView = findViewById(R.id.refresh_page);
		refreshBtn = findViewById(R.id.refresh);
		mTitlePageIndicator = (LeTitlePageIndicator6) findViewById(R.id.account_titles);
		textTitle = (TextView) findViewById(R.id.account_text_title);

		mViewPage = (LeViewPager) findViewById(R.id.viewpager);
		mViewPage.setDrawingCacheEnabled(true);

		headerView.initForOther(R.string.apply_win);
	}

	private void setListener() {
		mTitlePageIndicator
				.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageSelected(int index) {
						// The indicator's index equals the mPageList position because the adapter
						// serves that list in order.
						currentView = mPageList.get(index);
						if (currentView instanceof ViewLifecycle) {
							((ViewLifecycle) currentView).initForLoad();
						}
					}

				});

		headerView.setHeaderGoBackClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});

		refreshBtn.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				initAccount();
			}
		});
	}

	/**
	 * 初始化页卡内容
	 */
	final void initAccount() {

		// Each call starts a new task; the refresh button calls it again after a failure.
		new LoadAccountContentTask().execute("");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void loadPageList() {
		mPageList.clear();
		accounts = accountResult.getAccounts();
		
		// With exactly one account a plain title replaces the indicator. With zero accounts the
		// else branch runs, so the indicator shows over an empty pager.
		if (accounts.size() == 1) {
			textTitle.setVisibility(View.VISIBLE);
			mTitlePageIndicator.setVisibility(View.GONE);
			textTitle.setText(accounts.get(0).getName());
		} else {
			textTitle.setVisibility(View.GONE);
			mTitlePageIndicator.setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < accounts.size(); i++) {
			WinAccountView accountView = getAccountView(this, accounts.get(i));
			if (i == 0) {
				currentView = accountView;
			}
			mPageList.add(accountView);
		}

		// A fresh adapter on every load makes the pager drop the old pages instead of mixing them
		// with new ones.
		mPagerAdpter = new MainPagerAdapter();
		mViewPage.setAdapter(mPagerAdpter);
		mTitlePageIndicator.setViewPager(mViewPage);
		mTitlePageIndicator.setCurrentItem(currentPostion);
		mViewPage.setVisibility(View.VISIBLE);
	}

	private WinAccountView getAccountView(Context context,
			Account account) {
		WinAccountView accountView = new WinAccountView(context);
		accountView.setAccount(account);
		return accountView;
	}

	private void updateUiAfterLoad() {
		loadPageList();
	}

	@Override
	protected void onResume() {
		// On the first resume after creation the load is still running, so currentView is null and
		// nothing is refreshed.
		if (AppPrefs.isLogin() && currentView != null) {
			if (currentView instanceof ViewLifecycle) {
				((ViewLifecycle) currentView).initForLoad();
			}
		}
		AnalyticsFacade.countView("奖金提现");
		super.onResume();
	}

	protected class LoadAccountContentTask extends IxnorixAsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// isLoading guards against overlapping loads. It is cleared in onPostExecute on both
			// the success and the failure path.
			if (isLoading) {
				this.cancel(true);
			}
			errorRefreshView.setVisibility(View.GONE);
			pageLoadingView.setVisibility(View.VISIBLE);
			isLoading = true;
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			UserProvider provider = new UserProvider();
			accountResult = provider.getWinAccountsResult(mContext, true);
			return accountResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				// A null result is treated the same as a failed load.
				if (result != null && result) {
					updateUiAfterLoad();
					errorRefreshView.setVisibility(View.GONE);

				} else {

					errorRefreshView.setVisibility(View.VISIBLE);

				}
				pageLoadingView.setVisibility(View.GONE);
				isLoading = false;
			} catch (Exception e) {
				LogUtils.debug(getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}

	}

	private class MainPagerAdapter extends PagerAdapter implements TitleProvider {
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mPageList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = mPageList.get(position);
			try {
				// Views are reused from mPageList, so a page is attached only when it has no
				// parent yet; adding an attached view again would throw.
				if (view.getParent() == null) {
					((ViewPager) container).addView(
							mPageList.get(position), 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page is identified by the view object itself, because instantiateItem returns
			// that view.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public String getTitle(int position) {
			// The title comes from accounts at the same index, which lines up with mPageList
			// because both are built from one list.
			return accounts.get(position).getName();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager discard and re-instantiate every page when it is
			// notified of a data change.
			return POSITION_NONE;
		}

	}
}
