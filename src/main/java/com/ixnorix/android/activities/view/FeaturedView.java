/*
 * Builds a scrolling home feed: a list whose header views (banner, activity image, nav grid,
 * picks, flash sale, "you wanted", in-season hots and a recommend title) come from one main-data
 * response, followed by recommended products paged in as the user scrolls. runAsyncTask is the
 * entry point for every load. LoadTask fetches on a worker thread and writes the shared section
 * fields. showResult then posts hot words and the surprise banner through EventBus and calls
 * dispatchLoadType, which rebuilds or extends the list and advances page. The isEnabled flag is
 * set in onPreExecute and cleared in showResult, so only one load runs at a time. Scroll callbacks
 * switch the header theme, slide the floating icon, pause banner auto-scroll and request the next
 * page at the list's end.
 */
package com.ixnorix.android.activities.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixnorix.android.activities.adapter.HeaderProductAdapter;
import com.ixnorix.android.activities.view.banner.BannerView;
import com.ixnorix.android.activities.view.callback.ThemeSwitcher;
import com.ixnorix.android.activities.view.callback.ViewLifecycle;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.CityEntity;
import com.ixnorix.android.phone.provider.entity.MainData.Activity;
import com.ixnorix.android.phone.provider.entity.MainData.Background;
import com.ixnorix.android.phone.provider.entity.MainData.FlashSale;
import com.ixnorix.android.phone.provider.entity.MainData.HotsInSesson;
import com.ixnorix.android.phone.provider.entity.MainData.MainData;
import com.ixnorix.android.phone.provider.entity.MainData.Recommend;
import com.ixnorix.android.phone.provider.entity.MainData.Result;
import com.ixnorix.android.phone.provider.entity.MainData.Surprise;
import com.ixnorix.android.phone.provider.entity.MainData.YouWanted;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.phone.provider.entity.PromotionIconEntity;
import com.ixnorix.android.phone.provider.result.IndexPromotionIconResult;
import com.ixnorix.android.phone.provider.result.ProductListDataResult;
import com.ixnorix.android.phone.provider.result.RecommendResult;
import com.ixnorix.android.phone.provider.result.SecondKillMainResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.HomeItem;
import com.ixnorix.android.utils.LocationHelper;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.RoundedBitmapTransformation;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.common.ScreenUtils;

import datetime.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FeaturedView extends FrameLayout implements View.OnClickListener,
		ViewLifecycle {

	Context context;
	AutoReFreshListView listView;

	View loadingPage;
	View refreshPage;
	private View refreshButton;

	/**
	 * Not read anywhere in the code shown.
	 */
	boolean firstLoad = true;
	/**
	 * First visible position seen at the previous idle scroll; onScrollIdle compares against it to
	 * tell whether the user moved down or up.
	 */
	private int lastFirstVisible;

	Handler handler;
	LocationHelper locator;

	/**
	 * Section data for the header views. LoadTask writes these on its worker thread and
	 * updateForInit reads them on the main thread afterwards.
	 */
	private List<Banner> banners;
	private List<String> hotWords;
	private Background background;
	private List<HotsInSesson> hotsInSession;
	private List<Banner> handpickHits;
	Activity activity;
	private FlashSale flashSale;
	private List<Banner> navs;
	private List<YouWanted> youWanted;
	Recommend recommend;
	private Surprise surprise;

	private BannerView bannerView;
	private ActivitiesView activitiesView;// 主题活动
	private HotTravelCityView hotTravelCityView;// 热门目的地
	private AttentionProductView attentionProductView;// 旅游关注爆款
	private PromotionGridView categoryView;// 大类

	private ProductListDataResult productListResult;
	private CityEntity city;

	HeaderProductAdapter productAdapter;

	private ListFooterView footerView;
	private FinishFotterView finishFooterView;

	private SecondsKillView countdownTimer;

	NaviGridView naviView;

	private IndexPromotionIconResult promotionIconResult;
	private SuspensionWindowImageView suspensionImage;
	private MainData mainData;
	/**
	 * page counts completed loads: dispatchLoadType increments it after each one and runAsyncTask
	 * resets it to 0 for "init"/"update", so the first "load" after a refresh requests page 1.
	 */
	private int page = 0, pageSize = 10;
	/**
	 * Kind of the load in flight ("init", "load" or "update"); showResult branches on it after
	 * loadData sets it.
	 */
	private String loadType = "";
	/**
	 * Set once a "load" page comes back short; stops onScrollIdle from requesting more and makes
	 * dispatchLoadType show the finish footer.
	 */
	private boolean reachedEnd = false;
	private boolean initialized = false;
	private RecommendResult recommendResult = new RecommendResult();
	private ImageView activityImage;
	private String sessionKey = "";
	/**
	 * True after the first successful load has started location lookup, so startLocation runs only
	 * once.
	 */
	private boolean loading = false;
	private SecondKillMainResult secondKillResult;
	private ThemeSwitcher headerController;
	/**
	 * True while a LoadTask is running; checked by runAsyncTask, onPreExecute and onScrollIdle to
	 * keep loads from overlapping.
	 */
	boolean isEnabled = false;
	private int firstVisibleItem = 0;
	/**
	 * Comma-terminated recommend banner ids recorded by recordBannerId, sent with each "load"
	 * request and cleared on "update".
	 */
	private String recommendedIds = "";

	public void setIsInitedData(boolean initialized) {
		this.initialized = initialized;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public FeaturedView(Context pContext, AttributeSet attrs) {
		super(pContext, attrs);
		this.context = pContext;
		initView();
	}

	public FeaturedView(Context pContext, AttributeSet attrs, int defStyle) {
		super(pContext, attrs, defStyle);
		this.context = pContext;
		initView();
	}

	/**
	 * Only this constructor assigns headerController, which ScrollListener.onScroll calls on every
	 * scroll.
	 */
	public FeaturedView(Context pContext, ThemeSwitcher pController) {
		super(pContext);
		this.context = pContext;
		this.headerController = pController;
		initView();
	}

	/**
	 * If inflation fails the method returns early and every view field stays null.
	 */
	private void initView() {
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.TRANSPARENT);

		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			mInflater.inflate(R.layout.featured_part, this, true);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		listView = (AutoReFreshListView) findViewById(R.id.listView);
		suspensionImage = (SuspensionWindowImageView) findViewById(R.id.sus_iamge);
		refreshPage = findViewById(R.id.refresh_page);
		refreshButton = refreshPage.findViewById(R.id.refresh);
		loadingPage = findViewById(R.id.page_loading);
		finishFooterView = new FinishFotterView(context);
		initFooter(getContext());
		// Adds the loading footer only when the list has none yet.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}

		listView.setDivider(null);
		listView.setFadingEdgeLength(0);// 去掉阴影
		// 关闭底部加载更多
		listView.setCanLoadMore(false);
		// 开启下拉刷新
		listView.setCanRefresh(true);
		// 关闭自动加载更多
		listView.setAutoLoadMore(false);
		// Pull-to-refresh is the only built-in loading left on; paging is driven by onScrollIdle
		// instead.
		listView.addMyHeadView("arfl_head");
		listView.setOnRefreshListener(new FeaturedRefreshListener(this));
		// The loading page stays visible until showResult hides it.
		loadingPage.setVisibility(View.VISIBLE);
		bindListeners();
	}

	/**
	 * Reads promotion-icon JSON cached under "promotion_icon" and returns silently when it is
	 * empty or fails to parse. Otherwise it maps the "result" object to a PromotionIconEntity with
	 * Gson, loads its promotion_index banner into the floating image and makes a tap open that
	 * banner.
	 */
	final void showPromotionIcon() {
		String json = AppPrefs.getString("promotion_icon", "");
		if (StringUtils.isEmpty(json)) {
			return;
		}

		promotionIconResult = new IndexPromotionIconResult();
		try {
			JSONObject result = new JSONObject(json).getJSONObject("result");
			promotionIconResult
					.setPromotionIconEntity(new Gson().fromJson(
							result.toString(), PromotionIconEntity.class));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		if (promotionIconResult.getPromotionIconEntity().getPromotion_index() != null) {
			final Banner banner = promotionIconResult
					.getPromotionIconEntity().getPromotion_index();
			RoundedBitmapTransformation.loadGifOrJpg(context, suspensionImage, banner.getImg(), 0);
			suspensionImage
					.setOnClickListener(new FeaturedBannerClickListener(this,
							banner));
		}
	}

	private void bindListeners() {
		refreshButton.setOnClickListener(new ReloadClickListener(this));
		listView.setmMyScrollListener(new ScrollListener());
	}

	/**
	 * Rebuilds every header view and a new adapter from the current section fields, so each call
	 * replaces the list's whole content. Header order is fixed; each section is added only when
	 * its data is non-empty. recommend must be non-null because its products and banner feed the
	 * adapter.
	 */
	@SuppressLint("InflateParams")
	public void updateForInit() {
		int lineColor = getResources().getColor(R.color.gray_background_color);
		List<View> headViews = new ArrayList<View>();

		if (banners != null && banners.size() > 0) {
			bannerView = new BannerView(context, banners, listView);
			bannerView.setId(R.id.bannerView);
			bannerView.setBackgroundColor(getResources().getColor(
					R.color.black));
			headViews.add(bannerView);
		}

		if (activity != null) {
			activityImage = new ImageView(context);
			// Scales the activity image to 400/2340 of the window height; e.g. a 1920 px window
			// gives 1920*400/2340 = 328 px.
			int visibleHeight = ScreenUtils.getWindowHeight() * 400 / 2340;
			int viewHeight = visibleHeight;
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, viewHeight);
			activityImage.setLayoutParams(params);
			RoundedBitmapTransformation.loadGifOrJpg(context, activityImage, activity.getImg(), 0);

			activityImage.setOnClickListener(new FeaturedBigBannerClickListener(this));
			headViews.add(activityImage);
		}

		if (navs != null && navs.size() > 0) {
			// Nav labels are drawn gray on the plain theme and white when a background image is
			// drawn behind them.
			if (background == null
					|| StringUtils.isEmpty(background.getImg())) {
				naviView = new NaviGridView(context, navs, Color.GRAY);
			} else {
				naviView = new NaviGridView(context, navs, Color.WHITE);
			}
			naviView.setId(R.id.productTypeNaviView);
			if (background != null
					&& !StringUtils.isEmpty(background.getImg())) {
				Glide.with(context).load(background.getImg()).asBitmap()
						.into(new BackgroundImageTarget(this));
			}
			List<String> kindIdList = new ArrayList<String>();
			for (int i = 0; i < navs.size(); i++) {
				kindIdList.add(navs.get(i).getId() + "");
			}
			naviView.setBackgroundResource(R.drawable.shape_theme);
			headViews.add(naviView);
		}

		if (handpickHits != null && handpickHits.size() > 0) {
			HandPickView handPickView = new HandPickView(context,
					handpickHits);
			headViews.add(handPickView);
			View line = new View(context);
			line.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, 20));
			line.setBackgroundColor(lineColor);
			headViews.add(line);
		}

		// When the first "you wanted" item has no image URL the section goes here, before the
		// flash sale; otherwise the block after the flash sale adds it with a separator above it.
		if (youWanted != null && youWanted.size() > 0) {
			if (StringUtils.isEmpty(youWanted.get(0).getImgUrl())) {
				CnxqView cnxqView = new CnxqView(context, youWanted);
				headViews.add(cnxqView);
				View line = new View(context);
				line.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, 20));
				line.setBackgroundColor(lineColor);
				headViews.add(line);
			}
		}

		if (flashSale != null && flashSale.getProducts().size() > 0) {
			FlashSaleView flashSaleView = new FlashSaleView(context,
					flashSale);
			headViews.add(flashSaleView);
		}

		if (youWanted != null && youWanted.size() > 0) {
			if (!StringUtils.isEmpty(youWanted.get(0).getImgUrl())) {
				View line = new View(context);
				line.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, 20));
				line.setBackgroundColor(lineColor);
				headViews.add(line);
				CnxqView cnxqView = new CnxqView(context, youWanted);
				List<String> productIdList = new ArrayList<String>();
				for (int i = 0; i < youWanted.size(); i++) {
					productIdList.add(youWanted.get(i).getId() + "");
				}

				headViews.add(cnxqView);
			}
		}

		if (hotsInSession != null && hotsInSession.size() > 0) {
			View line = new View(context);
			line.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, 20));
			line.setBackgroundColor(lineColor);
			headViews.add(line);
			HotinSessonView inSessonView = new HotinSessonView(context,
					hotsInSession);
			headViews.add(inSessonView);
			inSessonView.initForLoad();
		}
		// The recommend title is added even when no other section has data.
		View recommendTitle = LayoutInflater.from(context).inflate(
				R.layout.feature_recommend_title, null);
		recommendTitle.findViewById(R.id.jxtj_more_ll).setOnClickListener(
				new RecommendClickListener(this));
		headViews.add(recommendTitle);
		productAdapter = new HeaderProductAdapter(context, headViews,
				recommend.getProducts(), recommend.getBanner());
		listView.setAdapter(productAdapter);
		listView.setDivider(null);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds the list exactly as "init" does.
	 */
	public void updateForUpdate() {
		updateForInit();
	}

	/**
	 * Stores the given result and rebuilds all header views.
	 */
	public void removeSecondKillView(SecondKillMainResult pSecondKillResult) {
		this.secondKillResult = pSecondKillResult;
		updateForInit();
	}

	public void setHotWordList(List<String> pHotWordList) {
		hotWords = new ArrayList<String>(pHotWordList);
	}

	/**
	 * The "load" path does not rebuild the headers; it posts a FeaturedDataRunnable to the main
	 * thread instead.
	 */
	public void updateForLoad() {
		AppGlobals.getMainHandler().post(new FeaturedDataRunnable(this));
	}

	private void initFooter(Context context) {
		if (footerView == null) {
			footerView = new ListFooterView(context);
		}
	}

	/**
	 * Starts the first "init" load only once; setIsInitedData can reset the flag.
	 */
	@Override
	public void initForLoad() {
		if (!initialized) {
			runAsyncTask("init");
			initialized = true;
		}
	}

	@Override
	public void resume() {

		if (bannerView != null) {
			bannerView.setAutoScrollForAdpter(true);
		}
		if (countdownTimer != null) {
			countdownTimer.computeTimeCount();
		}

	}

	@Override
	public void pause() {
		if (bannerView != null) {
			bannerView.setAutoScrollForAdpter(false);
		}

	}

	@Override
	public void destroy() {

		if (countdownTimer != null) {
			countdownTimer.stopTiming();
		}

	}

	@Override
	@Instrumented
	public void onClick(View pView) {
		VdsAgent.onClick(this, pView);
	}

	/**
	 * Applies a finished load on the main thread. For "init"/"update" it swaps the finish footer
	 * back to the loading footer; removeFooterView returns true only if the finish footer was
	 * attached. If the last page was short, the loading footer is replaced with the finish footer.
	 * page advances after every kind.
	 */
	private void dispatchLoadType(String kind) {
		if (kind.equals("init")) {
			updateForInit();
			if (listView.removeFooterView(finishFooterView)) {
				listView.addFooterView(footerView);
			}
		} else if (kind.equals("load")) {
			updateForLoad();
		} else if (kind.equals("update")) {
			updateForUpdate();
			if (listView.removeFooterView(finishFooterView)) {
				listView.addFooterView(footerView);
			}
		}
		if (reachedEnd == true) {
			listView.removeFooterView(footerView);
			listView.addFooterView(finishFooterView);
		}
		page++;
	}

	/**
	 * Receives the list's scroll callbacks; set up in bindListeners.
	 */
	class ScrollListener implements AutoReFreshListView.OnScrollCallback {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Reads the position from the list itself rather than the callback argument.
			FeaturedView.this.firstVisibleItem = listView
					.getFirstVisiblePosition();
			// Past the second row the header switches to its blue theme, and back to the default
			// near the top.
			if (FeaturedView.this.firstVisibleItem > 1) {
				headerController.setBlue();
			} else {
				headerController.setDefault();
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				onScrollIdle();
			}
		}

	}

	/**
	 * Runs each time scrolling stops, and does nothing while a load is running.
	 */
	private void onScrollIdle() {
		if(isEnabled){
			return;
		}
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();

		// Moving down shifts the floating image by -80 px only while its scroll is not already
		// negative, and moving up shifts it back only while it is. Repeated moves therefore toggle
		// between 0 and -80 instead of stacking.
		if (lastFirstVisible < first) {
			if (suspensionImage.getScrollX() >= 0) {
				suspensionImage.scrollBy(-80, 0);
			}
		} else {
			if (suspensionImage.getScrollX() < 0) {
				suspensionImage.scrollBy(80, 0);
			}
		}
		lastFirstVisible = first;

		// Banner auto-scroll runs only while the first row is on screen.
		if (bannerView != null) {
			if (first >= 1) {
				bannerView.setAutoScrollForAdpter(false);
			} else {
				bannerView.setAutoScrollForAdpter(true);
			}
		}

		productAdapter.pageImageLoad(first, last);
		if (reachedEnd == false) {
			// Requests the next page once the last visible position reaches the adapter's item
			// count, i.e. rows past the adapter's own items are in view.
			if (last >= productAdapter.getCount()) {
				String kind = "load";
				runAsyncTask(kind);
			}
		}
	}

	/**
	 * Reloads the whole feed as a fresh "init".
	 */
	public void doWhenChange() {
		String kind = "init";
		runAsyncTask(kind);
	}

	/**
	 * "init" and "update" reload the promotion icon, reset paging and end state, and make sure a
	 * footer exists before the task starts. While a task runs nothing starts; an "update" only
	 * closes the pull-to-refresh indicator.
	 */
	public void runAsyncTask(String kind) {
		if (isEnabled) {
			if ("update".equals(kind)) {
				listView.onRefreshComplete();
			}
			return;
		}
		if ("init".equals(kind) || "update".equals(kind)) {
			loadHomeCache();
			page = 0;
			reachedEnd = false;
			if (listView != null && listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footerView);
			}
		}
		// Clearing the recorded banner ids means the first page after a pull-to-refresh is
		// requested without the ids gathered before it.
		if ("update".equals(kind)) {
			recommendedIds = "";
		}
		new LoadTask().execute(new String[]{kind});
	}

	private void loadHomeCache() {
		PromotionIconTask promotionIconTask = new PromotionIconTask(this);
		promotionIconTask.execute(new String[0]);
	}

	/**
	 * Runs one load of the kind passed to execute: loadData on a worker thread, then showResult on
	 * the main thread.
	 */
	protected class LoadTask extends IxnorixAsyncTask {
		final FeaturedView featuredView = FeaturedView.this;

		@Override
		protected Object doInBackground(Object... params) {
			return loadData((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((Boolean) result);
		}

		@Override
		protected void onPreExecute() {
			// Re-checks the busy flag on the main thread and cancels this task if another load
			// already holds it.
			if(isEnabled){
				this.cancel(true);
			}else{
				footerView.toLoadingView();
				refreshPage.setVisibility(View.GONE);
				isEnabled = true;
				super.onPreExecute();
			}
		}

		/**
		 * Runs off the main thread and returns the response's success flag, staying false for an
		 * unknown kind. "init" and "update" fetch the same main data and overwrite all section
		 * fields; only "init" also posts a ShowViewRunnable to the main thread.
		 */
		protected Boolean loadData(String... params) {
			ApiDataProvider provider = new ApiDataProvider();
			loadType = params[0];
			Boolean success = false;
			if (loadType.equals("init")) {
				AppGlobals.getMainHandler().post(new ShowViewRunnable(this));
				sessionKey = AppGlobals.pushId;
				MainData mainData = provider.getMainAdpData(context, 0, sessionKey);
				Result result = mainData.getResult();
				activity = result.getActivity();
				background = result.getBackground();
				flashSale = result.getFlashSale();
				handpickHits = result.getHandpickHits();
				hotsInSession = result.getHotsInSesson();
				navs = result.getNavs();
				banners = result.getBanners();
				recommend = result.getRecommend();
				surprise = result.getSurprise();
				youWanted = result.getYouWanted();
				hotWords = result.getHotWords();
				reachedEnd = false;
				success = mainData.getSuccess();
			} else if (loadType.equals("load")) {
				recommendResult = provider.getRecommentProductResult(context,
						0, page, pageSize, recommendedIds, sessionKey);
				recommend = recommendResult.getRecommend();
				if (recommend != null) {
					// A short page ends paging: with pageSize 10, 8 products gives 8+1 = 9 < 10
					// and reachedEnd is set, while 9 products gives 10 and more pages are
					// requested.
					if (recommend.getProducts().size() + 1 < pageSize) {
						reachedEnd = true;
					}
				}

				success = recommendResult.isSuccess();
			} else if (loadType.equals("update")) {
				sessionKey = AppGlobals.pushId;
				MainData mainData = provider.getMainAdpData(context, 0, sessionKey);
				Result result = mainData.getResult();

				activity = result.getActivity();
				background = result.getBackground();
				flashSale = result.getFlashSale();
				banners = result.getBanners();
				handpickHits = result.getHandpickHits();
				hotsInSession = result.getHotsInSesson();
				navs = result.getNavs();
				recommend = result.getRecommend();
				surprise = result.getSurprise();
				youWanted = result.getYouWanted();
				hotWords = result.getHotWords();
				reachedEnd = false;
				success = mainData.getSuccess();
			}
			return success;
		}

		/**
		 * On success: starts location once, posts hot words, applies the load, records the banner
		 * id and posts the surprise banner when it has an image. On failure a "load" shows the
		 * footer's error state and other kinds show the refresh page. Any exception also shows the
		 * refresh page. Both paths clear isEnabled so later loads can start.
		 */
		protected void showResult(Boolean success) {
			try {
				if (success) {
					if (!loading) {
						startLocation();
						loading = true;
					}
					HomeItem hots = new HomeItem("header_hots_words");
					hots.setHotwords(hotWords);
					EventBus.getDefault().post(hots);
					dispatchLoadType(loadType);
					refreshPage.setVisibility(View.GONE);
					recordBannerId();
					if (surprise != null
							&& !StringUtils.isEmpty(surprise.getImg())) {
						HomeItem homeItem = new HomeItem("header_banner");
						homeItem.setImg(surprise.getImg());
						homeItem.setUrl(surprise.getUrl());
						homeItem.setId(surprise.getId() + "");
						homeItem.setOriginProductListPage(surprise
								.getOriginProductListPage());
						EventBus.getDefault().post(homeItem);
					}
				} else {
					if (loadType.equals("load")) {
						footerView.toErrorView();
					} else {
						refreshPage.setVisibility(View.VISIBLE);
					}
				}

				// The pull-to-refresh indicator is closed after an "update" whether it succeeded
				// or not.
				if (loadType.equals("update")) {
					listView.onRefreshComplete();
				}
				loadingPage.setVisibility(View.GONE);
				isEnabled = false;
			} catch (Exception e) {
				LogUtils.debug(getClass().getName(), e.getMessage(), e);
				loadingPage.setVisibility(View.GONE);
				refreshPage.setVisibility(View.VISIBLE);
				isEnabled = false;
			}
			super.onPostExecute(success);
		}
	}

	private SpannableString boldText(String name) {
		SpannableString spanString = new SpannableString(name);
		StyleSpan span = new StyleSpan(Typeface.ITALIC);
		spanString.setSpan(span, 0, name.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanString;
	}

	/**
	 * Appends the current recommend banner id plus a comma, e.g. "" becomes "12,", and skips ids
	 * already contained in the string. Any exception, such as recommend or its banner being null,
	 * is ignored.
	 */
	private void recordBannerId() {
		try {
			if (recommendedIds.contains(recommend.getBanner().getId() + "")) {

			} else {
				recommendedIds += recommend.getBanner().getId() + ",";
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Takes the cached city from the location helper, registers a listener keyed by this class's
	 * name, then starts the lookup.
	 */
	private void startLocation() {
		locator = LocationHelper.getMyLocation(context);
		city = locator.cityEntity;
		locator.addListener(getClass().getName(), new FeaturedLocationListener(
				this));
		locator.startGetLoaction();
	}

}
