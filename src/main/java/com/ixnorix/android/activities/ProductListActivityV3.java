/*
 * Shows a paged product list that can be narrowed by location (zone, country, city), by top-level
 * category tabs with nested tag filters, and by sort order. Startup reads the intent, builds the
 * ProductListCallback, binds views and runs ProductListV3Task, which loads zones, the filter tree
 * and the first products, then builds the tab pager and the list. Tab taps, filter pages, the sort
 * popup and load-more go through loadProductList or onLoadMore, and a page request is sent only
 * when isSameParms reports changed parameters. Its response is merged into the shared data object
 * and redrawn by refreshList. Request parameters live in activity fields that the background steps
 * read, so a request reflects whatever those fields hold when it runs.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.base.BaseActivityGroup;
import com.ixnorix.android.activities.fragment.ViewUtils;
import com.ixnorix.android.activities.fragment.ProductFilterFragment;
import com.ixnorix.android.activities.view.NoDataView;
import com.ixnorix.android.activities.view.NoScrollViewPager;
import com.ixnorix.android.activities.view.ProductListViews.ProductCountListener;
import com.ixnorix.android.activities.view.ProductListViews.ProductListCallback;
import com.ixnorix.android.activities.view.ProductListViews.ProductListHeaderView;
import com.ixnorix.android.activities.view.RoundImageView;
import com.ixnorix.android.activities.view.SuspensionWindowImageView;
import com.ixnorix.android.activities.view.XListView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.phone.provider.entity.ProductListEntity.FilterNode;
import com.ixnorix.android.phone.provider.entity.ProductListEntity.ProductList;
import com.ixnorix.android.phone.provider.entity.ProductListEntity.Sort;
import com.ixnorix.android.phone.provider.entity.ProductListTotalEntity;
import com.ixnorix.android.phone.provider.entity.PromotionIconEntity;
import com.ixnorix.android.phone.provider.result.IndexPromotionIconResult;
import com.ixnorix.android.phone.provider.result.ProductListV3Result;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.IackTextViewUtils;
import com.ixnorix.android.utils.RoundedBitmapTransformation;
import com.ixnorix.android.utils.ScreenAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ui.popup.window.CustomPopWindow;
import com.renrovel.analytics.GrowingTracker;
import com.tp.common.ScreenUtils;
import datetime.StringHelper.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListActivityV3 extends BaseActivityGroup implements XListView.XListViewListener, OnTabSelectListener {

    /**
     * Location filter sent with the initial, page and count requests; an empty string means no
     * city. It comes from the launching intent, from setSelectZone after a full load, and from
     * city-tag taps in the zone popup.
     */
    String cityId = "";
    /**
     * Country filter in the same string form. A city-tag tap clears it when it equals the new
     * cityId, and createListKeyWord compares it with country node ids to decide which tag to
     * highlight.
     */
    String countryIds = "";
    private IndexPromotionIconResult indexPromotionIconResult;

    Context mContext = this;
    private Intent intent;

    private ProductListTotalEntity totalEntity;

    private int gwcCount;
    /**
     * One filter page per top-level filter node. refreshList replaces it on a first-page load, and
     * MyPagerAdapter reads its count and items from it, so it has to be rebuilt before a new
     * adapter is set.
     */
    private ArrayList<ProductFilterFragment> mFragments = new ArrayList<ProductFilterFragment>();
    private MyPagerAdapter mAdapter;

    String categoryId = "";                                // 分类ID
    String excludeContentIds = "";                        // 排除在外的id
    String fromCityIds = "";                            // 出发城市ids
    private String searchKey = "";                                // 搜索关键字
    String tagIds = "";                                    // 标签ids
    String toCityIds = "";                                // 目的地ids
    private String url;

    /**
     * Page size sent with each page request. refreshList turns off load-more when a page returns
     * fewer rows than this, e.g. 7 rows against a size of 10 means no further page is requested.
     */
    private int size = 10;                                    // 页面大小
    String zoneId = "";
    private SuspensionWindowImageView suspensionWindowImageView;
    private NoDataView no_data_view;
    private RelativeLayout pop_scorll_rel;
    private ListView listViewBottom;
    private TitleAdapter titleAdapter;
    /**
     * Raw display width in pixels. It is used for the tag-wrapping test and to center the selected
     * tab in getScrollLastX.
     */
    private int scureenWidth;
    /**
     * Ratio of the display width to 1080, used to scale tag offsets. On a 720-pixel display it is
     * about 0.667, so a 40-unit step becomes 26 pixels after the int cast.
     */
    private float widthDisp;

    ProductListHeaderView productListHeaderView;
    XListView mListView;

    boolean closeTitle = true;

    String countryStr;
    String productCountString;

    /**
     * Node id of the current top-level filter tab; 0 means none. loadProductList then sends an
     * empty categoryId. Zone and city taps also overwrite it with a zone, country or city node id.
     */
    int selectedTablId;
    String selectedTablName;
    /**
     * Zero-based page index. loadProductList resets it to 0 and onLoadMore increments it. A value
     * of 0 or less lets a response replace the filter tree and rebuild the pager.
     */
    int page;
    int sortId = 0;
    /**
     * Set by a city-tag tap so that the next page response clears every filter selection and
     * selects tab 0. refreshList sets it back to false after use.
     */
    boolean clearAll;

    /**
     * Zone tree for the location popup. It is the same list object as data.getZoneList(), so
     * reCreateZoneList and addHotZone change the data's own list in place.
     */
    List<FilterNode> zoneLists;
    private List<FilterNode> cityLists;
    private List<FilterNode> countryLists;

    //活动列表数据对象
    com.ixnorix.android.phone.provider.entity.ProductListEntity.Data data = new com.ixnorix.android.phone.provider.entity.ProductListEntity.Data();

    ProductCountListener setCountInterFace;
    /**
     * Callback handed to each ProductFilterFragment. Filter pages use it to trigger reloads, read
     * the product count and read sizes, and its methods read and change the shared data tree and
     * request fields.
     */
    ProductListCallback getPageListInterFace;

    /**
     * When true, page responses keep the current filter tree and pager, and the flag is also sent
     * with the list request. Selecting a tab resets it to false through the callback.
     */
    boolean noFilter;
    /**
     * Checked by the second of two posted runnables in setProductCount; clearing it in between
     * drops that queued count request.
     */
    boolean isGetCount;
    /**
     * Read only as one condition for highlighting the first city tag of the 澳大利亚 zone in
     * createListKeyWord.
     */
    boolean isInit;
    /**
     * Set by a zone tap so that the next page response takes the first top-level filter node as
     * the selected tab; the response then clears it.
     */
    boolean isSelectZone;


    /**
     * Index into zoneLists of the zone whose countries and cities the popup draws and highlights.
     */
    int selectZonePosion;
    int scrollPostion;
    mListAdapter pAdapter = new mListAdapter();
    /**
     * Rows shown by pAdapter. A first page makes this the same list object as
     * data.getProductList(), and load-more appends each new page to it. Later pages therefore
     * accumulate here while data holds only the latest page.
     */
    List<ProductList> productLists;
    /**
     * Banners placed after every tenth product, in arrival order. Each full or page response adds
     * its banner, and a tab switch starts a new empty list.
     */
    List<Banner> banners = new ArrayList<>();
    /**
     * Cleared when a load-more starts and set again when the page request completes.
     */
    private boolean canLoadMore = true;
    /*区分加载还是刷新*/
    private boolean isAdd = false;
    private View bottomFirst;
    int selectTabPostion = 0;
    /**
     * Cached row height; 0 means not measured yet.
     */
    int productItemHight = 0;
    private View px_rl;
    int selectSortPostion = 0;
    TextView sort_tv;
    ImageView sort_iv;

    /**
     * Built by getPageListTagsParms as an array of arrays of node ids and serialized into tagIds.
     * jsonTagNames mirrors it with node names in the same shape.
     */
    private JSONArray jsonTags = new JSONArray();
    JSONArray jsonTagNames = new JSONArray();

    CustomPopWindow SortWindow;
    HorizontalScrollView tl3_scroll;
    CustomPopWindow customPopWindow;
    SlidingTabLayout tabLayout_3;
    NoScrollViewPager vp;
    private int oldFirstPosition = 0;

    /**
     * Header location text. It is also sent as city_name2 with the analytics events.
     */
    String topStr;
    View popTopView;
    /**
     * The background step of both ProductListV3Task and the page request writes this field, and
     * their onPostExecute reads it, so it holds whichever response was stored last.
     */
    private ProductListV3Result productListV3Result;
    /**
     * Concatenated parameters of the last request that isSameParms let through; it starts empty,
     * so the first check always passes.
     */
    private String oldparms = "";
    private AlertDialog dialog;


    @Override
    protected void destroyActivityImpl() {
    }

    @Override
    protected void createActivityImpl() {
        // initeData must run before initInterFace and the first task, because it sets url, cityId
        // and the width values they use. Views are looked up only after setContentView, and the
        // task starts last so that every view its onPostExecute touches is already bound.
        initeData();
        initInterFace();
        setContentView(R.layout.activity_product_list_layout);
        View rootView = getWindow().getDecorView();
        vp = ViewUtils.find(rootView, R.id.vp);
        tabLayout_3 = ViewUtils.find(rootView, R.id.tl_3);
        productListHeaderView = ViewUtils.find(rootView, R.id.header);
        popTopView = View.inflate(this, R.layout.orilisttop_popupwindow, null);
        pop_scorll_rel = popTopView.findViewById(R.id.scroll_rel);
        suspensionWindowImageView = findViewById(R.id.sus_iamge);
        no_data_view = findViewById(R.id.no_data_view);
        mListView = findViewById(R.id.wanle_product_xl);
        // Load-more fires automatically at the list end and pull-to-refresh is off, so new rows
        // arrive only through onLoadMore and reloads go through loadProductList.
        mListView.setAutoLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        tl3_scroll = findViewById(R.id.tl3_scroll);
        px_rl = findViewById(R.id.px_rl);
        sort_tv = findViewById(R.id.sort_tv);
        sort_iv = findViewById(R.id.sort_iv);

        px_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPopBottomFirst();
            }
        });
        productListHeaderView.setHeaderGoBackClickListener(new ProductListHeaderView.HeaderGoBackClickListener() {
            @Override
            public void OnClickBackListener() {
                finish();
            }
        });
        productListHeaderView.setHeaderDownLinerLayotClickListener(new ProductListHeaderView.HeaderDownLinerLayotClickListener() {
            @Override
            public void OnClickDownListener() {
                initPopViewData(popTopView);
            }
        });
        new ProductListV3Task().execute();
    }


    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // Only url and cityId are taken from the new intent; an absent extra keeps its previous
        // value. The full initial load then runs again.
        VdsAgent.onNewIntent(this,intent);
        super.onNewIntent(intent);
        if (intent.hasExtra("url"))
            url = intent.getStringExtra("url");
        if (intent.hasExtra("cityId"))
            cityId = intent.getStringExtra("cityId");
        new ProductListV3Task().execute();
    }


    final void initPopBottomFirst() {
        // The sort button stays highlighted while the popup is open; the dismiss listener restores
        // its gray text and default icon.
        sort_tv.setTextColor(getResources().getColor(R.color.itrip_blue_color));
        sort_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.px_select));
        bottomFirst = View.inflate(mContext, R.layout.popup_bottom_product_1, null);
        int MaxHeight;
        if (isNavigationBarShow()) {
            // getHeaderHight already includes the pager height, so adding vp.getHeight() back
            // leaves window height minus header and tab strip. For a 1920 window with header 150,
            // tabs 120, pager 300 and no notch: 1920 - 570 + 300 = 1650. When
            // isNavigationBarShow() is false, the navigation bar height is added as well.
            MaxHeight = ScreenUtils.getWindowHeight() - getPageListInterFace.getHeaderHight()
                    + vp.getHeight() + ScreenAdapter.getNotchHight(((Activity) mContext).getWindow());
        } else {
            MaxHeight = ScreenUtils.getWindowHeight() - getPageListInterFace.getHeaderHight()
                    + vp.getHeight() + ScreenUtils.getNavigationBarHeight(mContext) + ScreenAdapter.getNotchHight(((Activity) mContext).getWindow());
        }
        int width = ScreenUtils.getWindowWidth();
        // A new popup and adapter are built on every tap, anchored below the tab strip, so the
        // sort list always reflects the current data.getSort().
        SortWindow = new CustomPopWindow.CustomPopWindowBuilder(mContext)
                .setView(bottomFirst)
                .size(width, MaxHeight)
                .setOnDissmissListener(new CustomPopWindow.OnDissmissListener() {
                    @Override
                    public void onDismiss() {
                        sort_tv.setTextColor(getResources().getColor(R.color.dark_gray));
                        sort_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.px1));
                    }
                })
                .create()
                .showAsDropDown(tabLayout_3);
        listViewBottom = bottomFirst.findViewById(R.id.pop_bottom_first);
        View view = bottomFirst.findViewById(R.id.popup_bottom_rl);
        // Tapping the area around the sort list closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SortWindow.dissmiss();
            }
        });
        FTadapter adapter = new FTadapter();
        listViewBottom.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The promotion image and cart count are refreshed each time the activity returns to the
        // foreground.
        loadPromotionImage();
        new getCartItemCountRunTask().execute();
    }

    private void loadPromotionImage() {
        // The preference holds JSON whose "result" object is mapped by Gson onto
        // PromotionIconEntity. An empty value skips everything, and a JSON parse failure returns
        // before the floating image is touched.
        String promotion_icon = AppPrefs.getString("promotion_icon", "");
        if (!StringUtils.isEmpty(promotion_icon)) {
            indexPromotionIconResult = new IndexPromotionIconResult();
            try {
                JSONObject result = new JSONObject(promotion_icon).getJSONObject("result");
                Gson gson = new Gson();
                indexPromotionIconResult.setPromotionIconEntity(gson.fromJson(result.toString(), PromotionIconEntity.class));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // The floating image is shown only when a promotion banner exists; a tap opens its url
            // in WebInfoActivity.
            if (indexPromotionIconResult.getPromotionIconEntity().getPromotion_product_list() != null) {
                Banner promotionIconName = indexPromotionIconResult.getPromotionIconEntity().getPromotion_product_list();
                RoundedBitmapTransformation.loadGifOrJpg(mContext, suspensionWindowImageView, promotionIconName.getImg(), 0);
                suspensionWindowImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (indexPromotionIconResult != null) {
                            Intent intent1 = new Intent(mContext, WebInfoActivity.class);
                            intent1.putExtra("url", promotionIconName.getUrl());
                            startActivity(intent1);
                        }
                    }
                });
            }
        }
    }

    private void initeData() {
        intent = this.getIntent();
        if (intent.hasExtra("url"))
            url = intent.getStringExtra("url");
        if (intent.hasExtra("cityId"))
            cityId = intent.getStringExtra("cityId");
        // Both values read the same display width; for example, a 1080-pixel display gives
        // widthDisp 1.0 and scureenWidth 1080.
        widthDisp = ((float) getWindowManager().getDefaultDisplay().getWidth() / (float) 1080);
        scureenWidth = getWindowManager().getDefaultDisplay().getWidth();
    }

    private void initInterFace() {
        getPageListInterFace = new ProductListCallback() {
            public void onGetPageListInterFace() {
                // The from-city and to-city strings are emptied first because putJsonParms,
                // reached through getPageListTagsParms, appends to them instead of replacing them.
                clearToAndFromCityids();
                getPageListTagsParms(data.getFilterNode());
                isAdd = false;
                onRefresh();
            }

            public void onGetClearData() {
                clearData(data.getFilterNode());
            }

            @Override
            public void setProductCount(ProductCountListener countListener) {
                // Count results always go to the listener registered most recently.
                setCountInterFace = countListener;
                // The count request waits two main-loop turns, and only runs if isGetCount is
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
                                    new getProductListTotalDataRequest().execute();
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
                    // Row 0 is inflated through the adapter without a recycled view, and
                    // measure(0, 0) passes unspecified specs, so the cached value is the row's
                    // natural height.
                    View item = pAdapter.getView(0, null, mListView);
                    item.measure(0, 0);
                    productItemHight = item.getMeasuredHeight();
                }
                return productItemHight;
            }

            @Override
            public void setScrollPostion(int postion) {
                scrollPostion = postion;
            }

            @Override
            public void ShowDestPopWindow() {
            }

            @Override
            public void refreshHeader(boolean isStateIdle) {
                // Selections are cleared on every branch whose id differs from the current tab
                // before tags are rebuilt. The list reloads only when isStateIdle is true;
                // otherwise only tagIds and the city strings change.
                clearToAndFromCityids();
                clearCategoryNode(data.getFilterNode());
                getPageListTagsParms(data.getFilterNode());
                if (isStateIdle) {
                    loadProductList();
                }
            }

            @Override
            public void setDestTitle(String destTitle) {
            }

            @Override
            public void loadProductList() {
                // A tab id of 0 becomes an empty category, so the server sees no category filter.
                if (selectedTablId != 0) {
                    categoryId = selectedTablId + "";
                } else {
                    categoryId = "";
                }
                // A fresh load restarts at page 0 with no excluded banners. The request runs only
                // when isSameParms reports a change, and the tab id is passed along for
                // doInBackground to compare.
                page = 0;
                excludeContentIds = "";
                if (isSameParms()) {
                    new getProductListV3PageListDataRequest().execute(selectedTablId + "");
                }
            }

            @Override
            public void setNoFilter(boolean flag) {
                noFilter = flag;
            }

            @Override
            public void GrowingIoTrackTag(String str1, String str2) {
                // Sends one analytics event carrying the header location, the current category
                // name and the label group and content supplied by the filter page.
                JSONObject json = new JSONObject();
                try {
                    json.put("city_name2", topStr).put("category_name", selectedTablName).put("label_group", str1).put("label_content", str2);
                    GrowingIO.getInstance().track("app_label", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int getHeaderHight() {
                // Sum of the header, tab strip and pager heights, used by filter pages and by the
                // sort popup's height calculation.
                return productListHeaderView.getHeight() + tabLayout_3.getHeight() + vp.getHeight();
            }
        };
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // canLoadMore stays false from here until the page request's onPostExecute sets it again,
        // so repeated end-of-list triggers do not stack requests.
        if (canLoadMore) {
            page++;
            isAdd = true;
            // The current banner id is appended to the exclusion list before the next page is
            // requested. Unlike loadProductList, categoryId here becomes "0" rather than empty
            // when no tab is selected.
            addBannerId();
            categoryId = selectedTablId + "";
            if (isSameParms()) {
                new getProductListV3PageListDataRequest().execute();
            }
            canLoadMore = false;
        }
    }

    private void addBannerId() {
        if (data.getBanner() != null) {
            // Ids accumulate with a trailing comma: banners 12 and then 40 give "12,40,".
            // loadProductList resets the string.
            excludeContentIds = excludeContentIds + data.getBanner().getId() + ",";
        }
    }

    private void setnewDataSelect(com.ixnorix.android.phone.provider.entity.ProductListEntity.Data oldData, com.ixnorix.android.phone.provider.entity.ProductListEntity.Data data) {
        //第一次进入当前方法是循环遍历最外层筛选条件
        for (int m = 0; m < oldData.getFilterNode().size(); m++) {
            // Only the old top-level node with the current tab's id, and with a non-null child
            // list, is considered. Its selection moves to the new node with the same id only if
            // the old node was selected, and its subtree is then copied by whileOldData.
            if (oldData.getFilterNode().get(m).getNodeId() == selectedTablId
                    && oldData.getFilterNode().get(m).getChildren() != null && oldData.getFilterNode().get(m).getChildren().size() >= 0
                    && oldData.getFilterNode().get(m).getNodeId() == selectedTablId) {
                //最外层循环当前左侧筛选条件
                for (int n = 0; n < data.getFilterNode().size(); n++) {
                    if (data.getFilterNode().get(n).getNodeId() == oldData.getFilterNode().get(m).getNodeId() && oldData.getFilterNode().get(m).getSelected()==1) {
                        data.getFilterNode().get(n).setSelected(1);
                        whileOldData(oldData.getFilterNode().get(m).getChildren(),data.getFilterNode().get(n).getChildren());
                    }
                }
            }
        }
    }

    private void whileOldData(List<FilterNode> oldData,List<FilterNode> newData) {
        // Matching is by node id within one level of the two trees. The method descends only below
        // selected old nodes that have children, and a selected leaf just marks every new sibling
        // with its id. For example, selected old leaf 42 marks new node 42 at the same depth.
        for(int m=0;m<oldData.size();m++){
            if(oldData.get(m).getChildren()!=null&&oldData.get(m).getChildren().size()>0&&oldData.get(m).getSelected()==1){
                for (int n = 0; n < newData.size(); n++) {
                    if (newData.get(n).getNodeId() == oldData.get(m).getNodeId()&&oldData.get(m).getSelected()==1) {
                        newData.get(n).setSelected(1);
                        whileOldData(oldData.get(m).getChildren(), newData.get(n).getChildren());
                    }
                }
            }else {
                if(oldData.get(m).getSelected()==1){
                    for (int n = 0; n < newData.size(); n++) {
                        if (newData.get(n).getNodeId() == oldData.get(m).getNodeId()&&oldData.get(m).getSelected()==1) {
                            newData.get(n).setSelected(1);
                        }
                    }
                }

            }
        }

    }


    private void refresaNewData() {

        List<FilterNode> tab = data.getFilterNode();
        // clearAll is set by a city-tag tap, so after a location change every filter node is
        // unselected before the list and pager are redrawn.
        if (clearAll) {
            // 清除选中状态
            clearData(tab);
        }
        refreshList(tab);
    }

    private void refreshData() {
        List<FilterNode> tab = data.getFilterNode();
        // The first top-level node the server marked selected becomes the current tab, or tab 0
        // when none is marked.
        selectTabPostion = getSelectTabPostin();
        refreshList(tab);

        tabLayout_3.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int tt) {
                if (vp != null) {
                    vp.setCurrentItem(tt, true);
                    initSelect(tt);
                    getScrollLastX(tt);
                    selectTabPostion = tt;
                    vp.setVisibility(View.VISIBLE);
                    selectedTablId = data.getFilterNode().get(tt).getNodeId();
                    selectedTablName = data.getFilterNode().get(tt).getName();
                    banners = new ArrayList<>();
                    tagIds = "";
                    scrollPostion = 0;
                    clearToAndFromCityids();
                    getPageListInterFace.setNoFilter(false);
                    getPageListInterFace.loadProductList();
                    try {
                        JSONObject json = new JSONObject();
                        json.put("city_name2", topStr).put("category_name", selectedTablName);
                        GrowingTracker.growingIO.track("click_list_category", json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }

        });
        if (data.getFilterNode() != null && data.getFilterNode().size() > 0) {
            // A fallback so later requests carry a real category when neither the server nor the
            // user chose a tab.
            if (selectedTablId == 0) {
                selectedTablId = data.getFilterNode().get(0).getNodeId();
            }
        }
    }

    private int getSelectTabPostin() {
        int selectTabPostion = 0;
        for (int m = 0; m < data.getFilterNode().size(); m++) {
            if (data.getFilterNode().get(m).getSelected() == 1) {
                selectTabPostion = m;
                break;
            }
        }
        return selectTabPostion;
    }

    private void refreshList(List<FilterNode> tab) {
        loadListView(isAdd);
        if (data.getProductList() != null) {
            // A short page means there is no further page. For an empty page the no-data view
            // appears only on a fresh load, so rows already shown by load-more stay visible.
            if (data.getProductList().size() < size) {
                mListView.setPullLoadEnable(false);
                no_data_view.setVisibility(View.GONE);
            } else {
                mListView.setPullLoadEnable(true);
                no_data_view.setVisibility(View.GONE);
            }
            if (data.getProductList().size() == 0) {
                if (!isAdd) {
                    no_data_view.setVisibility(View.VISIBLE);
                }
                mListView.setPullLoadEnable(false);
            }
        } else {
            if (!isAdd) {
                no_data_view.setVisibility(View.VISIBLE);
            }
            mListView.setPullLoadEnable(false);
        }

        // The pager and its fragments are rebuilt only for a fresh first-page load with filtering
        // on; load-more and noFilter responses reuse the existing pages.
        if (!isAdd && page <= 0) {
            if (!noFilter) {
                mFragments = new ArrayList<ProductFilterFragment>();
                if (tab != null && tab.size() > 0) {
                    vp.setVisibility(View.VISIBLE);
                } else {
                    vp.setVisibility(View.GONE);
                }
                for (int i = 0; i < tab.size(); i++) {
                    // Each fragment receives the whole data object, its own tab index, the shared
                    // callback, the pager and the saved scroll position.
                    mFragments.add(new ProductFilterFragment(data, i, getPageListInterFace, vp, scrollPostion));
                    if (selectTabPostion == i) {
                        // The pager is hidden when the selected tab has no sub-filters, e.g. a tab
                        // whose children are null or empty.
                        if (tab.get(i).getChildren() == null ||
                                (tab.get(i).getChildren() != null && tab.get(i).getChildren().size() <= 0)) {
                            vp.setVisibility(View.GONE);
                        }
                    }
                }
                mAdapter = new MyPagerAdapter(getSupportFragmentManager());
                mAdapter.setFilterNodes(data.getFilterNode());
                vp.setAdapter(mAdapter);

                // Setting the offscreen limit to the fragment count keeps every filter page alive
                // rather than recreating pages during swipes.
                vp.setOffscreenPageLimit(mFragments.size());

                tabLayout_3.setViewPager(vp);
                mAdapter.notifyDataSetChanged();
            }
        }
        // isAdd is cleared here as well as in the page request's onPostExecute. After a city
        // change tab 0 is selected; otherwise the remembered tab is reselected.
        isAdd = false;
        if (clearAll) {
            initSelect(0);
        } else {
            initSelect(selectTabPostion);
        }
        clearAll = false;

    }

    final void clearToAndFromCityids() {
        // Empties both city strings so the next putJsonParms pass rebuilds them from the current
        // selections alone.
        toCityIds = "";
        fromCityIds = "";
    }

    final void clearCategoryNode(List<FilterNode> mFilterNodeList) {
        // Unselects every node at this level whose id differs from selectedTablId and recurses
        // into its children. A node with the current tab's id keeps its own selection and its
        // whole subtree.
        for (int i = 0; i < mFilterNodeList.size(); i++) {
            if (mFilterNodeList.get(i).getNodeId() != selectedTablId) {
                if (mFilterNodeList.get(i).getChildren() != null && mFilterNodeList.get(i).getChildren().size() > 0) {
                    mFilterNodeList.get(i).setSelected(0);
                    clearCategoryNode(mFilterNodeList.get(i).getChildren());
                } else {
                    mFilterNodeList.get(i).setSelected(0);
                }
            }
        }
    }

    final void clearData(List<FilterNode> mFilterNodeList) {
        // Every top-level node is unselected unconditionally, but the deeper levels go through
        // clearCategoryNode, so a descendant whose id equals selectedTablId keeps its selection.
        for (int i = 0; i < mFilterNodeList.size(); i++) {
            if (mFilterNodeList.get(i).getChildren() != null && mFilterNodeList.get(i).getChildren().size() > 0) {
                mFilterNodeList.get(i).setSelected(0);
                clearCategoryNode(mFilterNodeList.get(i).getChildren());
            } else {
                mFilterNodeList.get(i).setSelected(0);
            }
        }
    }

    void initSelect(int index) {
        if (data.getFilterNode() != null && data.getFilterNode().size() > 0) {
            // Marking the node selected lets getPageListTagsParms pick this tab, since that method
            // requires both the flag and a matching tab index.
            data.getFilterNode().get(index).setSelected(1);
            tabLayout_3.setScrollContainer(true);
            tabLayout_3.setCurrentTab(1);
            tabLayout_3.setCurrentTab(index);
            final int tt = index;
            // The scroll is computed in a later turn of the UI thread than the tab change, so the
            // tab widths read in getScrollLastX come from after that change.
            tabLayout_3.post(new Runnable() {
                @Override
                public void run() {
                    getScrollLastX(tt);
                }
            });
            vp.setCurrentItem(index);
        }
    }

    //右上角popwindow
    final void initPopViewData(View view) {
        // Each open builds a new adapter and popup around the same popTopView. The grid gets one
        // column per zone, so all zones sit in a single row.
        titleAdapter = new TitleAdapter();
        GridView titleGridView = (GridView) view.findViewById(R.id.pop_title_gv);
        titleGridView.setNumColumns(zoneLists.size());
        View editTextView = view.findViewById(R.id.pop_outlayout);
        editTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopWindow.dissmiss();
            }
        });
        titleGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        titleGridView.setAdapter(titleAdapter);
        int MaxHeight;
        if (isNavigationBarShow()) {
            // Height runs from below the header to the bottom of the window, plus the notch. When
            // isNavigationBarShow() is false the navigation bar height is added too, e.g. 1920 -
            // 150 + 0 = 1770 without a notch.
            MaxHeight = ScreenUtils.getWindowHeight() - productListHeaderView.getHeight() + ScreenAdapter.getNotchHight(((Activity) mContext).getWindow());
        } else {
            MaxHeight = ScreenUtils.getWindowHeight() - productListHeaderView.getHeight() + ScreenUtils.getNavigationBarHeight(mContext) + ScreenAdapter.getNotchHight(((Activity) mContext).getWindow());
        }
        int width = ScreenUtils.getWindowWidth();
        customPopWindow = new CustomPopWindow.CustomPopWindowBuilder(mContext)
                .setView(view).enableBackgroundDark(false)
                .size(width, MaxHeight).setBgDarkAlpha(1f)
                .setOnDissmissListener(new CustomPopWindow.OnDissmissListener() {
                    @Override
                    public void onDismiss() {
                        customPopWindow.dissmiss();
                    }
                })
                .create()
                .showAsDropDown(productListHeaderView);
        try {
            // Any exception while laying out the tags is printed, and the popup stays open with
            // the tags added so far.
            createListKeyWord(zoneLists);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void createListKeyWord(List<FilterNode> zoneLists) {
        // Tags are placed by absolute margins inside a RelativeLayout, using a running left and
        // top position in pixels. The layout is cleared first so a redraw does not stack on the
        // previous one.
        pop_scorll_rel.removeAllViews();
        int top = 5;
        countryLists = new ArrayList<FilterNode>();
        countryLists.addAll(zoneLists.get(selectZonePosion).getChildren());
        countryStr = zoneLists.get(selectZonePosion).getName();
        // A zone with no countries leaves the area empty.
        if (countryLists.size() == 0) {
            return;
        }
        for (int h = 0; h < countryLists.size(); h++) {
            int left = 30;
            // For the 热门 zone the children are the city tags themselves: no country heading is
            // drawn, its country id stays empty, and the loop stops after the first pass.
            if (countryStr.equals("热门")) {
                cityLists = countryLists;
            } else {
                cityLists = countryLists.get(h).getChildren();
            }
            String IdStr = "";

            if (!countryStr.equals("热门")) {
                ImageView textview3 = new ImageView(mContext);
                // A 7 by 40 pixel bar in the highlight color marks each country heading, with the
                // country name beside it at left margin 80.
                RelativeLayout.LayoutParams pms3 = new RelativeLayout.LayoutParams(7, 40);
                pms3.setMargins(left, top + 10, 5, 5);
                textview3.setLayoutParams(pms3);
                textview3.setBackgroundColor(getResources().getColor(R.color.itrip_blue_color));
                pop_scorll_rel.addView(textview3);
                TextView textView = new TextView(mContext);
                RelativeLayout.LayoutParams pms2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                pms2.setMargins(80, top, 5, 5);
                textView.setLayoutParams(pms2);
                textView.setText(countryLists.get(h).getName());
                IdStr = "" + countryLists.get(h).getNodeId();
                textView.setTextSize(16);
                textView.setTextColor(Color.BLACK);
                pop_scorll_rel.addView(textView);
            }
            // Advances past the heading row before the city tags of this country start.
            top += 80;
            for (int i = 0; i < cityLists.size(); i++) {
                RelativeLayout.LayoutParams pms4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                pms4.setMargins(left, top, 2, 22);
                TextView textview4 = new TextView(mContext);
                textview4.setText(cityLists.get(i).getName());
                textview4.setBackgroundResource(R.drawable.productlist_gv_shape);
                // Three cases highlight a tag. The first one: no city chosen and this country is
                // the selected one highlights its first tag; after reCreateZoneList that is the 全部
                // entry with id equal to minus the country id. The second: the tag's id equals
                // cityId. The third: the first tag of the 澳大利亚 zone while nothing is chosen and
                // isInit is set.
                if (i == 0 && StringUtils.isEmpty(cityId) && countryIds.equals("" + countryLists.get(h).getNodeId())) {
                    textview4.setTextColor(getResources().getColor(R.color.itrip_blue_color));
                    textview4.setBackgroundResource(R.drawable.productlist_gv_select_shape);
                } else if (cityId.equals(cityLists.get(i).getNodeId() + "")) {
                    textview4.setTextColor(getResources().getColor(R.color.itrip_blue_color));
                    textview4.setBackgroundResource(R.drawable.productlist_gv_select_shape);
                }else if(zoneLists.get(selectZonePosion).getName().equals("澳大利亚")&& StringUtils.isEmpty(cityId)&& StringUtils.isEmpty(countryIds) && i == 0&&isInit){
                    textview4.setTextColor(getResources().getColor(R.color.itrip_blue_color));
                    textview4.setBackgroundResource(R.drawable.productlist_gv_select_shape);
                }


                textview4.setLayoutParams(pms4);
                // The tag text encodes "cityId,countryId,label" and, except in the first case, a
                // pinyin field. For example, city 301 of country 12 gives
                // "301,12,<name>,<pinyin>"; under 热门 the country field is empty, as in
                // "301,,<name>,<pinyin>".
                if (h == 0 && countryLists.get(h).getName() != null  && countryLists.size() != 1) {
                    textview4.setTag(cityLists.get(i).getNodeId() + ","+IdStr+"," + textview4.getText());
                } else if (i == 0 && countryLists.get(h).getName() != null) {
                    textview4.setTag(cityLists.get(i).getNodeId() + "," + IdStr + ",全" + countryLists.get(h).getName() + "," + countryLists.get(h).getPinYin());
                } else {
                    textview4.setTag(cityLists.get(i).getNodeId() + ","+IdStr+"," + cityLists.get(i).getName() + "," + cityLists.get(i).getPinYin());
                }
                textview4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // split keeps the empty middle field, so "301,,<name>" yields three parts
                        // with an empty second one. Index 2 is the label shown in the header.
                        String[] cityNameAndId = ((String) view.getTag()).split(",");
                        if (cityNameAndId.length > 1) {
                            productListHeaderView.setHeaderCityText(cityNameAndId[2]);
                            if (cityLists != null && cityLists.size() > 0) {
                                clearAll = true;
                                // Without a country part the tapped node id becomes the tab id;
                                // otherwise the country id is used, e.g. "301,12,..." sets
                                // selectedTablId to 12 and cityId to 301.
                                if((cityNameAndId[1]).equals(""))
                                    selectedTablId =Integer.parseInt(cityNameAndId[0]);
                                else
                                    selectedTablId = Integer.parseInt(cityNameAndId[1]);
                            }else{
                                selectedTablId =Integer.parseInt(cityNameAndId[0]);
                            }
                            cityId = cityNameAndId[0];
                            countryIds = cityNameAndId[1];

                            // A tag whose city and country ids are equal is treated as a city-only
                            // choice and clears the country filter.
                            if(countryIds.equals(""+cityId))
                                countryIds = "";

                        }
                        customPopWindow.dissmiss();
                        // Clearing isGetCount drops any count request still queued by
                        // setProductCount, and only the count is requested here. The product list
                        // itself reloads later through the filter pages.
                        isGetCount = false;
                        new getProductListTotalDataRequest().execute();
                    }
                });
                String nameStrings = "";
                // Estimated tag width: 40 scaled units per Chinese character, 20 for any other
                // character. Then a 75-pixel gap is added, so a two-character Chinese name on a
                // 1080 display advances left by 80 + 75 = 155.
                for (int a = 0; a < cityLists.get(i).getName().length(); a++) {
                    nameStrings = cityLists.get(i).getName().substring(a, a + 1);
                    if (AppUtils.isChinese(nameStrings)) {
                        left = left + (int) (40 * widthDisp);
                    } else {
                        left = left + (int) (20 * widthDisp);
                    }
                }
                pop_scorll_rel.addView(textview4);
                left = left + 75;
                try {
                    // 下一个标签放不下时换行
                    if (cityLists.get(i + 1).getName().length() * textview4.getTextSize() + 100 + left > scureenWidth
                            && cityLists.size() > i + 1) {
                        left = (int) (30 * widthDisp);
                        top = (int) (top + widthDisp * 110);
                    }
                } catch (Exception e) {

                }

            }
            // Vertical gap after each country block, scaled like the row height.
            top = (int) (top + 110 * widthDisp);
            if (countryStr.equals("热门"))
                break;
        }
    }

    private void addHotZone(FilterNode hotCity) {
        // Runs after reCreateZoneList, so the hot zone is not given 全部 entries, and it becomes
        // index 0 of the zone grid.
        zoneLists.add(0, hotCity);
    }

    private void reCreateZoneList() {
        for (int i = 0; i < zoneLists.size(); i++) {
            // Zones without countries are dropped; i is stepped back so the element shifted into
            // this slot is checked too.
            if (zoneLists.get(i).getChildren() == null || zoneLists.get(i).getChildren().size() == 0) {
                zoneLists.remove(i);
                i--;
                continue;
            }

            for (int j = 0; j < zoneLists.get(i).getChildren().size(); j++) {
                FilterNode filterNode = new FilterNode();
                filterNode.setName("全部");
                // Each country's city list gets a leading 全部 entry whose id is minus the country
                // id, e.g. -12 for country 12. When the country has no city list, the add throws
                // and the catch installs a new one-element list.
                filterNode.setNodeId(0 - (zoneLists.get(i).getChildren().get(j).getNodeId()));
                List<FilterNode> chidList = new ArrayList<FilterNode>();
                chidList.add(filterNode);
                try {
                    zoneLists.get(i).getChildren().get(j).getChildren().add(0, filterNode);

                } catch (Exception e) {
                    zoneLists.get(i).getChildren().get(j).setChildren(chidList);
                }

            }
            // A zone with two or more countries gets a leading pseudo-country 全部 whose only child
            // is "全" plus the zone name, with id minus the zone id. Zone 5 with countries 12 and
            // 13 thus becomes [全部{全<zone>(-5)}, 12, 13].
            if (zoneLists.get(i).getChildren().size() >= 2) {
                FilterNode filterNodeCountry = new FilterNode();
                filterNodeCountry.setName("全部");
                List<FilterNode> Countrychidis = new ArrayList<FilterNode>();
                FilterNode cir = new FilterNode();
                cir.setName("全" + zoneLists.get(i).getName());
                cir.setNodeId(0 - (zoneLists.get(i).getNodeId()));
                Countrychidis.add(cir);
                filterNodeCountry.setChildren(Countrychidis);
                zoneLists.get(i).getChildren().add(0, filterNodeCountry);
            }
        }
    }

    final void getPageListTagsParms(List<FilterNode> mFilterNodeList) {
        jsonTags = new JSONArray();
        jsonTagNames = new JSONArray();
        // Only the top-level node that is both selected and at the tab strip's current position
        // contributes tags. With nothing matching, tagIds becomes "[]".
        for (int j = 0; j < mFilterNodeList.size(); j++) {
            if (mFilterNodeList.get(j).getSelected() == 1) {//判断当前内容是否选中 没选中不再继续
                if (j == tabLayout_3.getCurrentTab()) {//选中的tab是否是当前移动之后到达的j
                    if (mFilterNodeList.get(j).getSelected() == 1) {// 当前tab是否是选中tab
                        if (mFilterNodeList.get(j).getChildren() != null) {//当前左侧tab是否有孩子集合
                            putJsonParms(mFilterNodeList.get(j).getChildren(), mFilterNodeList.get(j).getSetType());
                        }
                    }

                }
            }
        }
        // The JSON text is sent as tagIds with page and count requests, and it is part of the
        // isSameParms key.
        tagIds = jsonTags.toString();
    }

    private void setFromCityids(int nodeId) {
        // Builds a comma-joined id list: an empty string plus 3 gives "3", then plus 9 gives
        // "3,9".
        if (!StringUtils.isEmpty(fromCityIds)) {
            fromCityIds = fromCityIds + ",";
        }
        fromCityIds = fromCityIds + nodeId;
    }

    private void setToCityids(int nodeId) {
        if (!StringUtils.isEmpty(toCityIds)) {
            toCityIds = toCityIds + ",";
        }
        toCityIds = toCityIds + nodeId;
    }

    private void putJsonParms(List<FilterNode> mFilterNodeList, int seType) {
        JSONArray jsons = new JSONArray();
        JSONArray jsonns = new JSONArray();
        for (int i = 0; i < mFilterNodeList.size(); i++) {
            // Selected children are visited first, with the child's own setType. Their tags
            // therefore land in jsonTags before this level's grouped array is appended at the end.
            if (mFilterNodeList.get(i).getChildren() != null && mFilterNodeList.get(i).getChildren().size() > 0 && mFilterNodeList.get(i).getSelected() == 1)
                putJsonParms(mFilterNodeList.get(i).getChildren(), mFilterNodeList.get(i).getSetType());
            // Type 6 nodes feed from-city ids and type 7 nodes feed to-city ids, and types 8 to 11
            // add nothing. Other types become tags only for selected leaf nodes with a nonzero id.
            switch (mFilterNodeList.get(i).getType()) {

                case 6:       // 出发城市
                    if (mFilterNodeList.get(i).getSelected() == 1) {
                        setFromCityids(mFilterNodeList.get(i).getNodeId());
                    }
                    break;
                case 7:       // 目的地
                    if (mFilterNodeList.get(i).getSelected() == 1) {
                        setToCityids(mFilterNodeList.get(i).getNodeId());
                    }
                    break;

                case 8:
                case 9:
                case 10:
                case 11:
                    break;
                default:
                    // setType 0 groups this level's selected leaves into one inner array, e.g.
                    // leaves 4 and 7 give [4,7]. setType 1 gives each leaf its own array, [4] and
                    // [7].
                    if (seType == 0) {
                        if (mFilterNodeList.get(i).getSelected() == 1) {
                            if (mFilterNodeList.get(i).getNodeId() != 0 && (mFilterNodeList.get(i).getChildren() == null || mFilterNodeList.get(i).getChildren().size() <= 0)) {
                                jsons.put(mFilterNodeList.get(i).getNodeId());
                                jsonns.put(mFilterNodeList.get(i).getName());
                            }
                        }
                    } else if (seType == 1) {
                        if (mFilterNodeList.get(i).getSelected() == 1) {
                            if (mFilterNodeList.get(i).getNodeId() != 0 && (mFilterNodeList.get(i).getChildren() == null || mFilterNodeList.get(i).getChildren().size() <= 0)) {
                                JSONArray js = new JSONArray();
                                js.put(mFilterNodeList.get(i).getNodeId());
                                JSONArray jss = new JSONArray();
                                jss.put(mFilterNodeList.get(i).getName());
                                jsonTags.put(js);
                                jsonTagNames.put(jss);
                            }
                        }
                    }
                    break;
            }
        }
        if (jsons != null && jsons.length() > 0) {
            jsonTags.put(jsons);
            jsonTagNames.put(jsonns);
        }
    }

    private void initmListview() {
        // The adapter starts from this response's product list. Touching the list hides the tag
        // area of the location popup, and an idle scroll moves the floating promotion image.
        productLists = data.getProductList();
        mListView.setAdapter(pAdapter);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pop_scorll_rel.setVisibility(View.GONE);
                return false;
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        onScrollStateIdle();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case SCROLL_STATE_FLING:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mListView.setXListViewListener(this);
    }

    private void loadListView(boolean add) {
        if (data.getProductList() != null) {
            if (add) {
                // Appending needs productLists to still be the list of an earlier page; a fresh
                // load replaces the reference instead.
                productLists.addAll(data.getProductList());
            } else {
                productLists = data.getProductList();
            }

            pAdapter.notifyDataSetChanged();
        }
    }

    final void onScrollStateIdle() {
        int firstVisibleItem = mListView.getFirstVisiblePosition();

        // Scrolling down slides the floating image 80 pixels right, since a negative scrollX
        // shifts content right; scrolling up brings it back. From scrollX 0, a downward scroll
        // gives -80, a second one leaves -80, and an upward scroll returns to 0.
        if (oldFirstPosition < firstVisibleItem) {
            if (suspensionWindowImageView.getScrollX() >= 0) {
                suspensionWindowImageView.scrollBy(-80, 0);
            }
        } else {
            if (suspensionWindowImageView.getScrollX() < 0) {
                suspensionWindowImageView.scrollBy(80, 0);
            }
        }
        oldFirstPosition = firstVisibleItem;
    }

    class mListAdapter extends BaseAdapter {
        /**
         * One holder field is reused across getView calls; each call points it at the holder of
         * the row being bound.
         */
        private OriListHolder holder ;
        private int bookingDayLimit;

        private mListAdapter() {
        }

        @Override
        public int getCount() {
            return (productLists != null && productLists.size() > 0) ? productLists.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        private class OriListHolder {
            private TextView orilist_title;
            private RoundImageView productImageView;
            private ImageView productTag;
            private TextView text_msg;
            private TextView text_vip_change;
            private TextView productAoPriceTextView1;
            private TextView productAoPriceTextView2;
            private TextView productAoPriceTextView;
            private TextView text_can_change;
            private ImageView orilist_banner;
            private View view2;
            private ImageView product_void;
            private TextView text_coupon_title;
            private ImageView iack;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            holder = null;
            // 0 hides the booking label, 1 shows 可订今日 and 2 shows 可订明日.
            bookingDayLimit = productLists.get(position).getBookingDayLimit();
            if (convertView == null) {
                holder = new OriListHolder();
                convertView = View.inflate(mContext, R.layout.orilist_product_item, null);
                holder.iack = convertView.findViewById(R.id.iack);
                holder.orilist_title = (TextView) convertView.findViewById(R.id.orilist_title);
                holder.productImageView = (RoundImageView) convertView.findViewById(R.id.productImageView);
                holder.productTag = (ImageView) convertView.findViewById(R.id.productTag);
                holder.text_can_change = (TextView) convertView.findViewById(R.id.text_can_change);

                holder.text_msg = (TextView) convertView.findViewById(R.id.text_msg);
                holder.text_vip_change = (TextView) convertView.findViewById(R.id.text_vip_change);
                holder.productAoPriceTextView1 = (TextView) convertView.findViewById(R.id.productAoPriceTextView1);
                holder.productAoPriceTextView2 = (TextView) convertView.findViewById(R.id.productAoPriceTextView2);
                holder.productAoPriceTextView = (TextView) convertView.findViewById(R.id.productAoPriceTextView);

                holder.orilist_banner = convertView.findViewById(R.id.orilist_banner);
                holder.view2 = convertView.findViewById(R.id.view2);
                holder.product_void = (ImageView) convertView.findViewById(R.id.product_void);
                holder.text_coupon_title = convertView.findViewById(R.id.text_coupon_title);
                convertView.setTag(holder);
            } else {
                holder = (OriListHolder) convertView.getTag();
            }
            holder.productImageView.setRectAdius(10f);
            RoundedBitmapTransformation.loadGifOrJpg(mContext, holder.productImageView, productLists.get(position).getImage(), R.drawable.discover_iv_background);
            String Extra = productLists.get(position).getProductName().trim();
            holder.orilist_title.setText(Extra + " ");
            // When iack is 1 the title is decorated through IackTextViewUtils; otherwise the
            // separate iack view is made invisible.
            if (productLists.get(position).getIack() == 1) {
                IackTextViewUtils.LastIackTextViewCityMain(holder.orilist_title,mContext);
            } else {
                holder.iack.setVisibility(View.INVISIBLE);
            }
            if (bookingDayLimit == 0) {
                holder.text_can_change.setVisibility(View.GONE);
            } else if (bookingDayLimit == 1) {
                holder.text_can_change.setVisibility(View.VISIBLE);
                holder.text_can_change.setText("可订今日");
            } else if (bookingDayLimit == 2) {
                holder.text_can_change.setVisibility(View.VISIBLE);
                holder.text_can_change.setText("可订明日");
            }
            // Position 9 gives b = 0 and a = 1, so banner 0 follows the tenth product, and
            // position 19 uses banner 1. A banner appears only while a does not exceed the banners
            // received so far.
            int b = (position + 1) % 10;
            int a = (position + 1) / 10;
            // 每10个商品后显示一个 banner
            if (position != 0 && b == 0) {
                holder.orilist_banner.setVisibility(View.VISIBLE);
                holder.view2.setVisibility(View.VISIBLE);
                if (a <= banners.size()) {
                    // A banner entry without an image hides the image but keeps the divider
                    // visible.
                    if (!StringUtils.isEmpty(banners.get(a - 1).getImg())) {
                        RoundedBitmapTransformation.loadGifOrJpg(mContext, holder.orilist_banner, banners.get(a - 1).getImg(), R.drawable.discover_iv_background);
                        holder.orilist_banner.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String str = banners.get(a - 1).getUrl();
                                        Intent intent = new Intent(mContext, WebInfoActivity.class);
                                        intent.putExtra("url", str);
                                        startActivity(intent);
                                    }
                                });
                    } else {
                        holder.orilist_banner.setVisibility(View.GONE);
                    }
                } else {
                    holder.orilist_banner.setVisibility(View.GONE);
                    holder.view2.setVisibility(View.GONE);
                }
            } else {
                holder.orilist_banner.setVisibility(View.GONE);
                holder.view2.setVisibility(View.GONE);
            }
            if (productLists.get(position).getHasVideo()) {
                holder.product_void.setVisibility(View.VISIBLE);
            } else {
                holder.product_void.setVisibility(View.GONE);
            }
            if (productLists.get(position).getReviewCount() == 0) {
                holder.text_msg.setText(getBuyerString(mContext, productLists.get(position).getPurchaseNum()).toString());
            } else {
                holder.text_msg.setText(getBuyerString(mContext, productLists.get(position).getPurchaseNum()).toString() + " | " + productLists.get(position).getReviewCount() + "条点评");
            }
            if(!StringUtils.isEmpty(productLists.get(position).getPromotionImage())) {
                RoundedBitmapTransformation.loadGifOrJpg(mContext, holder.productTag, productLists.get(position).getPromotionImage(), 0);
                holder.productTag.setVisibility(View.VISIBLE);
            }else {
                holder.productTag.setVisibility(View.GONE);
            }
            if(!StringUtils.isEmpty(productLists.get(position).getCouponTitle())){
                holder.text_coupon_title.setText(productLists.get(position).getCouponTitle());
                holder.text_coupon_title.setVisibility(View.VISIBLE);
            }else {
                holder.text_coupon_title.setVisibility(View.GONE);
            }
            if(!StringUtils.isEmpty(productLists.get(position).getPromotionText())){
                holder.text_vip_change.setText(productLists.get(position).getPromotionText());
                holder.text_vip_change.setVisibility(View.VISIBLE);
            }else {
                holder.text_vip_change.setVisibility(View.GONE);
            }
            // The price string is parsed as a double and rounded to a whole number, e.g. "199.5"
            // shows as 200.
            holder.productAoPriceTextView.setText(""+  Integer.parseInt(""+Math.round(Double.parseDouble(productLists.get(position).getPrice()))));
            holder.productAoPriceTextView1.setText(productLists.get(position).getPriceSymbol());
            holder.productAoPriceTextView2.setText("起");

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ProductActivity.class);
                    // The product detail screen receives the row's extra JSON as a string extra.
                    intent.putExtra("productExtraInfo", productLists.get(position).getExtrajo().toString());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        private Spanned getBuyerString(Context context, int purchaseNum) {
            if (purchaseNum == 0) {
                // Zero buyers yields empty text. Counts below 1000 are shown as they are, and
                // larger counts are cut to whole thousands, e.g. 2500 becomes "2K+", highlighted
                // in #F7562B.
                return Html.fromHtml("");
            } else if (purchaseNum < 1000) {
                return Html.fromHtml(AppUtils.replceHighLight(context.getResources()
                        .getString(R.string.product_buyer_count, purchaseNum + ""), "#F7562B"));
            } else {
                return Html.fromHtml(AppUtils.replceHighLight(context.getResources()
                        .getString(R.string.product_buyer_count, (purchaseNum / 1000) + "K+"), "#F7562B"));
            }
        }
    }

    class TitleAdapter extends BaseAdapter {
        /**
         * Zone tabs for the location popup grid; the zone at selectZonePosion is drawn in the
         * highlight color on white, the others gray.
         */
        private ZoneListHolder zoneListHolder = null;

        private TitleAdapter() {
        }

        @Override
        public int getCount() {
            return zoneLists != null ? zoneLists.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                zoneListHolder = new ZoneListHolder();
                convertView = View.inflate(mContext, R.layout.pop_title_gv_item, null);
                zoneListHolder.textView = (TextView) convertView.findViewById(R.id.pop_title_gv_item_tv);
                convertView.setTag(zoneListHolder);
            } else {
                zoneListHolder = (ZoneListHolder) convertView.getTag();
            }
            try {
                zoneListHolder.textView.setText(zoneLists.get(i).getName());
            } catch (Exception E) {

            }
            if (i == selectZonePosion) {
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
                public void onClick(View view) {
                    // A zone tap picks the first city of its first country, or that country itself
                    // when it has no cities. After reCreateZoneList a multi-country zone yields
                    // -zoneId from its 全部 pseudo-country, and a single-country zone yields that
                    // country's 全部 id.
                    if (zoneLists.get(i).getChildren().get(0).getChildren() != null && zoneLists.get(i).getChildren().get(0).getChildren().size() > 0)
                        selectedTablId = zoneLists.get(i).getChildren().get(0).getChildren().get(0).getNodeId();
                    else
                        selectedTablId = zoneLists.get(i).getChildren().get(0).getNodeId();
                    productListHeaderView.setHeaderCityText(zoneLists.get(i).getName());
                    productListHeaderView.setCountTextView("正在搜索");
                    // City and country filters are cleared and isSelectZone is set before the tags
                    // are redrawn and a full reload runs. That reload sends only cityId and url.
                    cityId = "";
                    countryIds = "";
                    categoryId = selectedTablId + "";
                    isSelectZone = true;
                    countryStr = zoneLists.get(i).getName();
                    selectZonePosion = i;
                    titleAdapter.notifyDataSetChanged();
                    createListKeyWord(zoneLists);
                    customPopWindow.dissmiss();

                    new ProductListV3Task().execute();


                }
            });
            return convertView;
        }

        class ZoneListHolder {
            TextView textView;
        }
    }

    public void setSelectZone() {
        List<FilterNode> mFilterNodes = data.getZoneList();
        // Walks the server's selection flags from zone to country to city. A later selected entry
        // overwrites an earlier one, and fields stay unchanged when nothing at that level is
        // selected.
        for (int n = 0; n < mFilterNodes.size(); n++) {
            if (mFilterNodes.get(n).getSelected() == 1) {
                selectZonePosion = n;

                zoneId = mFilterNodes.get(n).getNodeId() + "";

                // After reCreateZoneList this list includes the 全部 pseudo-country, so its
                // selection flag is checked like any other country.
                List<FilterNode> Countries = mFilterNodes.get(n).getChildren();
                for (int w = 0; w < Countries.size(); w++) {
                    if (Countries.get(w).getSelected() == 1) {
                        countryIds = Countries.get(w).getNodeId() + "";

                        List<FilterNode> Citys = Countries.get(w).getChildren();
                        for (int r = 0; r < Citys.size(); r++) {
                            if (Citys.get(r).getSelected() == 1) {

                                cityId = Citys.get(r).getNodeId() + "";
                            }
                        }
                    }
                }
            }
        }
    }

    private String getTextName(int citys, int country) {

        if (zoneLists != null && zoneLists.size() > 0) {

            // Within each zone, a city match is returned first, then a nonzero country match. The
            // zone's own name is returned only when zoneId matches after its countries are
            // scanned, and 全部 when nothing matches, e.g. city 0 and country 12 yield country 12's
            // name.
            for (int z = 0; z < zoneLists.size(); z++) {
                if (zoneLists.get(z).getChildren() != null && zoneLists.get(z).getChildren().size() > 0) {
                    for (int a = 0; a < zoneLists.get(z).getChildren().size(); a++) {


                        if (zoneLists.get(z).getChildren().get(a).getChildren() != null && zoneLists.get(z).getChildren().get(a).getChildren().size() > 0) {
                            for (int c = 0; c < zoneLists.get(z).getChildren().get(a).getChildren().size(); c++) {

                                if (citys == zoneLists.get(z).getChildren().get(a).getChildren().get(c).getNodeId()) {
                                    return zoneLists.get(z).getChildren().get(a).getChildren().get(c).getName();
                                }
                            }
                        }
                        if (country == zoneLists.get(z).getChildren().get(a).getNodeId() && zoneLists.get(z).getChildren().get(a).getNodeId() != 0) {
                            return zoneLists.get(z).getChildren().get(a).getName();
                        }
                    }
                }
                if (zoneId.equals(zoneLists.get(z).getNodeId() + "")) {
                    return zoneLists.get(z).getName();
                }
            }
        }
        return "全部";
    }

    void initTopHeaderText() {
        setSelectZone();
        // Empty city or country strings become 0, which the country check skips and which matches
        // no inserted 全部 entry.
        String citty = getTextName(!StringUtils.isEmpty(cityId) ? Integer.parseInt(cityId) : 0,
                !StringUtils.isEmpty(countryIds) ? Integer.parseInt(countryIds) : 0);
        // Falls back to 全部 when the matched node has an empty name.
        if (!StringUtils.isEmpty(citty)) {
            topStr = citty;
        } else {
            topStr = "全部";
        }
        productListHeaderView.setHeaderCityText(topStr);
    }

    protected class ProductListV3Task extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // The order matters. The zone list is prepared before setSelectZone reads it, and
            // topStr is set before the analytics event. The filter tree is flattened before
            // refreshData builds the pager, and tags are read after initSelect has set the tab
            // strip's current tab.
            if (success) {
                hideLoading();
                // The whole data object is replaced, while banners keeps what it held and gains
                // this response's banner.
                data = productListV3Result.getV3Bean().getResult().getData();
                zoneLists = data.getZoneList();
                reCreateZoneList();
                if (data.getHotCity() != null) {
                    addHotZone(data.getHotCity());
                }
                if (data.getBanner() != null)
                    banners.add(data.getBanner());
                /*获取到zoneLists根据后台是否被选中设置顶部文字*/
                initTopHeaderText();
                /*取选中的分类节点作为 categoryId*/
                getCategoryId();
                try {
                    JSONObject params = new JSONObject();
                    params.put("city_name2", topStr);
                    GrowingTracker.Tracker.track("app_list", params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setSecendFilter(data.getFilterNode());

                refreshData();
                getPageListTagsParms(data.getFilterNode());
                initmListview();
            }
        }

        @Override
        protected void onPreExecute() {
            showLoading();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ApiDataProvider provider = new ApiDataProvider();
            // The full load sends only cityId and url; the other filters are derived afterward
            // from the response's selection flags.
            productListV3Result = provider.getProductListV3DataRequest(mContext, cityId, url);
            return productListV3Result.getSuccess();
        }

    }

    private void showLoading() {
        // The dialog is built once, without a title or outside-touch dismissal, and reused; later
        // calls only show it again when hidden.
        if (dialog == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.product_list_loading_dialog);
                dialog = builder.show();
                VdsAgent.showAlertDialogBuilder(builder, dialog);
            }
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            View dialogView = View.inflate(mContext,R.layout.page_loading_dialog,null);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    private void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void getCategoryId() {
        for (int i = 0; i < data.getFilterNode().size(); i++) {
            // The first selected top-level node gives both the tab id and categoryId. With none
            // selected, node 0 becomes the tab while categoryId keeps its previous value.
            if (data.getFilterNode().get(i).getSelected() == 1) {
                selectedTablId = data.getFilterNode().get(i).getNodeId();
                categoryId = selectedTablId + "";
                return;
            }
        }
        selectedTablId = data.getFilterNode().get(0).getNodeId();
    }

    /**
     * Page or filter request. The new filter tree is flattened and given the old selections, but
     * it replaces data's tree only when page <= 0. The product list and banner are always
     * replaced, and refresaNewData appends the products when isAdd is set. canLoadMore and isAdd
     * are restored here once the request completes, whether or not it succeeded.
     */
    protected class getProductListV3PageListDataRequest extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                hideLoading();
                try {
                    com.ixnorix.android.phone.provider.entity.ProductListEntity.Data data1 = productListV3Result.getV3Bean().getResult().getData();
                    if (!noFilter) {
                        // The new tree is flattened before its selections are merged, so its shape
                        // matches what the fragments show.
                        setSecendFilter(data1.getFilterNode());
                        // Must run before data's tree is replaced, because it reads the previous
                        // selections from data.
                        setnewDataSelect(data, data1);
                        if (page <= 0)
                            data.setFilterNode(data1.getFilterNode());
                    }
                    data.setProductList(data1.getProductList());
                    data.setBanner(data1.getBanner());
                    if (data.getBanner() != null) {
                        banners.add(data.getBanner());
                    }
                    // After a zone change the first top-level node of the current tree becomes the
                    // tab.
                    if (isSelectZone) {
                        selectedTablId = data.getFilterNode().get(0).getNodeId();
                        isSelectZone = false;
                    }
                    refresaNewData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            canLoadMore = true;
            isAdd = false;
        }

        @Override
        protected void onPreExecute() {
            // A load-more runs without the blocking dialog, so rows already shown stay usable.
            if (!isAdd)
                showLoading();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ApiDataProvider provider = new ApiDataProvider();
            // Either branch sends the same request built from the activity's fields as they are
            // when the background step runs; the passed id is only compared, not sent.
            if (params.length > 0 && params[0].equals(categoryId)) {
                productListV3Result = provider.getProductListV3PageListDataRequest(
                        mContext, categoryId, cityId, countryIds, excludeContentIds,
                        fromCityIds, page, searchKey, size, sortId + "", tagIds, toCityIds, zoneId, noFilter);
            } else {
                productListV3Result = provider.getProductListV3PageListDataRequest(
                        mContext, categoryId, cityId, countryIds, excludeContentIds,
                        fromCityIds, page, searchKey, size, sortId + "", tagIds, toCityIds, zoneId, noFilter);
            }
            return productListV3Result.getSuccess();
        }
    }


    public boolean isSameParms() {
        // Returns true when the parameters differ from the last accepted set, and records them.
        // For example, a second loadProductList with unchanged state returns false and sends
        // nothing. noFilter and searchKey are not part of the key.
        boolean isChangedParms = false;
        String newparms = categoryId + cityId + countryIds + excludeContentIds
                + fromCityIds + page + size + sortId + tagIds + toCityIds + zoneId;
        if (!oldparms.equals(newparms)) {
            oldparms = newparms;
            isChangedParms = true;
        }
        return isChangedParms;
    }

    protected class getProductListTotalDataRequest extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                // The count fills the header text "探索N个活动" that getProductCountString returns, and
                // is passed to the registered listener.
                int totalInt = totalEntity.getResult().getData();
                productCountString = "探索" + totalInt + "个活动";
                setCountInterFace.setCount(totalInt);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ApiDataProvider provider = new ApiDataProvider();
            // Uses the current filter fields without page, sort or excluded ids; the final
            // argument is an empty string.
            totalEntity = provider.getProductListTotalRequest(mContext, categoryId, cityId,
                    countryIds, fromCityIds, tagIds, toCityIds, zoneId, "");
            return totalEntity.getSuccess();
        }
    }

    public void setSecendFilter(List<FilterNode> filterNodes) {
        for (int s = 0; s < filterNodes.size(); s++) {
            // Flattening is done in place on each top-level node's children. A single second-level
            // node with at most three children is replaced by those children, and otherwise any
            // second-level node with exactly one child is replaced by that child. Thus [A{x,y}]
            // becomes [x,y], and [A{x}, B{y,z}] becomes [x, B{y,z}].
            if (filterNodes.get(s).getChildren() != null &&
                    filterNodes.get(s).getChildren().size() > 0) {
                List<FilterNode> secendFilterNodes = filterNodes.get(s).getChildren();
                if (secendFilterNodes.size() == 1 && secendFilterNodes.get(0).getChildren() != null
                        && secendFilterNodes.get(0).getChildren().size() <= 3) {
                    for (int n = 0; n < secendFilterNodes.get(0).getChildren().size(); n++) {
                        // The loop bound is the wrapper's own child count, so adding to the outer
                        // list does not change it; the wrapper at index 0 is removed afterward.
                        secendFilterNodes.add(secendFilterNodes.get(0).getChildren().get(n));
                    }
                    secendFilterNodes.remove(0);
                } else {
                    for (int n = 0; n < secendFilterNodes.size(); n++) {
                        List<FilterNode> thirdFilterNodes = secendFilterNodes.get(n).getChildren();

                        if (thirdFilterNodes != null && thirdFilterNodes.size() == 1) {
                            secendFilterNodes.remove(n);
                            secendFilterNodes.add(n, thirdFilterNodes.get(0));
                        }
                    }
                }
            }
        }
    }


    /**
     * Sort options come from data.getSort(); a tap stores sortId, reloads the list from page 0 and
     * closes the popup.
     */
    class FTadapter extends BaseAdapter {

        public FTadapter() {
        }

        @Override
        public int getCount() {
            return data.getSort() != null ? data.getSort().size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            FTHolder holder = null;
            if (view == null) {
                holder = new FTHolder();
                view = View.inflate(mContext, R.layout.wanle_pop_bottom_item, null);
                holder.title = (TextView) view.findViewById(R.id.title);
                view.setTag(holder);
            } else {
                holder = (FTHolder) view.getTag();
            }
            holder.title.setText(data.getSort().get(i).getSortName());
            if (i == selectSortPostion) {
                holder.title.setTextColor(getResources().getColor(R.color.itrip_blue_color));
            } else {
                holder.title.setTextColor(Color.GRAY);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new sort id goes into the request key, so loadProductList reloads from
                    // page 0, and the list redraws to highlight the chosen option.
                    sortId = data.getSort().get(i).getSortId();
                    selectSortPostion = i;
                    getPageListInterFace.loadProductList();
                    SortWindow.dissmiss();
                    FTadapter.this.notifyDataSetChanged();
                }
            });
            return view;
        }

        class FTHolder {
            TextView title;
        }


    }

    public void getScrollLastX(final int position) {
        Field declaredField = null;
        try {
            // The tab strip's private mTabsContainer is read by reflection to get the tab views'
            // widths.
            declaredField = tabLayout_3.getClass().getDeclaredField("mTabsContainer");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        declaredField.setAccessible(true);

        LinearLayout mTabsContainer = null;
        try {
            //反射获取“mTabsContainer”布局容器
            mTabsContainer = (LinearLayout) declaredField.get(tabLayout_3);
            int currentTabWidth = 0;
            int Width = 0;
            //取每一个TAB的宽度
            for (int i = 0; i < position; i++) {
                Width = Width + mTabsContainer.getChildAt(i).getWidth();
                if (position - 1 == i) {
                    currentTabWidth = mTabsContainer.getChildAt(i).getWidth() / 2;
                }
            }

            final int tabsWidth = Width;
            final int halfTabWidth = currentTabWidth;
            // Scrolls after 100 ms; a negative target, as for position 0, is clamped by the scroll
            // view to its left edge.
            AppGlobals.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tl3_scroll.scrollTo(tabsWidth + halfTabWidth - scureenWidth / 2, 0);
                }
            }, 100);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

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
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so a rebuilt mFragments list takes effect.
            return POSITION_NONE;


        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the filter node list while pages come from mFragments; refreshList
            // builds both from data.getFilterNode(), so their indexes line up.
            return filterNodes.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }


    }


    class getCartItemCountRunTask extends IxnorixAsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... args) {
            ApiDataProvider apiDataProvider = new ApiDataProvider();
            // The cart count is fetched on the background thread and shown in the header badge
            // when the task finishes.
            gwcCount = apiDataProvider.getGwcCount(mContext);
            return gwcCount;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            productListHeaderView.setGwcCount(result);
        }
    }
}
