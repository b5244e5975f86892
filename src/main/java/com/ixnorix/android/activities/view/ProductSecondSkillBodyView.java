/*
 * Shows a product detail screen whose ordering is gated by a countdown. initViewAndData stores the
 * product and member ids, binds the inflated child views and starts ProductDetailLoadTask; a
 * successful result drives renderDetail, which builds a three-row list and starts the countdown
 * according to the snipping status. FavoriteTask handles the favorite add, remove and check
 * requests and updates both productDetail and the header, while LoginValidateTask checks the
 * session before goToOrder opens the order web page. The tasks pass data through fields that are
 * written in the background and read on completion. The loadingInProgress and favoriteInProgress
 * flags make a task cancel itself while another one of its kind is running.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.OrderProductWebActivity;
import com.ixnorix.android.activities.adapter.ViewListAdapter;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.ProductDetailBaseInfoEntity;
import com.ixnorix.android.phone.provider.entity.ProductSecondKillBaseInfoEntity;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.phone.provider.result.FaveriteValidateDataResult;
import com.ixnorix.android.phone.provider.result.ProductSeconcDetailBaseInfoResult;
import com.ixnorix.android.phone.provider.result.UserValidateLoginDataResult;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.AnalyticsEvents;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.ArrayList;
import java.util.List;

public class ProductSecondSkillBodyView extends FrameLayout {

	private HeaderView headerView;

	private View contentLayoutView;

	private View refreshPageView;

	private View loadingView;

	private ListView detailListView;

	View orderNowView;

	private DetailMenuView menuView;

	DetailMenuView bottomMenuView;

	/**
	 * Written by the load task's background step and read in onDetailLoaded on completion; each
	 * new load replaces it.
	 */
	private ProductSeconcDetailBaseInfoResult detailResult;

	/**
	 * Set by initViewAndData and used by the detail load, the favorite calls and the order URL; it
	 * stays 0 until then.
	 */
	int productId = 0;

	int memberId = 0;

	/**
	 * Shared by ProductDetailLoadTask and LoginValidateTask: it is set in onPreExecute and cleared
	 * when the result is handled, and a task of either kind that starts while it is set cancels
	 * itself.
	 */
	private boolean loadingInProgress;

	private boolean favoriteInProgress;

	/**
	 * The action string the latest FavoriteTask ran with; it is set on the background thread and
	 * read in onFavoriteResult to pick the message and the state change.
	 */
	private String currentAction;

	/**
	 * Holds the last add or remove response, or the check response itself, so the error-code test
	 * in onFavoriteResult works for every action.
	 */
	private DataResult favoriteResult;

	private UserValidateLoginDataResult loginValidateResult;

	FaveriteValidateDataResult favoriteValidateResult;

	ProductSecondKillBaseInfoEntity productDetail;

	private View telephoneCallView;

	/**
	 * Each of these three strings is both the FavoriteTask argument and the key compared in its
	 * background and result steps.
	 */
	private String addAction = "add";

	private String removeAction = "remove";

	private String checkFavoriteAction = "isFavirate";

	private String orderUrlPrefix = ItripClient.getsItripWapHost() + "order/ps";

	ProductDetailOtherInfoView otherInfoView;

	/**
	 * Wall-clock second at which the countdown ends, fixed in renderDetail as now plus
	 * countdownSeconds; computeTimeCount measures drift against it.
	 */
	private long endTimeSeconds;

	LeTitlePageIndicator6 topTitleIndicator;

	LeTitlePageIndicator6 bottomTitleIndicator;

	/**
	 * Stays -1 until bindListeners selects the first tab.
	 */
	int tabIndex = -1;

	boolean stopped = false;

	ProductDetailSecondSkillBaseInfoView baseInfoView;

	Context context;

	public ProductSecondSkillBodyView(Context context) {
		super(context);
		this.context = context;
		// Every constructor inflates the layout at once, so the child views exist before
		// initViewAndData looks them up.
		createView();
	}

	public ProductSecondSkillBodyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		createView();
	}

	public ProductSecondSkillBodyView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		createView();
	}

	public void createView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			// Inflates into this view with attachToRoot true; a failure is only printed, and the
			// view is left without children.
			inflater.inflate(R.layout.product_detail_body, this, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void initViewAndData(HeaderView headerView, int productId,
			int memberId) {
		this.productId = productId;
		this.headerView = headerView;
		this.memberId = memberId;

		// bindViews must run first, because the load task's onPreExecute shows loadingView and
		// hides refreshPageView, and both are found there.
		bindViews();
		// 请求网络数据
		loadDetail();
	}

	private void bindListeners() {
		// Called only at the end of renderDetail, because menuView and otherInfoView are created
		// there and are dereferenced here; calling this earlier would hit null fields.
		headerView
				.setHeaderCollectClickListener(new SecondSkillFavoriteClickListener(
						this));
		detailListView.setOnScrollListener(new SecondSkillScrollListener(this));

		telephoneCallView.setOnClickListener(new ContactServiceClickListener(
				this));
		orderNowView.setOnClickListener(new OrderClickListener(this));

		this.topTitleIndicator = menuView.getTitlePageIndicator();
		this.bottomTitleIndicator = bottomMenuView.getTitlePageIndicator();
		topTitleIndicator
				.setOnPageChangeListener(new PrimaryPageChangeListener(this));
		bottomTitleIndicator
				.setOnPageChangeListener(new SecondaryPageChangeListener(this));

		// 默认选中第一个标签
		tabIndex = 0;
		otherInfoView.switchView(tabIndex, productId);
	}

	private void bindViews() {
		// Only views from the inflated layout are found here; menuView is not among them and is
		// created later in renderDetail, while bottomMenuView comes from the layout and is filled
		// there.
		loadingView = findViewById(R.id.page_loading);
		loadingView.setVisibility(View.VISIBLE);
		refreshPageView = findViewById(R.id.refresh_page);
		contentLayoutView = findViewById(R.id.productdetail_relative_layout_view);
		telephoneCallView = findViewById(R.id.telephone_call_view);
		orderNowView = findViewById(R.id.order_now_view);

		detailListView = (ListView) findViewById(R.id.productdetail_list_view);

		bottomMenuView = (DetailMenuView) findViewById(R.id.productdetail_menu_view);

		// The refresh button is looked up inside refreshPageView rather than in this view.
		refreshButton = refreshPageView.findViewById(R.id.refresh);
		refreshButton.setOnClickListener(new ProductBodyClickListener(this));
	}

	private View refreshButton;

	/**
	 * 加载详细
	 */
	final void loadDetail() {
		ProductDetailLoadTask loadTask = new ProductDetailLoadTask();
		// The argument array is passed through, but loadDetailInBackground does not read its
		// arguments.
		loadTask.execute(new String[] { "" });
	}

	/**
	 * The message code that StopTiming removes from timingHandler.
	 */
	private final int timingMessageWhat = 1;

	/**
	 * Bound to the main looper, so its messages are handled on the UI thread whichever thread
	 * posts them.
	 */
	Handler timingHandler = new CountdownHandler(this, Looper.getMainLooper());
	/**
	 * One thread per view, created with the view and started by startTiming.
	 */
	private Thread timingThread = new Thread(new CountdownRunnable(this));

	long countdownSeconds;
	int snippingStatus;

	private void startTiming() {

		// Starting a Thread twice throws, so the isAlive check stops a later render from starting
		// it again while it runs.
		if (!timingThread.isAlive()) {
			timingThread.start();
		}
	}

	private void renderDetail() {
		List<View> viewList = new ArrayList<View>();
		baseInfoView = new ProductDetailSecondSkillBaseInfoView(context);
		baseInfoView.initViewAndData(productDetail);
		// The status picks the countdown. 1 counts down the start offset with ordering disabled,
		// and 2 counts down the end offset with ordering enabled. Any other value disables
		// ordering, hides the time layout and uses 0.
		snippingStatus = productDetail.getSnippingStatus();
		if (snippingStatus == 1) {
			orderNowView.setEnabled(false);
			countdownSeconds = productDetail.getSnippingOffStartTime();
			startTiming();
		} else if (snippingStatus == 2) {
			orderNowView.setEnabled(true);
			countdownSeconds = productDetail.getSnippingOffEndTime();
			startTiming();
		} else {
			orderNowView.setEnabled(false);
			baseInfoView.setTimeLayoutVisiblity(false);
			countdownSeconds = 0;
		}
		// Example: with countdownSeconds 300 rendered at second 1000, endTimeSeconds becomes 1300.
		endTimeSeconds = System.currentTimeMillis() / 1000 + countdownSeconds;
		setBaseTimeCount(countdownSeconds);
		setTimeLableShow();
		// The list rows go in this order: base info, menu, other info.
		viewList.add(baseInfoView);
		menuView = new DetailMenuView(context);
		menuView.initData(productDetail);
		// bottomMenuView, taken from the layout, gets the same data as the in-list menuView;
		// bindListeners then attaches a page listener to each one's indicator.
		bottomMenuView.initData(productDetail);
		viewList.add(menuView);
		otherInfoView = new ProductDetailOtherInfoView(context);
		viewList.add(otherInfoView);

		ViewListAdapter adapter = new ViewListAdapter(context, viewList);
		detailListView.setAdapter(adapter);
		this.bindListeners();
	}

	/**
	 * 加入收藏
	 */
	final void addFavorite() {
		// Logs the click, then lets FavoriteTask post the add; the header changes only when the
		// result arrives.
		AnalyticsEvents.clickFavorite("favoriteAdd");
		FavoriteTask favoriteTask = new FavoriteTask();
		favoriteTask.execute(new String[] { addAction });
	}

	/**
	 * 移除收藏
	 */
	final void removeFavorite() {
		AnalyticsEvents.clickFavorite("favoriteRemove");
		FavoriteTask favoriteTask = new FavoriteTask();
		favoriteTask.execute(new String[] { removeAction });
	}

	/**
	 * 验证是否收藏
	 */
	final void validateFavorite() {
		// Called after a successful load only when AppPrefs reports a login, so the header's
		// collected state follows the server's answer.
		FavoriteTask favoriteTask = new FavoriteTask();
		favoriteTask.execute(new String[] { checkFavoriteAction });
	}

	/**
	 * 跳转下单页
	 */
	final void goToOrder(String loginType) {

		// LoginValidateTask calls this with null once the server confirms the login.
		AnalyticsEvents.goToOrderProduct("productDetail", productId);

		Intent orderProductIntent = new Intent(context,
				OrderProductWebActivity.class);
		// The URL has the form prefix + productId + "?channel=…&vc=…&memberId=…". "&register=0" is
		// appended only for "ORDER_NO_LOGIN", which is reported to analytics as 0. Every other
		// loginType, including null, is reported as 1.
		String orderUrl = orderUrlPrefix + productId + "?channel="
				+ AppDataCache.defaultDelay + "&vc="
				+ AppUtils.getIxnorixVersionCode(context) + "&memberId="
				+ memberId;
		if ("ORDER_NO_LOGIN".equals(loginType)) {
			orderUrl = orderUrl + "&register=0";
			AnalyticsEvents.productDetailBuyNow(0);
		} else {
			AnalyticsEvents.productDetailBuyNow(1);
		}
		// The extras are the built URL, the order_product title and the loginType exactly as
		// given.
		orderProductIntent.putExtra("url", orderUrl);
		orderProductIntent.putExtra("title",
				context.getResources().getString(R.string.order_product));
		orderProductIntent.putExtra("loginType", loginType);
		context.startActivity(orderProductIntent);
	}

	public void onResume() {
		// baseInfoView is null until the first render; computeTimeCount runs anyway and may start
		// a reload.
		if (baseInfoView != null) {
			baseInfoView.onResume();
		}
		computeTimeCount();
	}

	protected class ProductDetailLoadTask extends IxnorixAsyncTask {
		final ProductSecondSkillBodyView outer = ProductSecondSkillBodyView.this;
		@Override
		protected Object doInBackground(Object[] params) {
			return loadDetailInBackground((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onDetailLoaded((Boolean) result);
		}

		@Override
		protected void onPreExecute() {
			// If a load is already in flight, this one cancels itself instead of showing the
			// loading page.
			if (loadingInProgress) {
				cancel(true);
			} else {
				refreshPageView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				loadingInProgress = true;
				super.onPreExecute();
			}
		}

		protected Boolean loadDetailInBackground(final String... args) {
			ApiDataProvider apiDataProvider = new ApiDataProvider();
			// Stored in the field so that onDetailLoaded can read the entity and the error code on
			// the UI thread.
			detailResult = apiDataProvider
					.getProductSecondKillDetailBaseInfo(context, productId,
							memberId);
			return Boolean.valueOf(detailResult.isSuccess());
		}

		protected void onDetailLoaded(final Boolean flag) {
			try {
				// A null flag counts as a failure.
				if (flag != null && flag.booleanValue()) {
					productDetail = detailResult.getProductDetailBaseInfo();
					renderDetail();
					if (AppPrefs.isLogin()) {
						validateFavorite();
					}
					refreshPageView.setVisibility(View.GONE);
					contentLayoutView.setVisibility(View.VISIBLE);
				} else {
					refreshPageView.setVisibility(View.VISIBLE);
					// Only error code 6000 shows a dialog, whose button closes the screen. Other
					// failures only show the refresh page.
					if (detailResult.getErrorCode() == 6000) {
						DialogUtils.showTipDialog(context,
								detailResult.getErrorMsg(),
								new FinishActivityOnClickListener(this));
					}

					contentLayoutView.setVisibility(View.GONE);
				}
				// Both branches end by hiding the loading view and clearing the flag, so that
				// later loads are accepted.
				loadingView.setVisibility(View.GONE);
				loadingInProgress = false;
			} catch (Exception e) {
				LogUtils.d(getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(flag);
		}
	}

	/**
	 * 收藏
	 */
	protected class FavoriteTask extends IxnorixAsyncTask {
		@Override
		protected Object doInBackground(Object[] params) {
			return favoriteInBackground((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onFavoriteResult((Boolean) result);
		}

		@Override
		protected void onPreExecute() {
			if (favoriteInProgress) {
				cancel(true);
			} else {
				favoriteInProgress = true;
				super.onPreExecute();
			}
		}

		protected Boolean favoriteInBackground(final String... args) {
			// Recorded before the request so that the result step knows which action finished.
			currentAction = args[0];

			ApiDataProvider apiDataProvider = new ApiDataProvider();
			if (addAction.equals(currentAction)) {
				favoriteResult = apiDataProvider.faveriteAddProduct(context,
						productId);
			} else if (removeAction.equals(currentAction)) {
				favoriteResult = apiDataProvider.faveriteRemoveProduct(
						context, productId);
			} else if (checkFavoriteAction.equals(currentAction)) {
				favoriteValidateResult = apiDataProvider
						.faveriteValidateProduct(context, productId);
				// 覆盖
				favoriteResult = favoriteValidateResult;
				// The check action returns here, while add and remove fall through to the shared
				// return.
				return Boolean.valueOf(favoriteValidateResult.isSuccess());
			}
			return Boolean.valueOf(favoriteResult.isSuccess());
		}

		protected void onFavoriteResult(final Boolean flag) {
			try {
				// On success, the entity's favorite flag is set from the action and then copied to
				// the header.
				if (flag != null && flag.booleanValue()) {
					if (addAction.equals(currentAction)) {
						Toast addToast = Toast.makeText(context, "收藏成功！",
								Toast.LENGTH_SHORT);
						addToast.show();
						VdsAgent.showToast(addToast);
						productDetail.setFavorite(Boolean.valueOf(true));
					} else if (removeAction.equals(currentAction)) {
						Toast addToast = Toast.makeText(context, "取消收藏成功！",
								Toast.LENGTH_SHORT);
						addToast.show();
						VdsAgent.showToast(addToast);
						productDetail.setFavorite(Boolean.valueOf(false));
					} else if (checkFavoriteAction.equals(currentAction)) {
						productDetail.setFavorite(favoriteValidateResult
								.isCollected());
					}
					headerView.setCollected(productDetail.isFavorite());
				} else if (favoriteResult.getErrorCode() == 4003) {
					LoginLauncher.logout(context,
							new NoOpLoginCallback2(this));
					if (addAction.equals(currentAction)
							|| removeAction.equals(currentAction)) {
						Toast addToast = Toast.makeText(context,
								favoriteResult.getErrorMsg(),
								Toast.LENGTH_SHORT);
						addToast.show();
						VdsAgent.showToast(addToast);

					}
				} else if (addAction.equals(currentAction)) {
					Toast addToast = Toast.makeText(context, "收藏失败！",
							Toast.LENGTH_SHORT);
					addToast.show();
					VdsAgent.showToast(addToast);
					headerView.setCollected(Boolean.valueOf(false));
				} else if (removeAction.equals(currentAction)) {
					Toast addToast = Toast.makeText(context, "取消收藏失败！",
							Toast.LENGTH_SHORT);
					addToast.show();
					VdsAgent.showToast(addToast);
					headerView.setCollected(Boolean.valueOf(true));
				} else if (removeAction.equals(currentAction)) {
					productDetail.setFavorite(Boolean.valueOf(false));
				}
				// Cleared so that the next FavoriteTask is not cancelled.
				favoriteInProgress = false;
			} catch (Exception e) {
				LogUtils.d(getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(flag);
		}
	}

	/**
	 * 验证登录
	 */
	protected class LoginValidateTask extends IxnorixAsyncTask {
		final ProductSecondSkillBodyView outer = ProductSecondSkillBodyView.this;
		@Override
		protected Object doInBackground(Object[] params) {
			return validateLoginInBackground();
		}

		@Override
		protected void onPostExecute(Object result) {
			onLoginValidated((Boolean) result);
		}

		@Override
		protected void onPreExecute() {
			// Shares loadingInProgress with the detail load, so each of the two cancels itself
			// while the other runs.
			if (loadingInProgress) {
				cancel(true);
			} else {
				loadingInProgress = true;
				super.onPreExecute();
			}
		}

		protected Boolean validateLoginInBackground(final String... args) {
			UserProvider userProvider = new UserProvider();
			loginValidateResult = userProvider.userValidateLogin(context);
			return Boolean.valueOf(loginValidateResult.isSuccess());
		}

		protected void onLoginValidated(final Boolean flag) {
			try {
				if (flag != null && flag.booleanValue()) {
					// A successful call is not enough: ordering opens only when the result also
					// says the user is logged in.
					if (loginValidateResult.isLogin()) {
						goToOrder(null);
					}
				} else if (loginValidateResult.getErrorCode() == 4003) {
					// Error 4003 logs the user out and hands this task to RetryLoginCallback.
					LoginLauncher.logout(context,
							new RetryLoginCallback(this));
				} else {
					DialogUtils.showTipDialog(context,
							loginValidateResult.getErrorMsg());
				}
				loadingInProgress = false;
			} catch (Exception e) {
				LogUtils.d(getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(flag);
		}
	}

	public ProductDetailBaseInfoEntity getProductDetail() {
		return productDetail;
	}

	public void computeTimeCount() {
		// goTime is countdownSeconds minus the seconds still left before endTimeSeconds. Example:
		// countdownSeconds 300, endTimeSeconds 1300 and now 1005 give remain 295 and goTime 5,
		// which is outside -1..1 and starts a reload. Before any render both fields are 0, so
		// goTime equals the current epoch second and a reload starts.
		long currentSeconds = System.currentTimeMillis() / 1000;
		long remainSeconds = endTimeSeconds - currentSeconds;
		long goTime = countdownSeconds - remainSeconds;
		if (goTime < -1 || goTime > 1) {
			loadDetail();
		}
		LogUtils.i(getClass().getName(), "go==computeTimeCount==" + goTime);
	}

	public void setBaseTimeCount(long remainSeconds) {
		// Needs baseInfoView, so this works only after renderDetail has run.
		baseInfoView.setTimeCount(remainSeconds);
	}

	public void setTimeLableShow() {
		// Picks the label by the same status values as renderDetail: 1, 2, or anything else.
		if (snippingStatus == 1) {
			baseInfoView.setTimeShowLableText(getContext().getString(
					R.string.second_kill_time_not_strat_string));
		} else if (snippingStatus == 2) {
			baseInfoView.setTimeShowLableText(getContext().getString(
					R.string.second_kill_time_alread_strat_string));
		} else {
			baseInfoView.setTimeShowLableText(getContext().getString(
					R.string.second_kill_time_over_string));
		}
	}

	public void StopTiming() {
		// Removes pending messages with code 1 and raises stopped; it does not interrupt
		// timingThread.
		stopped = true;
		timingHandler.removeMessages(timingMessageWhat);
	}
}
