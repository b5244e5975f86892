/*
 * Shows the user's orders as swipeable pages, one page per order type, under a title indicator and
 * a header bar. On creation it builds the views, attaches listeners and starts a background task
 * that fetches the order-type list. When that succeeds, it builds one OrderListView per type and
 * loads the first one at once; the others load when their page is selected. If the fetch fails, a
 * refresh view appears, and its button runs the fetch again. The static needRefresh flag lets
 * other screens ask the visible page to reload the next time this activity resumes.
 */
package com.ixnorix.android.activities;

import android.app.Instrumentation;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixnorix.android.activities.base.BaseFregmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.IViewLazyLoad;
import com.ixnorix.android.activities.view.LeTitlePageIndicator6;
import com.ixnorix.android.activities.view.LeViewPager;
import com.ixnorix.android.activities.view.OrderListView;
import com.ixnorix.android.activities.view.PageLoadingView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ProductProvider;
import com.ixnorix.android.phone.provider.entity.OrderTypeEntity;
import com.ixnorix.android.phone.provider.result.OrderTypeListDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.Setting;
import com.renrovel.apptrack.AppTrack;
import com.viewpagerindicator.TitleProvider;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseFregmentActivity {
	public static final String OrderTypeEntity=null;
	private LeTitlePageIndicator6 mTitlePageIndicator;
	private View pageLoadingView;
	private LeViewPager mViewPage;
	private HeaderView headerView;
	private PagerAdapter mPagerAdpter;
	private List<OrderTypeEntity> types;
	private OrderTypeListDataResult orderTypeListResult;
	private List<View> mPageList = new ArrayList<View>();
	/**
	 * Tab index selected after the pages are built; only read in loadPageList, so the first tab is
	 * selected each time.
	 */
	int currentPostion=0;
	private Context mContext;
	private View refreshBtn;
	private View errorRefreshView;
	/**
	 * Set when a fetch starts and cleared after its result is applied.
	 */
	private boolean isLoading = false;
	/**
	 * Page last selected or loaded; onResume reloads it when asked to.
	 */
	private View currentView;
	public static boolean needRefresh=false;
	@Override
	protected void onResume() {
		// Reloads only when the user is logged in, a reload was requested and a page exists; the
		// flag is cleared in every case, so one request causes at most one reload.
		if(Setting.isLogin() && needRefresh && currentView != null && currentView instanceof IViewLazyLoad){
			IViewLazyLoad lazyView = (IViewLazyLoad)currentView;
			lazyView.initForLoad();
		}
		needRefresh = false;
		AppTrack.countView("我的订单");
		super.onResume();
	}
	@Override
	protected void destroyActivityImpl() {

	}

	@Override
	protected void createActivityImpl() {
		// Cleared so a flag raised before this instance existed does not trigger a reload on the
		// first resume.
		needRefresh = false;
		mContext = this;
		// Views must be looked up before listeners are attached and before the fetch result
		// touches them.
		initUI();
		setListener();
		initOrderTypes();
	}
	private void initUI(){
		currentView = null;
		setContentView(R.layout.order_main_layout);
		pageLoadingView = (PageLoadingView) this.findViewById(R.id.page_loading1);
		pageLoadingView.setVisibility(View.VISIBLE);
		headerView = (HeaderView) this.findViewById(R.id.header_view);
		this.errorRefreshView = this.findViewById(R.id.refresh_page);
		this.refreshBtn=this.findViewById(R.id.refresh);
		mTitlePageIndicator = (LeTitlePageIndicator6) findViewById(R.id.titles2);
		mTitlePageIndicator.setVisibility(View.VISIBLE);
		mViewPage = (LeViewPager) this.findViewById(R.id.viewpager);
		mViewPage.setDrawingCacheEnabled(true);
		headerView.initForOther(R.string.my_order);
	}
	private void setListener(){
		mTitlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// mPageList holds pages in the same order as the adapter positions, so the
						// position indexes it directly.
						currentView = mPageList.get(position);
						if(currentView instanceof IViewLazyLoad){
							IViewLazyLoad lazyView = (IViewLazyLoad)currentView;
							lazyView.initForLoad();
						}
					}
					@Override
					public void onPageScrolled(int position, float positionOffset,
							int positionOffsetPixels) {
					}
					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
		headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Instrumentation's synchronous key injection cannot run on the main thread, so a
				// worker thread sends the BACK key and the activity's normal back handling runs;
				// failures are ignored.
				new Thread() {
					public void run() {
						try { // 模拟BACK键被按下去
							Instrumentation inst = new Instrumentation();
							inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
						} catch (Exception e) {
						}
					}
				}.start();
			}
		});
		this.refreshBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				initOrderTypes();
				
			}
		});
	}
	private void initOrderTypes(){
		LoadOrderTypeContentTask task=new LoadOrderTypeContentTask();
		// The argument is not read by doInBackground.
		task.execute("");
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	protected class LoadOrderTypeContentTask extends IxnorixAsyncTask<String, Void, Boolean>{
		@Override
		protected void onPreExecute() {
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
			ProductProvider productProvider = new ProductProvider();

			// Stored in a field so loadPageList can read its data list on the UI thread.
			orderTypeListResult = productProvider.getOrderTypeListResult(mContext);
			return orderTypeListResult.isSuccess();
		}
		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if (result != null && result) {
					updateUiAfterLoad();
					errorRefreshView.setVisibility(View.GONE);
				}else {
						errorRefreshView.setVisibility(View.VISIBLE);
				}
				// The loading view is hidden on both success and failure.
				pageLoadingView.setVisibility(View.GONE);
				isLoading = false;
			} catch (Exception e) {
				LogUtils.d(this.getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}
	}
	private void loadPageList(){
		// Cleared so a refresh replaces the pages instead of appending to them.
		mPageList.clear();
		types=orderTypeListResult.getDataList();
		for (int i = 0; i < types.size(); i++) {
			OrderListView orderListView = getOrderListView(this, types.get(i));
			mPageList.add(orderListView);
			// The page-change listener only loads a page when a selection happens, so the first
			// page is loaded here directly.
			if (i == 0) {
				currentView = orderListView;
				orderListView.initForLoad();
			}
		}
		// A new adapter each time makes the pager drop any pages from an earlier load.
		mPagerAdpter = new MainPagerAdapter();
		mViewPage.setAdapter(mPagerAdpter);
		mTitlePageIndicator.setViewPager(mViewPage);
		mTitlePageIndicator.setCurrentItem(currentPostion);
		mViewPage.setVisibility(View.VISIBLE);
	}
	private class MainPagerAdapter extends PagerAdapter implements TitleProvider {

		
		@Override
		public String getTitle(int position) {
			
			// types and mPageList are filled in the same loop, so a position gives the matching
			// type and page.
			return types.get(position).getName();
		}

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
			View v = mPageList.get(position);
			try {
				// A view that still has a parent is not added again, because adding a child that
				// already has a parent throws.
				if (v.getParent() == null) {
					((ViewPager) container).addView(v, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return v;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the page view itself.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable bundle, ClassLoader classLoader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so the pages are rebuilt from a new fetch.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed and rebuild it when the
			// data changes.
			return POSITION_NONE;
		}
	}
	private OrderListView getOrderListView( Context context,
			OrderTypeEntity type) {
		OrderListView view = new OrderListView(context);
		 view.setType(type);
		 return view;
	}
	private void updateUiAfterLoad(){
		loadPageList();
	}
}
