/*
 * Shows the user's reviews in two tabs, not yet reviewed and reviewed, each a CommentListView page
 * in a pager. createActivityImpl builds the layout, then wires the listeners, then fills the tabs.
 * initData makes two CommentPageStatus entries, and loadPageList turns them into one page each,
 * loading only the first. The inner adapter serves mPageList and titles from types. currentView
 * follows the selected tab so onResume can reload it when the static needRefresh flag is set, and
 * an EventBus subscriber can jump to the reviewed tab.
 */
package com.ixnorix.android.activities;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.CommentListView;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LeTitlePageIndicator6;
import com.ixnorix.android.activities.view.LeViewPager;
import com.ixnorix.android.activities.view.callback.ViewLifecycle;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.HomeItem;
import com.renrovel.analytics.AnalyticsFacade;
import com.viewpagerindicator.TitleProvider;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListActivity extends BaseFragmentActivity{
	private LeViewPager mViewPage;
	private LeTitlePageIndicator6 mTitlePageIndicator;
	View currentView ;
	Context mContext;
	private  View pageLoadingView;
	private HeaderView headerView;
	private List<CommentPageStatus> types;
	List<View> mPageList = new ArrayList<View>();
	private View refreshBtn;

	private int currentPostion = 0;
	public static boolean needRefresh;

	/**
	 * ThreadMode.MAIN delivers the event on the main thread, so changing the pager here is
	 * allowed. Only the "reviws" message is handled, and any other message is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(HomeItem event){
		switch (event.getMessage()) {
			case "reviws":
                // Index 1 is the second entry in types, the reviewed tab.
                mViewPage.setCurrentItem(1);
                break;
		}
	}

	@Override
	protected void onResume() {
		// Reloads the selected tab only when the user is logged in and needRefresh is set. The
		// flag is cleared afterwards either way, so one request causes at most one reload.
		if(AppPrefs.isLogin() && needRefresh && currentView!= null && currentView instanceof ViewLifecycle) {
			((ViewLifecycle) currentView).initForLoad();
		}
		AnalyticsFacade.countView("我的点评");
		needRefresh = false;
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with request code 1 sets showLoadingView on the current page, so its next load
		// shows the loading view.
		if(requestCode == 1){
			if(currentView instanceof CommentListView) {
				((CommentListView)currentView).showLoadingView = true;
			}

		}
	}

	@Override
	protected void destroyActivityImpl() {

	}

	@Override
	protected void createActivityImpl() {
		// Clears any value left in the static flag by an earlier instance.
		needRefresh = false;
		this.mContext = this;
		// Must come first, because setListener and initData use the views it looks up.
		initUI();
		setListener();
		initData();
	}

	/**
	 * Safe to call again from the refresh button: it replaces types and every page, then hides the
	 * loading view. It schedules the review rules dialog check again after 500 ms on the main
	 * handler.
	 */
	final void initData(){
		this.types = new ArrayList<CommentPageStatus>();
		CommentPageStatus othersComment = new CommentPageStatus();
		othersComment.setName("未点评");
		othersComment.setStatus(0);
		types.add(othersComment);
		CommentPageStatus myComment = new CommentPageStatus();
		myComment.setName("已点评");
		// List order sets tab order: index 0 has status 0 and index 1 has status 1000, and each
		// value reaches its page through setType.
		myComment.setStatus(1000);
		types.add(myComment);
		loadPageList();
		pageLoadingView.setVisibility(View.GONE);
		AppGlobals.getMainHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (AppPrefs.needShowReviewRulesDialog()) {
					DialogUtils.showReviewRulesDialog(mContext);
				}
			}
		}, 500);
	}

	private void initUI(){
		currentView = null;
		setContentView(R.layout.order_main_layout);
		pageLoadingView = findViewById(R.id.page_loading1);
        pageLoadingView.setVisibility(View.VISIBLE);
        this.headerView = (HeaderView) findViewById(R.id.header_view);
        refreshBtn = findViewById(R.id.refresh);

		this.mTitlePageIndicator = (LeTitlePageIndicator6) this.findViewById(R.id.titles2);
		this.mTitlePageIndicator.setVisibility(View.VISIBLE);
		this.mViewPage = (LeViewPager) findViewById(R.id.viewpager);
		this.mViewPage.setDrawingCacheEnabled(true);
		// The header is set up with the my_comment string resource.
		headerView.initForReview(R.string.my_comment);
	}

	private void setListener(){
		// Selecting a tab makes it current and starts its load, so the reviewed tab loads only
		// when first shown or jumped to.
		mTitlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentView = mPageList.get(position);
				if(currentView instanceof ViewLifecycle) {
					((ViewLifecycle)currentView).initForLoad();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Sends a BACK key event from a new thread, because sendKeyDownUpSync cannot be
				// used on the main thread. Any failure is ignored.
				new Thread() {
					@Override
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

		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Refresh rebuilds both pages from scratch.
				initData();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void loadPageList() {
		// Cleared so repeated calls do not stack duplicate pages.
		mPageList.clear();
		for (int i = 0; i < types.size(); i++) {
			CommentListView commentView = getCommentListView(this, types.get(i));
			mPageList.add(commentView);
			// Only page 0 becomes current and starts loading at build time.
			if(i == 0) {
				currentView = commentView;
				commentView.initForLoad();
			}
		}
		mViewPage.setAdapter(new MainPagerAdapter());
		mTitlePageIndicator.setViewPager(mViewPage);
		// currentPostion stays 0 in this class, so the indicator starts on the unreviewed tab.
		mTitlePageIndicator.setCurrentItem(currentPostion);
		mViewPage.setVisibility(View.VISIBLE);
	}

	/**
	 * Serves the prebuilt pages in mPageList instead of creating views, and takes tab titles from
	 * types.
	 */
	private class MainPagerAdapter extends PagerAdapter implements TitleProvider {
		//移除一个给定位置的页面。适配器有责任从容器中删除这个试图。
		//这是为了确保在finishUpdate(viewGroup)返回时视图能够被移除
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		// 获得当前界面数
		@Override
		public int getCount() {
			return mPageList.size();
		}

		// 初始化position位置的界面
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mPageList.get(position);
			// A page already attached to a parent is returned as it is rather than added a second
			// time.
			if(view.getParent() == null) {
				container.addView(view, 0);
			}
			return view;
		}

		// 判断是否由对象生成界面
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Keeps no adapter state, so restoreState has nothing to read.
			return null;
		}

		@Override
		public String getTitle(int position) {
			return types.get(position).getName();
		}

		@Override
		public int getItemPosition(Object object) {
			// Every item is reported as changed, so the pager rebuilds pages whenever it rechecks
			// positions.
			return POSITION_NONE;
		}
	}

	private CommentListView getCommentListView(Context context, CommentPageStatus status) {
		CommentListView commentView = new CommentListView(context);
		// Unlike the saved-items pages, these pages are not given the headerView.
		commentView.setType(status);
		return commentView;
	}

	 /**
	  * A tab's title and the status value passed to its page. It is Serializable with a fixed
	  * serialVersionUID.
	  */
	 public static class CommentPageStatus implements Serializable{

		private static final long serialVersionUID = 1L;
		private String name;
		private int status;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
	}
}
