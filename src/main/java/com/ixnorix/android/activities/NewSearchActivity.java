/*
 * Runs a product search screen. Typed text waits one second, then goes out as a completion
 * request, and the response type picks which suggestion panel appears. Every way of submitting
 * (search button, IME or Enter key, a history, hot-word or suggestion tap) ends in goSearch, which
 * resets the filters and calls runAsyncTask("init"). runAsyncTask sends a product request only
 * when the joined query fields differ from the last request. updateUiAfterLoad then hands the
 * response to updateForInit or updateForLoad, which keep the shared data field as the current
 * filter tree, sort options and products. That tree drives the tab strip and one
 * ProductFilterFragment per top-level node, whose callbacks come back through the
 * ProductListCallback built in initInterFace.
 */
package com.ixnorix.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.adapter.ProductListAdapter;
import com.ixnorix.android.activities.base.BaseActivityGroup;
import com.ixnorix.android.activities.fragment.ProductFilterFragment;
import com.ixnorix.android.activities.view.ListFooterView;
import com.ixnorix.android.activities.view.NoScrollViewPager;
import com.ixnorix.android.activities.view.ProductListViews.ProductCountListener;
import com.ixnorix.android.activities.view.ProductListViews.ProductListCallback;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.HotKeyEntity;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.phone.provider.entity.ProductListEntity.FilterNode;
import com.ixnorix.android.phone.provider.entity.ProductListEntity.ProductList;
import com.ixnorix.android.phone.provider.entity.ProductListTotalEntity;
import com.ixnorix.android.phone.provider.entity.SearchCompletionEntity;
import com.ixnorix.android.phone.provider.result.ProductListDataResult;
import com.ixnorix.android.phone.provider.result.ProductListV3Result;
import com.ixnorix.android.phone.provider.result.SearchCompletionResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.HomeItem;
import com.ixnorix.android.utils.ScreenAdapter;
import com.custom.popup.window.CustomPopWindow;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.renrovel.analytics.AnalyticsFacade;
import com.renrovel.analytics.AppTrack;
import com.renrovel.analytics.GrowingTracker;
import com.tp.common.ScreenUtils;
import datetime.StringHelper.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.RejectedExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the search input, the suggestion panels and the result list in one layout.
 * BaseActivityGroup drives it through createActivityImpl; destroyActivityImpl does nothing here.
 */
public class NewSearchActivity extends BaseActivityGroup {
	Context mContext;
	NoScrollViewPager vp;
	/**
	 * Holds one fragment per top-level filter node, in the same order as data.getFilterNode().
	 * refreshList rebuilds it only on a page-0 load that is not an append. MyPagerAdapter.getCount
	 * reads its size.
	 */
	private ArrayList<ProductFilterFragment> mFragments = new ArrayList<ProductFilterFragment>();// fragment集合
	private MyPagerAdapter mAdapter;
	private boolean isMain;
	List<ProductList> productLists;
	private View searchBtn;
	SlidingTabLayout tabLayout_3;
	/**
	 * Holds the city buttons drawn for one block of the destination popup. In the "热门" zone it is
	 * the whole country list; otherwise it is the children of one country.
	 */
	private List<FilterNode> cityLists;
	/**
	 * Node id of the selected top-level tab. categoryId is rebuilt from it before paging and on
	 * loadProductList. clearCategoryNode leaves any node carrying this id untouched.
	 */
	int selectedTablId;
	String selectedTablName;
	ImageView clear_edit;
	ImageView sort_iv;
	TextView sort_tv;
	/**
	 * Set when the clear icon is tapped, and reset to false by the watcher as soon as the text is
	 * non-empty again.
	 */
	boolean isClearEdit;
	private View px_rl;
	private GridView grid_view;
	ListView popListview;
	private ListView listViewBottom;
	RelativeLayout search_ll1_lv;
	private RelativeLayout search_ll2_lv;
	private RelativeLayout pop_scorll_rel;
	private RelativeLayout.LayoutParams vpLayout;
	/**
	 * Pixel width of the default display. It is the wrap limit for every chip layout and the
	 * centring reference in getScrollLastX.
	 */
	private int scureenWidth;
	private LocalListAdapter localListAdapter;
	/**
	 * Becomes true once a page comes back shorter than limit, and from then on onScrollStateIdle
	 * stops asking for the next page. It is reset by goSearch and by runAsyncTask("init").
	 */
	private boolean isFinish = false;
	/**
	 * True while the input panel is showing rather than results. onBackPressed only finishes the
	 * activity in this state; otherwise it returns to the input panel.
	 */
	boolean isInitialState = true;
	private String Tag = "NewSearchActivity";
	/**
	 * Last command given to runAsyncTask ("init", "load", "tab" or "update").
	 * getProductListV3SearchDataRequest reads it when the request completes, so a newer call that
	 * starts first decides how the older response is applied.
	 */
	private String cmd = "";
	String cityId = "";
	private String countryId;
	boolean isGoComplite = true;
	ListView compliteListView;
	boolean isGetCount;
	/**
	 * Zero-based page index sent with every product request. It is raised by one in
	 * onScrollStateIdle and reset to 0 by every new search, tab change or filter reload.
	 */
	int page = 0;
	/**
	 * Page size. A page with fewer items than this marks the list as finished in
	 * updateUiAfterLoad.
	 */
	private int limit = 10;
	private ProductListDataResult productListResult;
	private ListFooterView listFooterView;
	String keyWord = "";
	String hintWord = "";
	ListView listView;
	Button clear_history_view;
	/**
	 * Search history in insertion order. It is loaded from AppPrefs in initeData and again in
	 * every onResume, appended to by goSearch, and saved by the clear button and onDestroy.
	 */
	List<String> localString = new ArrayList<String>();
	private AnimationSet animationSet;
	private HotKeyEntity hotKeyEntity;
	private View hot_ll;
	private View history_ll;
	View history_rl;
	/**
	 * Starts as a translate animation applied to search_input_view in initUI. initeData then
	 * points the field at a 700 ms alpha fade that goes into animationSet.
	 */
	private Animation animation = new TranslateAnimation(0, 0, -100, -100);
	private View bottomFirst;
	private boolean initeBoolen = true;
	SearchCompletionResult searchCompletionResult;
	SearchCompletionTask searchCompletionTask;
	EditText search_edit_text;
	private Button search_button;
	private TextView title_tv;
	private String py = "";
	/**
	 * Debounce timer for completion requests. Each text change cancels it and schedules a new
	 * one-second task, and goSearch cancels it so no completion fires after a search starts.
	 */
	private Timer timer = new Timer();
	private String oldKey = "";
	private final String convert_page = "搜索页";
	private final String convert_module = "搜索词";
	private String changedWrod = "";
	private ProductListV3Result productListV3Result;
	/**
	 * Section labels for completion styles 1 to 4, looked up by switchStyle in that order.
	 */
	private String[] titleStyle = new String[] { "热门目的地", "城市攻略", "热门玩法", "旅游度假" };
	private boolean hasCityId = false;
	/**
	 * Sort option id sent with product requests. 0 is the default that goSearch and onBackPressed
	 * restore; FTadapter sets it from the chosen option.
	 */
	int sortId = 0;
	/**
	 * Current merged result: filter tree, product page, sort options, hot city and banner.
	 * updateForInit replaces it outright; updateForLoad keeps the object and swaps in the parts of
	 * each new response.
	 */
	com.ixnorix.android.phone.provider.entity.ProductListEntity.Data data = new com.ixnorix.android.phone.provider.entity.ProductListEntity.Data();
	int selectTabPostion = 0;// 记录当前选着的tag

	private List<FilterNode> countryLists;
	String countryStr;
	/**
	 * When true, the next refreshList selects tab 0 instead of selectTabPostion, and
	 * refresaNewData first clears every selection. refreshList resets it to false.
	 */
	boolean clearAll;
	/**
	 * The request parameters that follow are joined by isSameParms and sent by both product
	 * requests. Empty string means the filter is not applied.
	 */
	String categoryId = "";
	String countryIds = "";
	String tagIds = "";
	String zoneId = "";
	String fromCityIds = "";
	private String excludeContentIds = "";
	String searchKey = "";
	String toCityIds = "";
	private boolean isAdd = false;// 记录loading还是切换tag
	RelativeLayout search_result_rel;
	View errorRefreshView;
	private View noDataView;
	View list_scrollview;
	ProductListAdapter adapter;
	private ProductListTotalEntity totalEntity;
	String productCountString;
	/**
	 * Blocks a second next-page request while one is running. It is cleared by updateForInit,
	 * updateForLoad or a failed product request.
	 */
	private boolean isLoading = false;
	private View back_btn;
	ImageButton go_top;
	/**
	 * First visible row recorded at the last scroll jump of more than two rows.
	 * ScrollRefreshListener compares against it to tell scrolling up from scrolling down.
	 */
	private int oldVisibleItem = 0;
	private View grid_view_rl;
	String topStr;
	private View pageLoadingView;
	View search_input_view;
	/**
	 * Index into zoneLists of the zone whose countries and cities the destination popup shows. It
	 * is set by setSelectZone and by taps in TitleAdapter.
	 */
	int selectZonePosion;
	int selectBeforPosion;// 记录选中的是哪一个热门城市
	private List<Banner> banners = new ArrayList<Banner>();
	ProductCountListener setCountInterFace;
	View popTopView;
	/**
	 * Display width divided by 1080, used to scale the popup layout. On a 720 px wide screen it is
	 * 0.667, so each Chinese character moves the next city button about 26.7 px right.
	 */
	private float widthDisp;
	CustomPopWindow customPopWindow;
	List<FilterNode> zoneLists;
	private TitleAdapter titleAdapter;
	CustomPopWindow SortWindow;
	String beforZoneID;
	/**
	 * When true, updateForLoad keeps the current filter tree instead of merging and adopting the
	 * one in the response. getClearFilter sets it; a tab change clears it through
	 * setNoFilter(false).
	 */
	boolean noFilter;
	/**
	 * Cached pixel height of one product row; 0 means it has not been measured yet.
	 */
	int productItemHight = 0;

	@Override
	protected void destroyActivityImpl() {

	}

	@Override
	protected void createActivityImpl() {
		// The order matters. initUI looks up the views that initeData writes to (hint, history
		// block), and the callback built in initInterFace is only used once a product response
		// arrives.
		setContentView(R.layout.activity_new_search);
		initUI();
		initeData();
		initeHotkey();
		initInterFace();
	}

	/**
	 * Also run again by the error-refresh path through initSearchLayout. It looks up the same
	 * views and registers the listeners again, and the footer is added only while the list has
	 * none.
	 */
	private void initUI() {
		mContext = this;
		vp = (NoScrollViewPager) findViewById(R.id.vp);
		tabLayout_3 = (SlidingTabLayout) findViewById(R.id.tl_3);
		list_scrollview = findViewById(R.id.list_scrollview);
		search_input_view = findViewById(R.id.search_input_view);
		search_input_view.setVisibility(View.VISIBLE);
		search_input_view.setAnimation(animation);
		initLoadingView(mContext);
		pageLoadingView = findViewById(R.id.page_loading);
		errorRefreshView = findViewById(R.id.refresh_page);
		title_tv = (TextView) findViewById(R.id.title_tv);
		tl3_scroll = (HorizontalScrollView) findViewById(R.id.tl3_scroll);

		grid_view_rl = findViewById(R.id.grid_view_rl);
		search_result_rel = (RelativeLayout) findViewById(R.id.search_result_rel);
		// Retrying after an error rebuilds the input layout and asks for hot keys again.
		// initeHotkey only sends its request on the first call, so the retry requests nothing.
		errorRefreshView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorRefreshView.setVisibility(View.GONE);
				initSearchLayout();
				initeHotkey();
			}
		});
		search_edit_text = (EditText) findViewById(R.id.search_edit_text);
		search_edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchClick();
					return true;
				}
				return false;
			}

		});
		// Losing focus hides the history and hot-word panel; tapping the box brings it back only
		// when there is history to list.
		search_edit_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					list_scrollview.setVisibility(View.GONE);
				}
			}
		});
		search_edit_text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (localString.size() != 0) {
					list_scrollview.setVisibility(View.VISIBLE);
					refreshListview(localString);
				} else {
					list_scrollview.setVisibility(View.GONE);
				}
			}
		});
		popListview = (ListView) findViewById(R.id.local_hot_listView);
		listView = (ListView) findViewById(R.id.keyWordListView);
		compliteListView = (ListView) findViewById(R.id.compliteListView);
		grid_view = (GridView) findViewById(R.id.grid_view);
		listView.setOnScrollListener(new ScrollRefreshListener());
		// The second setAnimation call replaces the first, so the list keeps only the out
		// animation.
		SetAnimation(listView, false, true);
		search_edit_text.addTextChangedListener(watcher);
		history_ll = findViewById(R.id.history_ll);
		px_rl = findViewById(R.id.px_rl);
		sort_tv = (TextView) findViewById(R.id.sort_tv);
		sort_iv = (ImageView) findViewById(R.id.sort_iv);
		px_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sort popup opens only while the tab strip is visible, which updateForInit
				// arranges only when products came back.
				if (tabLayout_3.getVisibility() == View.VISIBLE) {
					initPopBottomFirst(0);
				}

			}

		});
		hot_ll = findViewById(R.id.hot_ll);
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(listFooterView);
		}
		noDataView = findViewById(R.id.no_data_view);
		noDataView.setVisibility(View.GONE);
		search_ll2_lv = (RelativeLayout) findViewById(R.id.search_ll2_lv);
		search_ll1_lv = (RelativeLayout) findViewById(R.id.search_ll1_lv);
		clear_history_view = (Button) findViewById(R.id.clear_history_view);
		clear_history_view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				history_ll.setVisibility(View.GONE);
				localString.clear();
				// Redrawing with the now-empty list removes every history chip before the empty
				// list is saved.
				createListKeyWord(localString, search_ll1_lv);
				AppPrefs.putSearchHistory(localString);
			}

		});
		clear_edit = (ImageView) findViewById(R.id.clear_edit);
		// The clear icon starts blank; the text watcher gives it an image as soon as the box holds
		// text.
		clear_edit.setImageDrawable(null);
		clear_edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search_edit_text.setText("");
				isClearEdit = true;
				search_edit_text.setHint(hintWord);
			}

		});
		// 搜索按钮
		search_button = (Button) findViewById(org.angmarch.views.R.id.search_button);

		search_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchClick();

			}

		});

		go_top = (ImageButton) findViewById(R.id.go_top);
		go_top.setVisibility(View.GONE);
		go_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumping to row 0 also brings back the search bar that scrolling can leave
				// hidden.
				listView.setSelection(0);
				search_input_view.setVisibility(View.VISIBLE);
			}
		});
		history_rl = findViewById(R.id.history_rl);
		back_btn = findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Inflated once here and reused by every destination popup; initPopViewData and
		// createListKeyWord only fill it.
		popTopView = View.inflate(this, R.layout.orilisttop_popupwindow, null);
		pop_scorll_rel = (RelativeLayout) popTopView
				.findViewById(R.id.scroll_rel);

	}

	/**
	 * Opens the sort popup under the tab strip and tints the sort label blue until the popup is
	 * dismissed. The popup height runs from the header down to the window bottom: window height
	 * minus the header height plus the pager height plus the notch height, with the navigation bar
	 * height added when isNavigationBarShow is false. Example: window 1920, header 168, pager 300,
	 * bar 126, no notch gives 2052 with the bar shown and 2178 without it.
	 */
	final void initPopBottomFirst(int Id) {
		sort_tv.setTextColor(getResources().getColor(R.color.itrip_blue_color));
		sort_iv.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.px_select));
		bottomFirst = View.inflate(mContext, R.layout.popup_bottom_product_1,
				null);
		int mHight;
		if (isNavigationBarShow()) {
			int locLernLine = ScreenUtils.getWindowHeight()
					- getPageListInterFace.getHeaderHight();
			int allHeight = vp.getHeight() + locLernLine;
			mHight = ScreenAdapter
					.getNotchHight((((Activity) mContext).getWindow()))
					+ allHeight;
		} else {
			int locLernLine = ScreenUtils.getWindowHeight()
					- getPageListInterFace.getHeaderHight() + vp.getHeight();
			int allHeight = ScreenUtils.getNavigationBarHeight(mContext)
					+ locLernLine;
			mHight = ScreenAdapter
					.getNotchHight((((Activity) mContext).getWindow()))
					+ allHeight;
		}
		SortWindow = new CustomPopWindow.CustomPopWindowBuilder(mContext)
				.setView(bottomFirst)
				.size(ScreenUtils.getWindowWidth(), mHight)
				.setOnDissmissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						sort_tv.setTextColor(getResources()
								.getColor(R.color.product_list_bottom_color));
						sort_iv.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.px));
					}
				}).create().showAsDropDown(tabLayout_3);
		// The list is found inside the just-inflated view after the popup is created. FTadapter
		// reads its rows from data.getSort().
		listViewBottom = (ListView) bottomFirst
				.findViewById(R.id.pop_bottom_first);
		// Tapping the dimmed area around the list closes the popup, and its dismiss listener
		// restores the label colour.
		bottomFirst.findViewById(R.id.popup_bottom_rl).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SortWindow.dissmiss();
					}
				});
		FTadapter adapter = new FTadapter();
		listViewBottom.setAdapter(adapter);
	}

	private void initLoadingView(Context context) {
		// The footer is created once and then added to or removed from the list as paging ends or
		// restarts.
		if (listFooterView == null) {
			listFooterView = new ListFooterView(context);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	// 请求HotKeyWord
	private void initeHotkey() {
		// The flag is only ever set to false, so each activity instance sends the hot-key request
		// at most once.
		if (initeBoolen) {
			new HotkeyTask().execute();
			initeBoolen = false;
		}
	}

	// 初始化数据
	private void initeData() {
		// Loads the history and reads the launch extras. A non-empty "city" extra becomes the
		// keyword and the hint, which searchClick falls back to when the box is empty. hasCityId
		// and isMain are read only in that case; cityId, countryId and py are read whenever
		// present and feed the hot-key request.
		scureenWidth = getWindowManager().getDefaultDisplay().getWidth();
		localString = AppPrefs.getSearchHistory();
		Intent intent = getIntent();
		if (intent.hasExtra("city")) {
			keyWord = intent.getStringExtra("city");
			if (!StringUtils.isEmpty(keyWord)) {
				hintWord = keyWord;
				search_edit_text.setHint(hintWord);
				hasCityId = intent.getBooleanExtra("hasCityId", false);
				isMain = intent.getBooleanExtra("isMain", false);
			}
		}
		if (intent.hasExtra("cityId")) {
			cityId = intent.getStringExtra("cityId");
		}
		if (intent.hasExtra("countryId")) {
			countryId = intent.getStringExtra("countryId");
		}
		if (intent.hasExtra("py")) {
			py = intent.getStringExtra("py");
		}

		// With no history both the history block and its clear button are hidden; otherwise the
		// history chips are drawn.
		if (localString.size() == 0) {
			history_ll.setVisibility(View.GONE);
			clear_history_view.setVisibility(View.GONE);
		} else {
			createListKeyWord(localString, search_ll1_lv);
		}
		animationSet = new AnimationSet(true);
		animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(700);
		animationSet.addAnimation(animation);
		// Scale factor for popup layout; see widthDisp.
		widthDisp = getWindowManager().getDefaultDisplay().getWidth() * 1.0f
				/ 1080;

	}

	/**
	 * Hides every panel, list_scrollview included, before binding the list to a new
	 * LocalListAdapter. Callers that want a panel shown must turn it on afterwards, as the type-1
	 * completion branch does for popListview.
	 */
	final void refreshListview(List<String> list) {
		listView.setVisibility(View.GONE);
		popListview.setVisibility(View.GONE);
		grid_view_rl.setVisibility(View.GONE);
		compliteListView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		list_scrollview.setVisibility(View.GONE);
		localListAdapter = new LocalListAdapter();
		localListAdapter.setData(list);
		popListview.setAdapter(localListAdapter);
		localListAdapter.notifyDataSetChanged();

	}

	@Override
	public void onBackPressed() {
		// In the results state, Back does nothing unless the result list is visible. From there it
		// clears zone, tag, sort, tab and paging state, resets every filter selection, and returns
		// to the input panel without leaving the screen.
		if (isInitialState) {
			super.onBackPressed();
		} else {
			if (listView.getVisibility() == View.VISIBLE) {
				clearZoneParmers();
				tagIds = "";
				sortId = 0;
				clearAll = true;
				categoryId = "";
				destString = "";
				selectTabPostion = 0;
				page = 0;
				if (data != null) {
					if (data.getFilterNode() != null) {
						clearData(data.getFilterNode());
					}
				}
				// Keeps the popup's remembered zone in step with the current one, the same way the
				// destination popup's dismiss listener does.
				selectBeforPosion = selectZonePosion;
				beforZoneID = zoneId;
				closeTitle = true;
				closeAllWindows();
				isInitialState = true;
				search_input_view.setVisibility(View.VISIBLE);

				list_scrollview.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				popListview.setVisibility(View.GONE);
				go_top.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Enter are always reported as handled; Enter runs the same path as the search
		// button.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			break;
		case KeyEvent.KEYCODE_ENTER:
			searchClick();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * Used only by the error-refresh button. It calls initUI again and then hides the result and
	 * no-data views so the input panel is what shows.
	 */
	private void initSearchLayout() {
		initUI();
		noDataView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		popListview.setVisibility(View.GONE);
	}

	/**
	 * A completion request that has already started is cancelled, and the one that setting the
	 * box's text schedules is dropped, so no late result, which calls closeAllWindows, can hide
	 * the results about to be shown. The keyword goes into the
	 * in-memory history only if it is new and non-empty. Paging, sort, tab, tags and zone filters
	 * restart from scratch for every new keyword.
	 */
	final void goSearch() {
		if (searchCompletionTask != null) {
			if (searchCompletionTask.getStatus() != IxnorixAsyncTask.Status.PENDING) {
				searchCompletionTask.cancel(true);
				hideLoading();
			}
		}
		Map<String, String> trackParams = new HashMap<String, String>();
		trackParams.put("searchArg1", keyWord);
		AppTrack.countView("seacherPage", trackParams);
		search_edit_text.setText(keyWord);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// History has no duplicates: a keyword already in the list keeps its old position.
		if (!localString.contains(keyWord)) {
			if (!StringUtils.isEmpty(keyWord)) {
				localString.add(keyWord);
			}
		}
		closeAllWindows();
		listView.setVisibility(View.VISIBLE);
		// Also saves the keyword as a single string under "LOCAL_HISTORY_STRING", separate from
		// the history list.
		AppPrefs.putString("LOCAL_HISTORY_STRING", keyWord);
		hiddenKeyboard();
		isFinish = false;
		isInitialState = false;
		searchKey = keyWord;
		page = 0;
		sortId = 0;
		selectSortPostion = 0;
		categoryId = "";
		selectTabPostion = 0;
		tagIds = "";
		zoneId = "";
		// This also empties oldparms, so the following init request passes isSameParms even when
		// its parameters equal the previous search's.
		clearZoneParmers();

		runAsyncTask("init");
		// Redrawn after the request starts so the new keyword appears as a history chip.
		createListKeyWord(localString, search_ll1_lv);

	}

	private void SetAnimation(View view, boolean in, boolean out) {
		// Only the animation from the last call stays on the view, because each setAnimation call
		// replaces the one before.
		view.setAnimation(AnimationUtils.makeInAnimation(this, in));
		view.setAnimation(AnimationUtils.makeOutAnimation(this, out));
	}

	/**
	 * Debounces completion. Each change cancels the pending timer and, if the text is non-empty,
	 * schedules a request one second later. Typing "a" then "b" 300 ms apart cancels the first
	 * task and sends only "ab" about 1.3 s after the first key. Empty text instead restores the
	 * hint (unless the clear icon caused it), hides all panels and lists the history if there is
	 * any.
	 */
	private TextWatcher watcher = new TextWatcher() {
		public void onTextChanged(final CharSequence s, int start, int before,
				int count) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (!StringUtils.isEmpty(s.toString())) {
				clear_edit.setImageResource(R.drawable.clear_et_item_selector2);
				isClearEdit = false;
				timer = new Timer();
				// The task runs on the Timer's background thread and starts the completion request
				// from there. Any failure, a rejected execution included, is swallowed, so that
				// keystroke produces no suggestions.
				timer.schedule(new TimerTask() {
					public void run() {
						try {
							oldKey = s.toString();
							searchCompletionTask = new SearchCompletionTask();
							searchCompletionTask.execute(s.toString());
						} catch (RejectedExecutionException e) {
						} catch (Exception e) {
						}
					}
				}, 1000);
			} else {
				if (!isClearEdit) {
					search_edit_text.setHint(hintWord);
				}
				clear_edit.setImageDrawable(null);
				closeAllWindows();
				if (localString != null) {
					if (localString.size() != 0) {
						list_scrollview.setVisibility(View.VISIBLE);
						refreshListview(localString);
					} else {
						list_scrollview.setVisibility(View.GONE);
					}
				}
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Fetches suggestions for one string into the shared searchCompletionResult field. The
	 * response type picks the panel: 0 shows the history and hot-word panel, 1 a plain string
	 * list, 2 grouped suggestions with chip children, 3 a four-column grid of hot destinations.
	 * Any other type leaves every panel hidden after closeAllWindows.
	 */
	protected class SearchCompletionTask extends
			IxnorixAsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			errorRefreshView.setVisibility(View.GONE);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (success) {
				if (searchCompletionResult.getSearchCompletionEntity() != null) {
					SearchCompletionEntity searchCompletionEntity = null;
					searchCompletionEntity = searchCompletionResult
							.getSearchCompletionEntity();
					closeAllWindows();
					if (searchCompletionEntity.getType().intValue() == 0) {
						list_scrollview.setVisibility(View.VISIBLE);
					} else if (searchCompletionEntity.getType().intValue() == 1) {
						refreshListview(searchCompletionEntity.getData1());
						popListview.setVisibility(View.VISIBLE);
					} else if (searchCompletionEntity.getType().intValue() == 2) {
						compliteListView.setVisibility(View.VISIBLE);
						isGoDest = true;// 是否跳转目的地
						final List<SearchCompletionEntity.Lenovo> list = new ArrayList<SearchCompletionEntity.Lenovo>();
						CompliteAdapter compliteAdapter = new CompliteAdapter();
						compliteAdapter.setData(searchCompletionEntity.getData());
						compliteListView.setAdapter(compliteAdapter);
						compliteAdapter.notifyDataSetChanged();
					} else if (searchCompletionEntity.getType().intValue() == 3) {
						// The grid title is the current box text followed by a suffix.
						title_tv.setText(search_edit_text.getText().toString()
								+ "热门目的地");
						grid_view.setNumColumns(4);
						grid_view.setAdapter(adapter);
						grid_view.setPadding(45, 0, 45, 15);
						grid_view.setGravity(Gravity.CENTER);
						grid_view.setVerticalSpacing(10);
						grid_view.setSelector(R.color.transparent);
						CompliteAdapterTypeThree compliteAdapterTypeThree = new CompliteAdapterTypeThree(
								searchCompletionEntity.getData());
						grid_view.setAdapter(compliteAdapterTypeThree);
						grid_view_rl.setVisibility(View.VISIBLE);
					}
				}
			}
			super.onPostExecute(success);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			ApiDataProvider dataProvider = new ApiDataProvider();
			searchCompletionResult = dataProvider.getSearchCompletionResult(
					mContext, params[0]);
			return searchCompletionResult.isSuccess();
		}
	}

	/**
	 * Shows one row per grouped suggestion. Style 1 to 4 picks the section label and icon, the
	 * children are laid out as chips, and tapping the title row searches for that suggestion's
	 * name.
	 */
	public class CompliteAdapter extends BaseAdapter {
		Intent intent;
		List<SearchCompletionEntity.Lenovo> data = new ArrayList<SearchCompletionEntity.Lenovo>();

		public void setData(List<SearchCompletionEntity.Lenovo> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class CompliteHodler {
			TextView keywordTextView;
			TextView styleTextView;
			ImageView rightIcon;
			ImageView titleIcon;
			RelativeLayout search_lable_rel_layoyut;
			RelativeLayout title_rl;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CompliteHodler compliteHodlerTypeTwo;
			if (convertView == null) {
				compliteHodlerTypeTwo = new CompliteHodler();
				convertView = View.inflate(mContext, R.layout.search_complite_item,
						null);
				convertView.setTag(compliteHodlerTypeTwo);
			} else {
				compliteHodlerTypeTwo = (CompliteHodler) convertView.getTag();
			}
			// The holder views are looked up again on every call, so a recycled row and a new one
			// are filled the same way.
			compliteHodlerTypeTwo.keywordTextView = (TextView) convertView
					.findViewById(R.id.title_key_word_txt);
			compliteHodlerTypeTwo.styleTextView = (TextView) convertView
					.findViewById(R.id.title_style_txt);
			compliteHodlerTypeTwo.rightIcon = (ImageView) convertView
					.findViewById(R.id.search_right_iv);
			compliteHodlerTypeTwo.titleIcon = (ImageView) convertView
					.findViewById(R.id.title_icon_iv);
			compliteHodlerTypeTwo.search_lable_rel_layoyut = (RelativeLayout) convertView
					.findViewById(R.id.search_lable_rel_layoyut);
			compliteHodlerTypeTwo.title_rl = (RelativeLayout) convertView
					.findViewById(R.id.title_rl);
			final SearchCompletionEntity.Lenovo lenovo = data.get(position);
			compliteHodlerTypeTwo.keywordTextView.setText(lenovo.getName());
			compliteHodlerTypeTwo.styleTextView.setText(switchStyle(lenovo
					.getStyle()));
			switch (lenovo.getStyle()) {
			case 1:
				compliteHodlerTypeTwo.titleIcon
						.setImageDrawable(getResources().getDrawable(
								R.drawable.search_rmmdd));
				break;
			case 2:
				compliteHodlerTypeTwo.titleIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.search_csgv));
				break;
			case 3:
				compliteHodlerTypeTwo.titleIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.search_rewf));
				break;
			case 4:
				compliteHodlerTypeTwo.titleIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.search_lydj));
				break;
			default:
				break;
			}
			if (lenovo.getChildren() != null) {
				createListCompliteWord((List) lenovo.getChildren(),
						compliteHodlerTypeTwo.search_lable_rel_layoyut);
			} else {
				// Chips left over from a recycled row are removed when this suggestion has no
				// children.
				compliteHodlerTypeTwo.search_lable_rel_layoyut.removeAllViews();
			}

			if (lenovo.getType() != null) {
				// The right-hand arrow shows only when the suggestion carries a type value.
				compliteHodlerTypeTwo.rightIcon.setVisibility(View.VISIBLE);
			} else {
				compliteHodlerTypeTwo.rightIcon.setVisibility(View.GONE);
			}
			compliteHodlerTypeTwo.title_rl
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							cmd = "init";
							keyWord = lenovo.getName();
							compliteListView.setVisibility(View.GONE);
							goSearch();
						}
					});
			return convertView;
		}

		/**
		 * Maps style 1 to 4 to the matching titleStyle entry. Case 4 falls into default, which
		 * does nothing more, and any other value gives "".
		 */
		final String switchStyle(int style) {
			String value = "";
			switch (style) {
			case 1:
				value = titleStyle[0];
				break;
			case 2:
				value = titleStyle[1];
				break;
			case 3:
				value = titleStyle[2];
				break;
			case 4:
				value = titleStyle[3];
			default:
				break;
			}
			return value;
		}
	}

	// 类型3热门城市adapter
	public class CompliteAdapterTypeThree extends BaseAdapter {
		List<SearchCompletionEntity.CountrInfo> data = new ArrayList<SearchCompletionEntity.CountrInfo>();
		public CompliteAdapterTypeThree(
				List<SearchCompletionEntity.CountrInfo> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * One holder field serves every row. Each getView call points it at that row's holder
		 * before using it.
		 */
		CompliteHodler compliteHodler;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				compliteHodler = new CompliteHodler();
				convertView = View.inflate(mContext,
						R.layout.search_complite_3_item, null);
				convertView.setTag(compliteHodler);
			} else {
				compliteHodler = (CompliteHodler) convertView.getTag();
			}
			compliteHodler.tv = (TextView) convertView.findViewById(R.id.tv);
			compliteHodler.tv.setText(data.get(position).getNameZh());
			compliteHodler.tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cmd = "init";
					keyWord = data.get(position).getNameEn();
					isGoDest = false;
					compliteListView.setVisibility(View.GONE);
					grid_view_rl.setVisibility(View.GONE);
					search_edit_text.setText(data.get(position).getNameZh());
					goSearch();
				}

			});
			return convertView;
		}

		class CompliteHodler {
			TextView tv;
		}
	}

	/**
	 * Backs popListview with the caller's list itself, so later changes to that list appear on the
	 * next redraw. Tapping a row searches for that string.
	 */
	public class LocalListAdapter extends BaseAdapter {
		List<String> Strings = new ArrayList<String>();

		public void setData(List<String> list) {
			Strings = list;
		}

		@Override
		public int getCount() {
			return Strings != null ? Strings.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return Strings.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LocalHodler hodler;
			if (convertView == null) {
				hodler = new LocalHodler();
				convertView = View.inflate(mContext, R.layout.local_list_item,
						null);
				hodler.textView = (TextView) convertView
						.findViewById(R.id.local_hot_listView_tv);
				convertView.setTag(hodler);
			} else {
				hodler = (LocalHodler) convertView.getTag();
			}
			hodler.textView.setText(Strings.get(position));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cmd = "init";
					keyWord = Strings.get(position);
					goSearch();
				}
			});
			return convertView;
		}

		class LocalHodler {
			TextView textView;
		}
	}

	/**
	 * An empty box falls back to the hint, which initeData may have filled from the "city" extra.
	 * Only when both are empty does a tip dialog appear instead of a search.
	 */
	private void searchClick() {
		keyWord = search_edit_text.getText().toString().trim();
		// 传递进来的关键字为空时，将输入框中的默认值set到搜索框中，保证不为空
		if (StringUtils.isEmpty(keyWord)) {
			keyWord = search_edit_text.getHint().toString().trim();
		}
		if (TextUtils.isEmpty(keyWord)) {
			DialogUtils.showTipDialog(mContext, R.string.please_input_key);
			return;
		} else {
			goSearch();
		}
	}

	/**
	 * Hides every suggestion and result panel, including the container that wraps the results.
	 * Callers then show the one panel they need.
	 */
	final void closeAllWindows() {
		list_scrollview.setVisibility(View.GONE);
		compliteListView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		popListview.setVisibility(View.GONE);
		grid_view_rl.setVisibility(View.GONE);
		search_result_rel.setVisibility(View.GONE);

	}

	@Override
	protected void onResume() {
		// History is reloaded from AppPrefs on every resume and the chips are redrawn. An empty
		// history hides its block, but a non-empty one does not show it here.
		AnalyticsFacade.countView("搜索");
		localString = AppPrefs.getSearchHistory();
		if (localString == null || localString.size() == 0) {
			history_ll.setVisibility(View.GONE);
		}
		createListKeyWord(localString, search_ll1_lv);
		super.onResume();

	}

	/**
	 * Lays out chips by hand inside a RelativeLayout, left to right with top-left margins,
	 * starting at x 100 and y 5. A chip moves to a new row 110 px lower when its estimate (40 px
	 * per character plus 60) would pass the screen width. After each chip, x advances by
	 * characters times the real text size in pixels plus 60. Example on a 1080 px screen with 48
	 * px text: "Tokyo" checks 5*40+60+100=360, is placed at 100, and the next chip starts at
	 * 5*48+60+100=400.
	 */
	private void createListKeyWord(List<String> localString,
			RelativeLayout groups) {
		RelativeLayout.LayoutParams param;
		TextView textView;
		groups.removeAllViews();
		int x = 100;
		int y = 5;
		int page = 2;
		for (int i = 0; i < localString.size(); i++) {
			if (!StringUtils.isEmpty(localString.get(i))) {
				if (localString.get(i).length() * 40 + 60 + x > scureenWidth) {
					x = 100;
					y += 110;
				}
				param = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				textView = new TextView(NewSearchActivity.this);
				textView.setSingleLine(true);
				textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				textView.setTextSize(16);
				textView.setText(localString.get(i));
				// The local page value, 2, is reused as the right and bottom margin.
				param.setMargins(x, y, page, page);
				textView.setBackgroundResource(R.drawable.goups_grid_selector);
				textView.setLayoutParams(param);
				textView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						cmd = "init";
						keyWord = ((TextView) v).getText().toString();
						goSearch();
					}
				});
				groups.addView(textView);
				x = (int) (localString.get(i).length() * textView.getTextSize() + 60 + x);
			}
		}
	}

	/**
	 * Same hand layout as the history chips, but rows start at x 60 and the wrap estimate adds 110
	 * instead of 60. A null list leaves the container's old chips untouched.
	 */
	private void createListCompliteWord(List<SearchCompletionEntity.Lenovo> data,
			RelativeLayout layout) {
		if (data != null) {
			RelativeLayout.LayoutParams param;
			TextView textView;
			layout.removeAllViews();
			int x = 60;
			int y = 5;
			int page = 2;
			for (int i = 0; i < data.size(); i++) {
				if (!StringUtils.isEmpty(data.get(i).getName())) {
					if (data.get(i).getName().length() * 40 + 110 + x > scureenWidth) {
						x = 60;
						y += 110;
					}
					param = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					textView = new TextView(mContext);
					textView.setTextColor(getResources().getColor(
							R.color.user_center_text_color));
					String name = data.get(i).getName();
					param.setMargins(x, y, page, page);
					textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
					textView.setSingleLine(true);
					textView.setTextSize(16);
					textView.setText(name);
					textView.setBackgroundResource(R.drawable.goups_grid_selector);
					textView.setLayoutParams(param);
					final SearchCompletionEntity.Lenovo lenovo = data
							.get(i);
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							cmd = "init";
							keyWord = lenovo.getName();
							goSearch();
						}
					});
					layout.addView(textView);
					x = (int) (data.get(i).getName().length()
							* textView.getTextSize() + 60 + x);
				}
			}
		}
	}

	/**
	 * Runs when scrolling stops. It rebuilds categoryId from the selected tab and asks the adapter
	 * to load images for the visible rows. If more pages remain and the last visible position has
	 * reached the adapter's count, which is the footer row, it requests the next page. Example: 10
	 * products plus the footer use positions 0 to 10, so seeing position 10 sends page 1 with cmd
	 * "load".
	 */
	private void onScrollStateIdle() {
		if (!this.isLoading) {
			final int firstPosition = this.listView.getFirstVisiblePosition();
			final int lastPosition = this.listView.getLastVisiblePosition();
			final String s = new StringBuilder().append(selectedTablId)
					.toString();
			categoryId = s;
			adapter.pageImageLoad(firstPosition, lastPosition);
			if (!isFinish && lastPosition >= adapter.getCount()) {
				this.isLoading = true;
				this.page += 1;
				runAsyncTask("load");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// History is saved only here and on clearing, so additions made by goSearch are written to
		// storage when the activity is destroyed.
		AppPrefs.putSearchHistory(localString);
	}

	class ScrollRefreshListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView absListView, int state) {
			switch (state) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				onScrollStateIdle();
				break;
			}
		}

		@Override
		public void onScroll(AbsListView absListView, final int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// A jump counts when the first visible row moved more than two rows either way.
			// Example: from row 0, reaching row 3 counts but row 2 does not. The go-top button
			// appears once the first visible row is beyond a screenful of rows.
			if ((oldVisibleItem != firstVisibleItem
					&& firstVisibleItem > oldVisibleItem + 2 || firstVisibleItem < oldVisibleItem - 2)) {
				if (firstVisibleItem > oldVisibleItem) {
				}
				if (firstVisibleItem > visibleItemCount) {
					go_top.setVisibility(View.VISIBLE);
				}
				oldVisibleItem = firstVisibleItem;
			}
			// Any upward scroll past the last recorded row shows the search bar again.
			if (firstVisibleItem < oldVisibleItem) {
				search_input_view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Records cmd for the response handler. "init" also resets paging and the end-of-list flag and
	 * restores the footer. The request runs only when isSameParms finds the parameters changed, so
	 * a repeated identical call sends nothing and the cmd stored here is what the running request
	 * will read.
	 */
	public void runAsyncTask(String cmd) {
		this.cmd = cmd;
		if ("init".equals(this.cmd)) {
			page = 0;
			isFinish = false;
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(listFooterView);
			}
		}
		if (isSameParms()) {
			new getProductListV3SearchDataRequest().execute(this.cmd);
		}

	}

	/**
	 * Applies a first-page response. Null data, or a product list that is null or empty on page 0,
	 * shows the no-data view. Null data stops there; an empty or null product list does not, so
	 * the filter tree is still processed and the tabs rebuilt. The last type-8 node supplies
	 * zoneLists, and its index becomes the selected tab when something below it is selected. The
	 * zones are reshaped and the header text set, the hot city goes to the front of the zones, and
	 * the tabs and pager are rebuilt through refreshData.
	 */
	public void updateForInit() {
		hideLoading();
		isLoading = false;
		data = productListV3Result.getV3Bean().getResult().getData();
		if (data == null) {
			closeAllWindows();
			noDataView.setVisibility(View.VISIBLE);
			tabLayout_3.setVisibility(View.GONE);
			vp.setVisibility(View.GONE);
			px_rl.setVisibility(View.GONE);
		} else {
			ArrayList<View> views = new ArrayList<View>();
			adapter = new ProductListAdapter(mContext, views,
					data.getProductList(), keyWord, selectedTablName,
					jsonTagNames);
			if (data.getProductList() != null) {
				listView.setAdapter(adapter);
				noDataView.setVisibility(View.GONE);
				tabLayout_3.setVisibility(View.VISIBLE);
				vp.setVisibility(View.VISIBLE);
				px_rl.setVisibility(View.VISIBLE);
				if (data.getProductList().size() == 0 && page == 0) {
					noDataView.setVisibility(View.VISIBLE);
					tabLayout_3.setVisibility(View.GONE);
					vp.setVisibility(View.GONE);
					px_rl.setVisibility(View.GONE);
				}
			} else {
				isInitialState = true;
				closeAllWindows();
				noDataView.setVisibility(View.VISIBLE);
				tabLayout_3.setVisibility(View.GONE);
				vp.setVisibility(View.GONE);
				px_rl.setVisibility(View.GONE);
			}

			// 获取topheader数据
			zoneLists = new ArrayList<>();
			for (int i = 0; i < data.getFilterNode().size(); i++) {
				if (data.getFilterNode().get(i).getType() == 8) {
					zoneLists = data.getFilterNode().get(i).getChildren();
					if (ChildIsSelect(data.getFilterNode().get(i))) {
						selectTabPostion = i;
						selectedTablId = data.getFilterNode().get(i)
								.getNodeId();
					}
				}
			}
			if (zoneLists != null && zoneLists.size() > 0) {
				reCreateZoneList();
				initTopHeaderText();
			}
			getCategoryId();
			if (data.getHotCity() != null) {
				addHotZone(data.getHotCity());
			}

			if (data.getBanner() != null) {
				banners.add(data.getBanner());
			}
			setSecendFilter(data.getFilterNode());
			refreshData();
			if (titleAdapter != null) {
				titleAdapter.notifyDataSetChanged();
			}
			// Delayed 100 ms so the tab views have been laid out and have widths before
			// getScrollLastX measures them.
			new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					getScrollLastX(selectTabPostion);
				}
			}, 100);
		}
	}

	/**
	 * Returns true when any descendant of the node is selected, searched depth first. Example:
	 * zone -> country (unselected) -> city (selected 1) gives true for the zone. The node's own
	 * flag is not checked, and its children list must not be null.
	 */
	public boolean ChildIsSelect(FilterNode filterNode) {
		boolean boolen = false;
		for (int i = 0; i < filterNode.getChildren().size(); i++) {
			if (filterNode.getChildren().get(i).getChildren() != null
					&& filterNode.getChildren().get(i).getChildren().size() > 0
					&& ChildIsSelect(filterNode.getChildren().get(i))) {
				boolen = true;
				break;
			}
			if (filterNode.getChildren().get(i).getSelected() == 1) {
				boolen = true;
				break;
			}
		}
		return boolen;
	}

	// 初始化头部Text
	void initTopHeaderText() {
		// setSelectZone first copies the selected zone, country and city into zoneId, countryIds
		// and cityId. Their names are then looked up, and destString keeps its old value when no
		// name matches.
		setSelectZone();
		int cityNodeId = StringUtils.isEmpty(cityId) ? 0 : Integer
				.parseInt(cityId);
		int countryNodeId = StringUtils.isEmpty(countryIds) ? 0 : Integer
				.parseInt(countryIds);
		String temepDestString = getTextName(cityNodeId, countryNodeId);
		if (!StringUtils.isEmpty(temepDestString)) {
			destString = temepDestString;
		}
	}

	/**
	 * For each zone, the cities of each country are checked against cityNodeId first, then the
	 * country itself against a non-zero countryNodeId, and last the zone against zoneId. The first
	 * match wins, so a city id beats its country. Returns "" when nothing matches.
	 */
	private String getTextName(int cityNodeId, int countryNodeId) {
		if (zoneLists != null && zoneLists.size() > 0) {
			for (int i = 0; i < zoneLists.size(); i++) {
				if (zoneLists.get(i).getChildren() != null&&zoneLists.get(i).getChildren().size()>0) {
					for (int j = 0; j < zoneLists.get(i).getChildren().size(); j++) {
						if (zoneLists.get(i).getChildren().get(j).getChildren() != null&&zoneLists.get(i).getChildren().get(j).getChildren().size()>0) {
							for (int k = 0; k < zoneLists.get(i).getChildren().get(j).getChildren().size(); k++) {
								if (cityNodeId== zoneLists.get(i).getChildren().get(j).getChildren().get(k).getNodeId()) {
									return zoneLists.get(i).getChildren().get(j).getChildren().get(k).getName();
								}
							}
						}
						if (countryNodeId== zoneLists.get(i).getChildren().get(j).getNodeId()&&zoneLists.get(i).getChildren().get(j).getNodeId()!=0) {
							return zoneLists.get(i).getChildren().get(j).getName();
						}
					}
				}
				if (zoneId.equals(zoneLists.get(i).getNodeId() + "")) {
					return zoneLists.get(i).getName();
				}
			}
		}
		return "";
	}

	/**
	 * Sets the end-of-list state from the page just applied. Example with limit 10: 7 items marks
	 * the list finished and drops the footer; 10 items keeps paging open and puts the footer back
	 * if it was removed.
	 */
	private void updateUiAfterLoad(String cmd) {
		this.listView.setVisibility(View.VISIBLE);
		if (cmd.equals("init")) {
			this.updateForInit();
		} else if (cmd.equals("load")) {
			this.updateForLoad();
		}
		if (data.getProductList() == null
				|| data.getProductList().size() < this.limit) {
			this.isFinish = true;
			this.listView.removeFooterView(this.listFooterView);
		} else {
			this.isFinish = false;
			if (listView.getFooterViewsCount() <= 0) {
				listView.addFooterView(listFooterView);
			}
		}
	}

	/**
	 * Requests the total product count for the current filter parameters. The count is formatted
	 * into productCountString and handed to the listener registered through setProductCount.
	 */
	protected class getProductListTotalDataRequest extends
			IxnorixAsyncTask<String, Void, Boolean> {
		@Override
		protected void onPostExecute(final Boolean success) {
			super.onPostExecute(success);
			if (success) {
				int count = totalEntity.getResult().getData();
				productCountString = "探索" + count + "个活动";
				setCountInterFace.setCount(count);
			}
		}

		@Override
		protected Boolean doInBackground(final String... params) {
			ApiDataProvider dataProvider = new ApiDataProvider();
			totalEntity = dataProvider.getProductListTotalRequest(mContext,
					categoryId, cityId, countryIds, fromCityIds, tagIds,
					toCityIds, zoneId, searchKey);
			return totalEntity.getSuccess();
		}
	}

	/**
	 * Fetches one page of products with every current filter parameter. The loading dialog shows
	 * only for page 0 so paging stays silent. Success hides the suggestion panels, shows the
	 * results and applies the page; failure clears isLoading and hides the results container.
	 */
	protected class getProductListV3SearchDataRequest extends
			IxnorixAsyncTask<String, Void, Boolean> {
		@Override
		protected void onPostExecute(final Boolean success) {
			super.onPostExecute(success);
			if (success) {
				closeAllWindows();
				hideLoading();
				try {
					search_result_rel.setVisibility(View.VISIBLE);
					updateUiAfterLoad(cmd);
					GrowingTracker.TrajectoryBuild("搜索页", keyWord, "");
					JSONObject mJsonSearch = GrowingTracker.initUserInfo();
					mJsonSearch.put("app_search_words", keyWord);
					GrowingTracker.track("view_search_result");
					JSONObject growJson = new JSONObject();
					growJson.put("app_search_words", searchKey);
					GrowingIO.getInstance().track("search_no_result", growJson);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				isLoading = false;
				search_result_rel.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPreExecute() {
			if (page <= 0) {
				showLoading();
			}
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(final String... params) {
			ApiDataProvider dataProvider = new ApiDataProvider();
			if (params.length > 0 && params[0].equals(categoryId)) {
				productListV3Result = dataProvider
						.getProductSearchListRequest(mContext, categoryId,
								cityId, countryIds, excludeContentIds,
								fromCityIds, page, searchKey, limit,
								sortId + "", tagIds, toCityIds, zoneId);
			} else {
				productListV3Result = dataProvider
						.getProductSearchListRequest(mContext, categoryId,
								cityId, countryIds, excludeContentIds,
								fromCityIds, page, searchKey, limit,
								sortId + "", tagIds, toCityIds, zoneId);
			}
			return productListV3Result.getSuccess();

		}

	}

	// 切换tab时刷新目的地
	private void refreshData() {
		refreshList(data.getFilterNode());
		tabLayout_3.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				getScrollLastX(position);
				if (data != null) {
					// A position past the current filter list is ignored, since the tabs can
					// outnumber the nodes after getClearFilter empties the tree.
					if (position < data.getFilterNode().size()) {
						// A tab change records the tab, resets paging, tags and cities and reloads
						// page 0 of its node id; the destination tab (type 8) opens its popup instead.
						selectTabPostion = position;
						categoryId = data.getFilterNode().get(position)
								.getNodeId() + "";
						selectedTablId = data.getFilterNode().get(position)
								.getNodeId();
						selectedTablName = data.getFilterNode().get(position).getName();
						isAdd = false;
						vp.setVisibility(View.VISIBLE);
						if (data.getFilterNode().get(position).getType() == 8) {
							getPageListInterFace.ShowDestPopWindow();
							// The pager is hidden after a delay so the popup opens over the tab
							// strip without the filter page showing.
							vp.postDelayed(new Runnable() {
								public void run() {
									vp.setVisibility(View.GONE);
								}
							}, 555);
							return;
						}
						// the tag pager stays only for a node with children
						if (data.getFilterNode().get(position).getChildren() == null) {
							// The 200 ms delay lets the pager finish switching pages before it is
							// hidden.
							vp.postDelayed(new Runnable() {
								public void run() {
									vp.setVisibility(View.GONE);
								}
							}, 200);
						}
						data.getFilterNode().get(position).setSelected(1);
						page = 0;
						scrollPostion = 0;
						tagIds = "";
						toCityIds = "";
						fromCityIds = "";
						getPageListInterFace.setNoFilter(false);
						getPageListInterFace.loadProductList();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("app_search_words", keyWord).put("category_name", selectedTablName);
							GrowingIO.getInstance().track("click_search_category", jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onTabReselect(int position) {
				// reselecting the destination tab reopens its popup
				if (data.getFilterNode().get(selectTabPostion).getType() == 8) {
					getPageListInterFace.ShowDestPopWindow();
				}
			}
		});
	}

	// 刷新数据，重新创建本地FragmentAdapter
	private void refreshList(List<FilterNode> titles) {
		// Fragments are rebuilt only for a fresh page-0 load that is not an append. Then there is
		// one fragment per filter node, the pager is hidden when the selected tab has no children,
		// and the offscreen limit keeps every fragment alive. The pager adapter is created once
		// and reused. The tab then selected is 0 after a clearAll and the remembered tab
		// otherwise.
		loadListView(isAdd);
		if (!isAdd && page <= 0) {
			if (mFragments != null) {
				mFragments.clear();
			}
			mFragments = new ArrayList<ProductFilterFragment>();
			if (titles != null && titles.size() > 0) {
				vp.setVisibility(View.VISIBLE);
			} else {
				vp.setVisibility(View.GONE);
			}
			for (int i = 0; i < titles.size(); i++) {
				final ProductFilterFragment fragment = new ProductFilterFragment(
						data, i, getPageListInterFace, vp, scrollPostion);
				mFragments.add(fragment);
				if (selectTabPostion == i) {
					if (titles.get(i).getChildren() == null
							|| titles.get(i).getChildren().size() <= 0) {
						vp.setVisibility(View.GONE);
					}
				}
			}
			if (mAdapter == null) {
				mAdapter = new MyPagerAdapter(getSupportFragmentManager());
			}
			mAdapter.setFilterNodes(data.getFilterNode());
			vp.setAdapter(mAdapter);
			vp.setOffscreenPageLimit(mFragments.size());
			tabLayout_3.setViewPager(vp);
			mAdapter.notifyDataSetChanged();
		}
		isAdd = false;
		initSelect(clearAll ? 0 : selectTabPostion);
		clearAll = false;

	}

	/**
	 * An append adds the page to the adapter with the current tags and tab title. Otherwise only
	 * the productLists reference changes, and the adapter is refreshed either way. The adapter
	 * must already exist, which updateForInit ensures.
	 */
	private void loadListView(boolean isAdd) {
		if (data.getProductList() != null) {
			if (isAdd) {
				adapter.addData(data.getProductList(), jsonTags,
						mAdapter.getPageTitle(selectTabPostion).toString());
			} else {
				productLists = data.getProductList();
			}
			adapter.notifyDataSetChanged();
		}
	}

	// 初始化筛选条件
	void initSelect(final int position) {
		if (data.getFilterNode() != null && data.getFilterNode().size() > 0) {
			data.getFilterNode().get(position).setSelected(1);
			tabLayout_3.setScrollContainer(true);
			tabLayout_3.setCurrentTab(1);
			tabLayout_3.setCurrentTab(position);
			tabLayout_3.post(new Runnable() {
				@Override
				public void run() {
					getScrollLastX(position);
				}
			});
			vp.setCurrentItem(position);
			if (position == destPostion) {
				vp.setVisibility(View.GONE);
			}
		}
	}

	// UI更新赋新的值
	private void refresaNewData() {
		List<FilterNode> filterNodes = data.getFilterNode();
		if (clearAll) {
			clearData(filterNodes);
		}
		refreshList(filterNodes);
	}

	// 清除数据
	final void clearData(List<FilterNode> filterNodes) {
		for (int i = 0; i < filterNodes.size(); i++) {
			if (filterNodes.get(i).getChildren() != null
					&& filterNodes.get(i).getChildren().size() > 0) {
				filterNodes.get(i).setSelected(0);
				clearCategoryNode(filterNodes.get(i).getChildren());
			} else {
				filterNodes.get(i).setSelected(0);
			}
		}
	}

	/**
	 * A node whose id equals selectedTablId is skipped together with its whole subtree, so the
	 * selected tab's own selection survives a reset.
	 */
	final void clearCategoryNode(List<FilterNode> child) {
		for (int i = 0; i < child.size(); i++) {
			if (child.get(i).getNodeId() != selectedTablId) {
				if (child.get(i).getChildren() != null
						&& child.get(i).getChildren().size() > 0) {
					child.get(i).setSelected(0);
					clearCategoryNode(child.get(i).getChildren());
				} else {
					child.get(i).setSelected(0);
				}
			}
		}
	}

	final void clearToAndFromCityids() {
		toCityIds = "";
		fromCityIds = "";
	}

	/**
	 * jsonTags is rebuilt on each getPageListTagsParms call. jsonTagNames is created only here,
	 * and putJsonParms appends to it on every call.
	 */
	private JSONArray jsonTags = new JSONArray();
	private JSONArray jsonTagNames = new JSONArray();

	// 递归获取Parms
	final void getPageListTagsParms(List<FilterNode> data) {
		jsonTags = new JSONArray();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getSelected() == 1) {
				if (i == tabLayout_3.getCurrentTab() && data.get(i).getSelected() == 1&&data.get(i).getChildren()!=null) {
					putJsonParms(data.get(i).getChildren(), data.get(i)
							.getSetType());
				}
			}
		}
		tagIds = jsonTags.toString();
	}

	/**
	 * Builds the single ProductListCallback that the filter fragments and popup math use. It is
	 * only valid after this runs at the end of createActivityImpl.
	 */
	private void initInterFace() {
		getPageListInterFace = new ProductListCallback() {
			public void clearToAndFromCityids(List<FilterNode> data,
					int selectTabPostion) {
				// Clears the selections under the given tab, except nodes with the selected tab's
				// id, and empties both city id lists.
				clearData(data.get(selectTabPostion).getChildren());
				toCityIds = "";
				fromCityIds = "";
			}

			// Clears every leaf below the node, recursing through branches. A branch's own flag is
			// left as it was; only a node with no children is cleared itself.
			public void rebackItemState(FilterNode filterNode) {
				if (filterNode.getChildren() != null
						&& filterNode.getChildren().size() > 0) {
					for (int i = 0; i < filterNode.getChildren().size(); i++) {
						if (filterNode.getChildren().get(i).getChildren() != null
								&& filterNode.getChildren().get(i)
										.getChildren().size() > 0) {
							rebackItemState(filterNode.getChildren().get(i));
						} else {
							filterNode.getChildren().get(i).setSelected(0);
						}
					}
				} else {
					filterNode.setSelected(0);
				}
			}

			@Override
			public int getHeaderHight() {
				int height = 0;
				if (tabLayout_3.getVisibility() == View.VISIBLE) {
					height = tabLayout_3.getHeight() + px_rl.getHeight();
					return height;
				} else {
					return px_rl.getHeight();
				}
			}

			public int getTagCurrentId() {
				return tabLayout_3.getCurrentTab();
			}

			public void getPageListFilterParamers(List<FilterNode> data) {
				getPageListTagsParms(data);
			}

			// Returns the node id of the last selected child under the current tab and keeps it
			// selected, setting clearAll back to false. With no children or no selected child it
			// returns 12 and leaves clearAll true. Example: children 3 and 7 both selected gives
			// 7.
			public int setOldSelectedLart(List<FilterNode> data) {
				clearAll = true;
				FilterNode filterNode = data.get(tabLayout_3.getCurrentTab());
				int selectNodeId = 0;
				if (filterNode != null) {
					if (filterNode.getChildren() == null
							|| filterNode.getChildren().size() <= 0) {
						return 12;
					}
					boolean hasSelect = false;
					for (int i = 0; i < filterNode.getChildren().size(); i++) {
						if (filterNode.getChildren().get(i).getSelected() == 1) {
							hasSelect = true;
							selectNodeId = filterNode.getChildren().get(i)
									.getNodeId();
						}
					}
					if (hasSelect) {
						for (int i = 0; i < filterNode.getChildren().size(); i++) {
							if (filterNode.getChildren().get(i).getNodeId() == selectNodeId) {
								filterNode.getChildren().get(i).setSelected(1);
								clearAll = false;
								return selectNodeId;
							}
						}
					}
				}
				return (12);
			}

			// Both arguments are ignored; this only sends a request with cmd "tab", which
			// updateUiAfterLoad passes over except for the footer.
			public void notifyAdapterData(List<FilterNode> data,
					int selectTabPostion,boolean noFilter) {
				runAsyncTask("tab");
			}

			// Empties the filter tree and zones and sets noFilter, so updateForLoad stops merging
			// filter selections from later responses. isLoading blocks paging until updateForInit,
			// updateForLoad or a failed request clears it.
			public void getClearFilter(List<FilterNode> list) {
				zoneId = "";
				data.setFilterNode(new ArrayList<FilterNode>());
				zoneLists = new ArrayList<>();
				noFilter = true;
				runAsyncTask("update");
				isLoading = true;
			}

			@Override
			public void refreshHeader(boolean flag) {
				NewSearchActivity.this.clearToAndFromCityids();
				clearCategoryNode(data.getFilterNode());
				getPageListTagsParms(data.getFilterNode());
				if (flag) {
					loadProductList();
				}
			}

			@Override
			public void loadProductList() {
				categoryId = selectedTablId + "";
				page = 0;
				runAsyncTask("load");
			}

			@Override
			public void setDestTitle(String title) {
				destString = title;
				tabLayout_3.setViewPager(vp);
			}

			@Override
			public void setProductCount(ProductCountListener interFace) {
				setCountInterFace = interFace;
				// The count request runs two main-loop turns later, and only if isGetCount is
				// still true then.
				isGetCount = false;
				AppGlobals.getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						isGetCount = true;
						AppGlobals.getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								if (isGetCount) {
									new getProductListTotalDataRequest().execute(new String[0]);
								}
							}
						});
					}
				});
			}

			@Override
			public String getProductCountString() {
				return productCountString;
			}

			@Override
			public int getProductListItemHigh() {
				// Measured once from row 0 and cached; 0 means not measured yet.
				if (productItemHight == 0 && productLists != null && productLists.size() > 0) {
					View mView = adapter.getView(0, null, listView);
					mView.measure(0, 0);
					productItemHight = mView.getMeasuredHeight();
				}
				return productItemHight;
			}

			@Override
			public void setScrollPostion(int position) {
				scrollPostion = position;
			}

			@Override
			public void setNoFilter(boolean isNoFilter) {
				noFilter = isNoFilter;
			}

			@Override
			public void GrowingIoTrackTag(String groupName, String content) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("app_search_words", keyWord).put("category_name", selectedTablName).put("label_group", groupName).put("label_content", content);
					GrowingIO.getInstance().track("click_search_label", jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void ShowDestPopWindow() {
				// Rebuilds the destination popup from the current zoneLists each time it opens.
				initPopViewData(popTopView);
			}
		};
	}

	// 递归获取ParmersJson
	private void putJsonParms(List<FilterNode> filterNodes, int selectType) {
		JSONArray firstJSONArray = new JSONArray();
		JSONArray firstJSONNAMEArray = new JSONArray();
		for (int i = 0; i < filterNodes.size(); i++) {
			if (filterNodes.get(i).getChildren() != null
					&& filterNodes.get(i).getChildren().size() > 0
					&& filterNodes.get(i).getSelected() == 1) {
				putJsonParms(filterNodes.get(i).getChildren(), filterNodes
						.get(i).getSetType());
			}
			switch (filterNodes.get(i).getType()) {
			case 6:
				if (filterNodes.get(i).getSelected() == 1) {
					setFromCityids(filterNodes.get(i).getNodeId());
				}
				break;
			case 7:
				if (filterNodes.get(i).getSelected() == 1) {
					setToCityids(filterNodes.get(i).getNodeId());
				}
				break;
			case 8:
			case 9:
			case 10:
			case 11:
				break;
			default:
				if (selectType == 0) {
					if (filterNodes.get(i).getSelected() == 1
							&& filterNodes.get(i).getNodeId() != 0) {
						if (filterNodes.get(i).getChildren() == null
								|| filterNodes.get(i).getChildren().size() <= 0) {
							firstJSONArray.put(filterNodes.get(i).getNodeId());
							firstJSONNAMEArray.put(filterNodes.get(i).getNodeId());
						}
					}
				} else if (selectType == 1) {
					if (filterNodes.get(i).getSelected() == 1
							&& filterNodes.get(i).getNodeId() != 0) {
						if (filterNodes.get(i).getChildren() == null
								|| filterNodes.get(i).getChildren().size() <= 0) {
							JSONArray jArray = new JSONArray();
							jArray.put(filterNodes.get(i).getNodeId());
							JSONArray jArray2 = new JSONArray();
							jArray2.put(filterNodes.get(i).getName());
							jsonTags.put(jArray);
							jsonTagNames.put(jArray2);
						}
					}
				}
				break;
			}
		}
		// The gathered array of a setType 0 group is added only when non-empty, so an empty group
		// never becomes "[]" inside tagIds.
		if (firstJSONArray != null) {
			if (firstJSONArray.length() > 0) {
				jsonTags.put(firstJSONArray);
				jsonTagNames.put(firstJSONNAMEArray);
			}
		}
	}

	/**
	 * Appends to a comma-separated list: "" then 5 gives "5", then 9 gives "5,9". The same pattern
	 * builds toCityIds below.
	 */
	private void setFromCityids(int index) {

		if (!StringUtils.isEmpty(fromCityIds)) {
			this.fromCityIds += ",";
		}
		this.fromCityIds += (index + "");
	}

	private void setToCityids(int index) {

		if (!StringUtils.isEmpty(toCityIds)) {
			this.toCityIds += ",";
		}
		this.toCityIds += (index + "");
	}

	/**
	 * Scroll view holding the tab strip; getScrollLastX scrolls it so the chosen tab sits near the
	 * screen centre.
	 */
	HorizontalScrollView tl3_scroll;
	boolean closeTitle = true;

	// 初始化zongListView
	final void initPopViewData(View popTopView) {
		titleAdapter = new TitleAdapter();
		int popHeight;
		GridView pop_title_gv = (GridView) popTopView
				.findViewById(R.id.pop_title_gv);
		pop_title_gv.setNumColumns(zoneLists.size());
		popTopView.findViewById(R.id.pop_outlayout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customPopWindow.dissmiss();
					}
				});
		pop_title_gv.setSelector(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		pop_title_gv.setAdapter(titleAdapter);
		if (isNavigationBarShow()) {
			int locLernLine = ScreenUtils.getWindowHeight()
					- getPageListInterFace.getHeaderHight();
			int allHeight = vp.getHeight() + locLernLine;
			popHeight = ScreenAdapter
					.getNotchHight(((Activity) mContext).getWindow())
					+ allHeight;
		} else {
			int locLernLine = ScreenUtils.getWindowHeight()
					- getPageListInterFace.getHeaderHight() + vp.getHeight();
			int allHeight = ScreenUtils.getNavigationBarHeight(mContext)
					+ locLernLine;
			popHeight = ScreenAdapter
					.getNotchHight(((Activity) mContext).getWindow())
					+ allHeight;
		}

		customPopWindow = new CustomPopWindow.CustomPopWindowBuilder(mContext)
				.setView(popTopView).enableBackgroundDark(false)
				.size(ScreenUtils.getWindowWidth(), popHeight)
				.setBgDarkAlpha(1.0f)
				.setOnDissmissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						selectBeforPosion = selectZonePosion;
						beforZoneID = zoneId;
						closeTitle = true;
					}
				}).create().showAsDropDown(tabLayout_3);
		try {
			createListKeyWord(zoneLists);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 创建目的地列表
	final void createListKeyWord(List<FilterNode> keyWordsCountry)
			throws Exception {
		int y = 5;
		int page = 2;
		pop_scorll_rel.removeAllViews();
		countryLists = new ArrayList<FilterNode>();
		// The country list is copied, so later changes to it do not touch the zone's own children.
		countryLists.addAll(keyWordsCountry.get(selectZonePosion).getChildren());
		countryStr = keyWordsCountry.get(selectZonePosion).getName();
		if (countryLists.size() == 0) {
			return;
		}
		for (int i = 0; i < countryLists.size(); i++) {
			// x restarts at 30 for each block, while y keeps growing down the scroll area.
			int x = 30;
			if (countryStr.equals("热门")) {
				cityLists = countryLists;
			} else {
				cityLists = countryLists.get(i).getChildren();
			}
			String countryNodeKey = "";
			if (!countryStr.equals("热门")) {
				ImageView linImage = new ImageView(NewSearchActivity.this);
				RelativeLayout.LayoutParams cityParams = new RelativeLayout.LayoutParams(7, 40);
				cityParams.setMargins(x, y + 10, page + 3, page + 3);
				linImage.setLayoutParams(cityParams);
				linImage.setBackgroundColor(getResources().getColor(R.color.itrip_blue_color));
				pop_scorll_rel.addView(linImage);
				TextView cityTextView = new TextView(NewSearchActivity.this);
				RelativeLayout.LayoutParams countryParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				countryParams.setMargins(80, y, page + 3, page + 3);
				cityTextView.setLayoutParams(countryParams);
				cityTextView.setText(countryLists.get(i).getName());
				countryNodeKey = countryLists.get(i).getNodeId() + "";
				cityTextView.setTextSize(16);
				cityTextView.setTextColor(Color.BLACK);
				pop_scorll_rel.addView(cityTextView);
			}
			y += 80;
			for (int j = 0; j < cityLists.size(); j++) {
				RelativeLayout.LayoutParams cityParamsRelativeLayout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				cityParamsRelativeLayout.setMargins(x, y, page, page + 20);
				TextView groups = new TextView(NewSearchActivity.this);
				groups.setText(cityLists.get(j).getName());
				groups.setBackgroundResource(R.drawable.productlist_gv_shape);
				// The city matching the current cityId is drawn in the selected style.
				if (cityId.equals(cityLists.get(j).getNodeId() + "")) {
					groups.setTextColor(getResources().getColor(R.color.itrip_blue_color));
					groups.setBackgroundResource(R.drawable.productlist_gv_select_shape);
				}
				groups.setLayoutParams(cityParamsRelativeLayout);
				// tag格式：城市id,国家id,显示名[,拼音]
				if (i == 0 && countryLists.get(i).getName() != null
						&& countryLists.size() != 1) {
					// In a zone with several countries, reCreateZoneList puts the "全部" group at
					// index 0. Its only city, "全" plus the zone name, has the negated zone id, and
					// its tag carries no pinyin.
					groups.setTag(cityLists.get(j).getNodeId() + ","
							+ countryNodeKey + "," + groups.getText());
				} else {
					// Index 0 of every other country is the "全部" entry with the negated country
					// id. Its display name becomes "全" plus the country name, and the pinyin is
					// the country's.
					if (j == 0 && countryLists.get(i).getName() != null) {
						groups.setTag(cityLists.get(j).getNodeId() + ","
								+ countryNodeKey + "," + "全"
								+ countryLists.get(i).getName() + ","
								+ countryLists.get(i).getPinYin());
					} else {
						groups.setTag(cityLists.get(j).getNodeId() + ","
								+ countryNodeKey + ","
								+ cityLists.get(j).getName() + ","
								+ cityLists.get(j).getPinYin());
					}

				}

				groups.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String showText;
						vp.setVisibility(View.VISIBLE);
						// Reads back the tag written above. Example: tag "-10,10,全日本,riben" gives
						// the header "全日本/riben", cityId "-10" and countryIds "10". For hot cities
						// countryIds is "0" and the header is the city text followed by "/全" and
						// the tag's name.
						if (countryStr.equals("热门")) {
							showText = ((TextView) v).getText() + "/全"
									+ ((TextView) v).getTag().toString().split(",")[2] + "";
							cityId = ((TextView) v).getTag().toString().split(",")[0];
							countryIds = "0";
						} else {
							String[] tagParts = ((TextView) v).getTag().toString().split(",");
							showText = tagParts.length > 3 ? tagParts[2] + "/" + tagParts[3]
									: tagParts[2];
							cityId = ((TextView) v).getTag().toString().split(",")[0];
							countryIds = ((TextView) v).getTag().toString().split(",")[1];
						}
						// The zone filter is dropped in favour of the city and country, and the
						// page reloads as a new first page.
						zoneId = "";
						runAsyncTask("init");
						topStr = showText;
						destString = topStr;
						customPopWindow.dissmiss();
					}
				});
				pop_scorll_rel.addView(groups);
				// 按中文/非中文字符估算标签宽度
				for (int k = 0; k < cityLists.get(j).getName().length(); k++) {
					String str = cityLists.get(j).getName().substring(k, k + 1);
					if (AppUtils.isChinese(str)) {
						x += 40 * this.widthDisp;
					} else {
						x += 20 * this.widthDisp;
					}
				}
				x += 75;
				// Wraps before the next city when its estimated width would pass the screen edge.
				// For the last city, get(j + 1) throws and the catch leaves x unchanged.
				try {
					if (cityLists.get(j + 1).getName().length()
							* groups.getTextSize() + 100 + x > scureenWidth) {
						if (cityLists.size() > j + 1) {
							x = (int) (30 * this.widthDisp);
							y += 110 * this.widthDisp;
						}

					}
				} catch (Exception e) {

				}
			}
			// Adds a gap between country blocks.
			y += 110 * this.widthDisp;
			if (countryStr.equals("热门")) {
				return;
			}
		}
	}

	/**
	 * Reshapes the zone tree for the popup. Zones without countries are removed, stepping i back
	 * to recheck the shifted index. Each country gets a leading "全部" city with its negated id, and
	 * that child list is created when missing. A zone with two or more countries then gets a
	 * leading "全部" group whose only child is "全"+zone name with the negated zone id. Example: zone
	 * 5 with countries 10 and 20 gives "全部" (-5), then country 10 starting with -10 and country 20
	 * starting with -20.
	 */
	private void reCreateZoneList() {
		for (int i = 0; i < zoneLists.size(); i++) {
			if (zoneLists.get(i).getChildren() == null
					|| zoneLists.get(i).getChildren().size() == 0) {
				zoneLists.remove(i);
				i--;
				continue;
			} else {
				for (int j = 0; j < zoneLists.get(i).getChildren().size(); j++) {
					FilterNode thridNode = new FilterNode();
					thridNode.setName("全部");
					thridNode.setNodeId(0 - zoneLists.get(i).getChildren()
							.get(j).getNodeId());
					List<FilterNode> thridNodes = new ArrayList<>();
					thridNodes.add(thridNode);
					try {
						zoneLists.get(i).getChildren().get(j).getChildren().add(0, thridNode);
					} catch (Exception e) {
						zoneLists.get(i).getChildren().get(j).setChildren(thridNodes);
					}
				}
				if (zoneLists.get(i).getChildren().size() >= 2) {
					FilterNode addNode2 = new FilterNode();
					addNode2.setName("全部");
					List<FilterNode> filterNodes = new ArrayList<>();
					FilterNode thridNode = new FilterNode();
					thridNode.setName("全" + zoneLists.get(i).getName());
					thridNode.setNodeId(0 - zoneLists.get(i).getNodeId());
					filterNodes.add(thridNode);
					addNode2.setChildren(filterNodes);
					zoneLists.get(i).getChildren().add(0, addNode2);
				}
			}
		}

	}

	// 热门目的地
	private void addHotZone(FilterNode node) {
		// The hot-city node is added after reCreateZoneList and setSelectZone have run, so it is
		// not reshaped and every earlier zone index moves up by one.
		zoneLists.add(0, node);
	}

	/**
	 * Builds pages from mFragments and titles from the filter nodes. POSITION_NONE makes every
	 * notifyDataSetChanged rebuild all pages.
	 */
	private class MyPagerAdapter extends FragmentStatePagerAdapter {
		private List<FilterNode> filterNodes;

		public void setFilterNodes(List<FilterNode> filterNodes) {
			this.filterNodes = filterNodes;
		}

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The destination tab shows the chosen place instead of its node name once destString
			// is set.
			if (destPostion == position && !StringUtils.isEmpty(destString)) {
				return destString;
			} else {
				return filterNodes.get(position).getName();
			}
		}

		@Override
		public Fragment getItem(int position) {
			// destPostion is only updated when the pager asks for a type-8 page, so initSelect and
			// getPageTitle depend on that item having been created.
			if (filterNodes.get(position).getType() == 8) {
				destPostion = position;
			}
			return mFragments.get(position);
		}
	}

	private int destPostion;
	String destString = "";

	/**
	 * Header grid of the destination popup, one cell per zone, with the zone at selectZonePosion
	 * highlighted. A tap switches zones, shows that zone's name on the destination tab and redraws
	 * the city area.
	 */
	class TitleAdapter extends BaseAdapter {
		private ZoneListHolder zoneListHolder = null;

		private TitleAdapter() {
		}

		class ZoneListHolder {
			TextView textView;
		}

		@Override
		public int getCount() {
			return zoneLists != null ? zoneLists.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				zoneListHolder = new ZoneListHolder();
				convertView = View.inflate(mContext,
						R.layout.pop_title_gv_item, null);
				zoneListHolder.textView = (TextView) convertView
						.findViewById(R.id.pop_title_gv_item_tv);
				convertView.setTag(zoneListHolder);
			} else {
				zoneListHolder = (ZoneListHolder) convertView.getTag();
			}
			try {
				zoneListHolder.textView.setText(zoneLists.get(position).getName());
			} catch (Exception e) {
			}

			if (position == selectZonePosion) {
				zoneListHolder.textView.setTextColor(getResources().getColor(R.color.itrip_blue_color));
				zoneListHolder.textView.setBackgroundColor(getResources().getColor(R.color.white));
				convertView.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				zoneListHolder.textView.setTextColor(Color.GRAY);
				zoneListHolder.textView.setBackgroundColor(getResources().getColor(R.color.gray_background_color));
				convertView.setBackgroundColor(getResources().getColor(R.color.gray_background_color));
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectZonePosion = position;
					destString = zoneLists.get(position).getName();
					try {
						createListKeyWord(zoneLists);
						titleAdapter.notifyDataSetChanged();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Copies the selected zone's id, and the ids of its selected country and city, into zoneId,
	 * countryIds and cityId. When several are selected the last wins at each level. A selected
	 * zone or country must have a child list.
	 */
	public void setSelectZone() {

		List<FilterNode> data = zoneLists;
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getSelected()== 1) {
				selectZonePosion = i;
				zoneId=data.get(i).getNodeId()+"";
				List<FilterNode> mData = data.get(i).getChildren();
				for (int j = 0; j < mData.size(); j++) {
					if (mData.get(j).getSelected() == 1) {
						countryIds = mData.get(j).getNodeId() + "";
						List<FilterNode> cityData = mData.get(j).getChildren();
						for (int k = 0; k < cityData.size(); k++) {
							if (cityData.get(k).getSelected() == 1) {
								cityId = (cityData.get(k).getNodeId() + "");
							}
						}

					}

				}
			}

		}
	}

	/**
	 * Emptying oldparms here lets the next request through isSameParms even when its parameters
	 * are unchanged.
	 */
	public void clearZoneParmers() {
		countryIds = "";
		cityId = "";
		fromCityIds = "";
		toCityIds = "";
		zoneId = "";
		oldparms = "";
	}

	/**
	 * Takes the first selected top-level node as the tab. With none selected it uses the first
	 * node's id but leaves categoryId as it was.
	 */
	private void getCategoryId() {
		for (int i = 0; i < data.getFilterNode().size(); i++) {
			if (data.getFilterNode().get(i).getSelected() == 1) {
				selectedTablId = data.getFilterNode().get(i).getNodeId();
				categoryId = selectedTablId + "";
				return;
			}
		}
		selectedTablId = data.getFilterNode().get(0).getNodeId();
	}

	/* 排序 */
	class FTadapter extends BaseAdapter {

		public FTadapter() {
		}

		@Override
		public int getCount() {
			return data.getSort() != null ? data.getSort().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		class FTHolder {
			ImageView select_true;
			TextView title;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			FTHolder ftHolder;
			if (convertView == null) {
				ftHolder = new FTHolder();
				convertView = View.inflate(mContext,
						R.layout.wanle_pop_bottom_item, null);
				ftHolder.title = (TextView) convertView
						.findViewById(com.huawei.hms.R.id.title);
				convertView.setTag(ftHolder);
			} else {
				ftHolder = (FTHolder) convertView.getTag();
			}
			ftHolder.title.setText(data.getSort().get(position).getSortName());
			if (position == selectSortPostion) {

				ftHolder.title.setTextColor(getResources().getColor(
						R.color.itrip_blue_color));
			} else {
				ftHolder.title.setTextColor(Color.GRAY);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listViewBottom != null) {
						listViewBottom.setSelected(false);
						sort_tv.setTextColor(getResources().getColor(
								R.color.product_list_bottom_color));
						sort_iv.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.px));
					}
					sort_tv.setText(data.getSort().get(position).getSortName());
					sortId = data.getSort().get(position).getSortId();
					SortWindow.dissmiss();
					runAsyncTask("init");
					selectSortPostion = position;
				}
			});
			return convertView;
		}

	}

	int selectSortPostion = 0;

	/**
	 * The joined parameter string of the last request sent; see isSameParms.
	 */
	private String oldparms = "";

	/**
	 * Pixel offset of the selected tab in the strip, passed to new fragments and updated by
	 * getScrollLastX.
	 */
	int scrollPostion;

	boolean isGoDest;

	// 通过反射读取标签容器，计算选中标签之前的总宽度
	public void getScrollLastX(final int position) {
		Class cls = tabLayout_3.getClass();
		Field field = null;
		try {
			field = cls.getDeclaredField("mTabsContainer");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		field.setAccessible(true);
		try {
			LinearLayout mTabsContainer = (LinearLayout) field.get(tabLayout_3);
			int tabCount = position;
			int width = 0;
			int width2 = 0;
			for (int i = 0; i < tabCount; i++) {
				width += mTabsContainer.getChildAt(i).getWidth();
				if ((tabCount - 1) == i) {
					width2 = mTabsContainer.getChildAt(i).getWidth() / 2;
				}
			}
			final int scrollX = width;
			final int endX = width2;

			AppGlobals.getMainHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (tabLayout_3.getCurrentTab() == position) {
						scrollPostion = scrollX;
						tl3_scroll.smoothScrollTo(scrollX + endX - scureenWidth / 2, 0);
					}
				}
			}, 100);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches hot search words for the launch city and country. A cached "HOT_KEY" string, when
	 * present and not the "error" default, is parsed and replaces the fetched entity. City hot
	 * words are preferred over general ones, and the block is hidden when there are no general hot
	 * words. The default search words are then posted on EventBus as a "hot_word" HomeItem.
	 */
	protected class HotkeyTask extends
			IxnorixAsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			errorRefreshView.setVisibility(View.GONE);
			// At creation cmd is still "", so the first run of this task shows no spinner.
			if ("init".equals(cmd)) {
				showLoading();
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (success) {
				String hotKeyString = null;
				try {
					hotKeyString = AppPrefs.getString("HOT_KEY", "error");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!StringUtils.isEmpty(hotKeyString)) {
					if (!hotKeyString.equals("error")) {
						try {
							hotKeyEntity = new Gson().fromJson(hotKeyString,
									HotKeyEntity.class);
						} catch (Exception e) {

						}
					}
					if (hotKeyEntity == null
							|| hotKeyEntity.getResult().getHotWordList()
									.size() == 0) {
						hot_ll.setVisibility(View.GONE);
					} else if (hotKeyEntity.getResult().getCityHotWordList() != null
							&& hotKeyEntity.getResult().getCityHotWordList()
									.size() > 0) {
						createListKeyWord(hotKeyEntity.getResult()
								.getCityHotWordList(), search_ll2_lv);
					} else {
						createListKeyWord(hotKeyEntity.getResult()
								.getHotWordList(), search_ll2_lv);
					}
				} else if (hotKeyEntity == null
						|| hotKeyEntity.getResult().getHotWordList().size() == 0) {
					hot_ll.setVisibility(View.GONE);
					super.onPostExecute(false);
				} else if (hotKeyEntity.getResult().getCityHotWordList() != null
						&& hotKeyEntity.getResult().getCityHotWordList().size() > 0) {
					createListKeyWord(hotKeyEntity.getResult()
							.getCityHotWordList(), search_ll2_lv);
				} else {
					createListKeyWord(hotKeyEntity.getResult().getHotWordList(),
							search_ll2_lv);
				}
				HomeItem homeItem = new HomeItem("hot_word");
				homeItem.setHotwords(hotKeyEntity.getResult()
						.getSearchDefaultList());
				EventBus.getDefault().post(homeItem);
			}
			super.onPostExecute(success);

		}

		@Override
		protected Boolean doInBackground(final String... args) {
			ApiDataProvider dataProvider = new ApiDataProvider();
			hotKeyEntity = dataProvider
					.getSearchHotKeyWrodResult(mContext, py, hasCityId,
							countryId, cityId, isMain).getDataList();

			return hotKeyEntity.isSuccess();
		}

	}

	/**
	 * Builds the loading dialog once, on API 21 and above, with a transparent window and a custom
	 * layout. Later calls only show it again if it is hidden.
	 */
	private void showLoading() {
		if (dialog == null) {
			if (Build.VERSION.SDK_INT >= 21) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
						R.style.product_list_loading_dialog);
				dialog = builder.show();
				VdsAgent.showAlertDialogBuilder(builder, dialog);
			}
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			View loadingView = LayoutInflater.from(mContext).inflate(
					R.layout.page_loading_dialog, null);
			window.setBackgroundDrawableResource(android.R.color.transparent);
			window.setAttributes(lp);
			window.setContentView(loadingView);
			dialog.setCanceledOnTouchOutside(false);
		}
		if (!dialog.isShowing()) {
			dialog.show();
			VdsAgent.showDialog((Dialog) dialog);

		}
	}

	private AlertDialog dialog;

	/**
	 * Safe to call when no dialog was ever built or it is already hidden.
	 */
	final void hideLoading() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	ProductListCallback getPageListInterFace;

	/**
	 * Flattens each non-destination tab's children in place. A lone child group with at most three
	 * entries is replaced by those entries, unless the group is type 4 or 5. Otherwise any child
	 * with exactly one entry is replaced by that entry. Example: tab -> [Group{A,B}] becomes tab
	 * -> [A,B], and tab -> [X{Y}, Z] becomes tab -> [Y, Z].
	 */
	public void setSecendFilter(List<FilterNode> filterNode) {
		for (int i = 0; i < filterNode.size(); i++) {
			if (filterNode.get(i).getChildren() != null
					&& filterNode.get(i).getChildren().size() > 0) {
				if (filterNode.get(i).getType() != 8) {
					List<FilterNode> nodeList = filterNode.get(i).getChildren();
					if (nodeList.size() == 1
							&& nodeList.get(0).getChildren() != null
							&& nodeList.get(0).getChildren().size() <= 3) {
						if (nodeList.get(0).getType() == 4
								|| nodeList.get(0).getType() == 5) {
							continue;
						}
						for (int j = 0; j < nodeList.get(0).getChildren()
								.size(); j++) {
							nodeList.add(nodeList.get(0).getChildren().get(
									j));
						}
						nodeList.remove(0);
					} else {
						for (int j = 0; j < nodeList.size(); j++) {
							if (nodeList.get(j).getType() == 5
									|| nodeList.get(j).getType() == 4) {
								continue;
							}
							List<FilterNode> cityNodes = nodeList.get(j)
									.getChildren();
							if (cityNodes != null && cityNodes.size() == 1) {
								nodeList.remove(j);
								nodeList.add(j, cityNodes.get(0));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Applies a later-page or reload response. Unless noFilter is set, the new tree is flattened
	 * and given the current selections, and on page 0 it becomes the current tree. The product
	 * list is always replaced with just this page's items; page 1 and on append them to the
	 * adapter, page 0 replaces its rows. The tab is selected again after 100 ms so the strip
	 * follows the rebuilt pager.
	 */
	public void updateForLoad() {
		isLoading = false;
		hideLoading();
		com.ixnorix.android.phone.provider.entity.ProductListEntity.Data data = productListV3Result
				.getV3Bean().getResult().getData();
		if (!noFilter) {
			setSecendFilter(data.getFilterNode());
			setnewDataSelect(this.data, data);
			if (page <= 0) {
				this.data
						.setFilterNode(data.getFilterNode());
			}
		}
		if (data.getProductList() != null
				&& data.getProductList().size() >= 0) {
			this.data.setProductList(data.getProductList());
			this.data.setBanner(data.getBanner());
			if (this.data.getProductList() != null
					&& this.data.getProductList().size() <= 0) {
			}
			refresaNewData();
			if (page > 0) {
				adapter.addData(this.data.getProductList(), jsonTags,
						mAdapter.getPageTitle(selectTabPostion).toString());
			} else {
				adapter.setData(this.data.getProductList(),jsonTags,
						mAdapter.getPageTitle(selectTabPostion).toString());
			}
			adapter.notifyDataSetChanged();
			new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					tabLayout_3.setCurrentTab(selectTabPostion);
				}
			}, 100);
		}
	}

	/**
	 * Finds the selected tab in the old tree by selectedTablId, marks the node with the same id in
	 * the new tree selected, and copies its selections down with whileOldData. When that old node
	 * has no child list the pager is hidden instead.
	 */
	private void setnewDataSelect(
			com.ixnorix.android.phone.provider.entity.ProductListEntity.Data oldData,
			com.ixnorix.android.phone.provider.entity.ProductListEntity.Data newData) {
		for (int i = 0; i < oldData
				.getFilterNode().size(); i++) {
			if (oldData.getFilterNode().get(i).getNodeId() == selectedTablId) {
				if (oldData.getFilterNode().get(i).getChildren() != null
						&& oldData.getFilterNode().get(i).getChildren()
								.size() >= 0
						&& oldData.getFilterNode().get(i).getNodeId() == selectedTablId) {
					for (int j = 0; j < newData
							.getFilterNode().size(); j++) {
						if (newData.getFilterNode().get(j)
								.getNodeId() == oldData
								.getFilterNode().get(i).getNodeId()) {
							newData.getFilterNode()
									.get(j).setSelected(1);
							whileOldData(oldData.getFilterNode().get(i)
									.getChildren(), newData
									.getFilterNode().get(j).getChildren());
						}
					}
				} else {
					vp.post(new Runnable() {
						public void run() {
							vp.setVisibility(View.GONE);
						}
					});
				}
			}
		}
	}

	/**
	 * Copies selections level by level, matching nodes by id. Selected leaves mark their match; a
	 * selected branch marks its match and recurses. An unselected branch is skipped with its whole
	 * subtree, and nodes missing from the new tree are dropped.
	 */
	private void whileOldData(List<FilterNode> list,
			List<FilterNode> list2) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getChildren() == null
					|| list.get(i).getChildren().size() <= 0) {
				if (list.get(i).getSelected() == 1) {
					for (int j = 0; j < list2.size(); j++) {
						if (list2.get(j).getNodeId() == list.get(i)
								.getNodeId()) {
							list2.get(j).setSelected(1);
						}
					}
				}
			} else {
				if (list.get(i).getSelected() == 1
						&& list.get(i).getChildren() != null
						&& list.get(i).getChildren().size() > 0) {
					for (int j = 0; j < list2.size(); j++) {
						if (list2.get(j).getNodeId() == list.get(i)
								.getNodeId()) {
							list2.get(j).setSelected(1);
							whileOldData(list.get(i).getChildren(), list2
									.get(j).getChildren());
						}
					}
				}
			}
		}
	}

	/**
	 * Joins the parameters with no separator and returns true, storing the result, when it differs
	 * from the last one. Example: categoryId "12", page 0, limit 10, sortId 0 and the rest empty
	 * give "120100". Sending that again returns false; moving to page 1 gives "121100" and returns
	 * true.
	 */
	public boolean isSameParms() {
		boolean flag = false;
		String parms = categoryId + cityId + countryIds + excludeContentIds
				+ fromCityIds + page + limit + sortId + tagIds + toCityIds
				+ zoneId;
		if (!oldparms.equals(parms)) {
			oldparms = parms;
			flag = true;
		}
		return flag;
	}

}
