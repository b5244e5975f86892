/*
 * Builds a scrollable destination home page inside a FrameLayout: it inflates one layout, fetches
 * the destination's data in the background, and fills a top banner, a row of navigation icons,
 * three-per-row hot items, local guides, reviews and a two-column product list. runAsyncTask is
 * the single entry for requests; it keeps the shared cmd, page and isFinish fields, and each
 * CityHomeTask copies cmd and page when it is created, so its result is applied under the command
 * it was started with. An "init" or "update" result replaces destHomeEntity and rebuilds every
 * section through initData, while a "load" result appends its products to that same entity's list,
 * which the product adapter reads directly. Reaching the bottom of the scroll view, or the product
 * list becoming idle, asks for the next page, and at most five extra pages follow a reset. Four
 * helper methods switch between loading, content, empty and error states, each showing exactly one
 * of four views.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.adapter.MyScrollView;
import com.ixnorix.android.activities.view.AutoReFreshListView;
import com.ixnorix.android.activities.view.CityImageText;
import com.ixnorix.android.activities.view.ErrorRefreshView;
import com.ixnorix.android.activities.view.ListFooterView;
import com.ixnorix.android.activities.view.MainHeaderView;
import com.ixnorix.android.activities.view.NoDataView;
import com.ixnorix.android.activities.view.PageLoadingView;
import com.ixnorix.android.activities.view.RoundImageView;
import com.ixnorix.android.activities.view.SuspensionWindowImageView;
import com.ixnorix.android.activities.view.callback.ViewLifecycle;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.DestHomeEntity;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ProductList;
import com.ixnorix.android.phone.provider.entity.PromotionIconEntity;
import com.ixnorix.android.phone.provider.entity.ReviewsEntity;
import com.ixnorix.android.phone.provider.result.CityHotWordResult;
import com.ixnorix.android.phone.provider.result.DestHomeResult;
import com.ixnorix.android.phone.provider.result.IndexPromotionIconResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.HomeItem;
import com.ixnorix.android.utils.IackTextViewUtils;
import com.ixnorix.android.utils.RoundedBitmapTransformation;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import notch.screen.compat.tools.FullScreenProvider;

import datetime.StringHelper.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * It extends FrameLayout, so it is a view rather than an Activity, and its lifecycle hooks come
 * from ViewLifecycle. The Context passed in must be an Activity, because initUI casts it to read
 * the window for notch handling.
 */
public class CityMainActivity extends FrameLayout implements View.OnClickListener,ViewLifecycle{

  private ImageView city_top_banner;
  private View more_remark_root;

  private TextView name_zh, name_en;
  private LinearLayout navs_ll_gv, hot_ll_gv, local_strategy_ll,top_mark_ll;
  private ListView hot_ll_lv;
  private GridView navs_ll, city_hot_play_gv;
  private AutoReFreshListView city_hot_product_autolistview;
  private RelativeLayout  go_more_remark;
  private View hot_play_root, local_strategy_root, search_city_iv;
  private PageLoadingView loadingView;
  private NoDataView noDataView;
  private ErrorRefreshView error_refresh;
  private MainHeaderView header;
  private ListFooterView listFooterView;
  private AutoReFreshListView listView;
  private SwipeRefreshLayout swipeRefreshLayout;
  private View city_hot_product_ll;

  /**
   * Floating promotion image: the scroll listener shifts its content between two offsets, and
   * loadPromotionImage fills it from cached preferences.
   */
  SuspensionWindowImageView suspensionWindowImageView;
  /**
   * Destination identifier sent with every request. Only the first constructor sets it; with the
   * other two it stays null for every request of that instance.
   */
  private String destSpelling;
  MyScrollView city_scrollview;
  private int scrollhigh;
  /**
   * page is the zero-based page index sent to the API, reset to 0 by "init" and "update" and
   * raised to at most 5 by "load"; limit is the page size, 10.
   */
  private int page=0,limit=10;

  private CityHotWordResult cityHotWordResult;//热词结果集
  private IndexPromotionIconResult indexPromotionIconResult;//获取首页推广图集
  /**
   * Result of the latest finished task. After a "load" it holds only that page, while
   * destHomeEntity keeps the whole accumulated product list from the last "init" or "update".
   */
  DestHomeResult destHomeResult;
  /**
   * The entity that every section and adapter reads; it stays null until the first successful
   * "init" or "update", and the click handlers that read it assume that has happened.
   */
  DestHomeEntity destHomeEntity;
  Context mContext;
  /**
   * Hot items shown three per row by HotAdapter; only initData replaces this list.
   */
  List<Banner> hot_banner;
  /**
   * Local guide banners, one CityImageText each; replaced by each initData.
   */
  List<Banner> local_banner;
  /**
   * Product list adapter, recreated by each initData so it always reads the current
   * destHomeEntity.
   */
  HotPorductAdapter adapter;
  /**
   * Command of the most recent runAsyncTask call; CityHomeTask copies it at construction, so a
   * later call does not change a task already created.
   */
  private String cmd;
  /**
   * Set once five loads are used or a page returns fewer than 10 products; only "init" and
   * "update" clear it.
   */
  private boolean isFinish;//判断是否完全
  /**
   * Set when the scroll view reaches its bottom so that further scroll events there do not queue
   * another polling message; cleared after a successful "load".
   */
  boolean isRefresh;
  /**
   * Last sampled vertical scroll offset, used by the handler to tell whether scrolling has
   * settled.
   */
  int lastY=0;
  /**
   * Message code for the settle-polling messages; handleMessage ignores any other what value.
   */
  int touchEventId=-9983761;
  /**
   * Page name passed to every trajectory analytics call in this view.
   */
  private final String convert_page="目的地页";

  //滚动位置不再变化时加载下一页，否则继续检测
  @SuppressLint("HandlerLeak")
  Handler handler = new Handler() {
    // Polls the scroll offset: when two samples match, scrolling has stopped and the next page is
    // requested; otherwise it stores the new offset and checks again 1 ms later. Example: starting
    // from lastY 0, samples 3200, 3240, 3240 store 3200, then 3240, and the third message sends
    // one "load".
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // The view to sample travels in msg.obj, set by obtainMessage at both send sites.
      View scroller = (View) msg.obj;
      if (msg.what == touchEventId) {
        if (lastY == scroller.getScrollY()) {
          runAsyncTask("load");
        } else {
          lastY = scroller.getScrollY();
          // Reschedules with the same view so polling continues until two samples agree.
          handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 1);
        }
      }
    }
  };


  /**
   * Programmatic constructor; destSpelling is assigned before initUI because initUI already starts
   * the first "init" request, whose background step reads this field.
   */
  public CityMainActivity(Context context,String destSpelling) {
    super(context);
    mContext=context;
	this.destSpelling=destSpelling;
    initUI();
  }

  /**
   * Layout-inflation constructor; destSpelling is not set here, so it stays null for every request
   * this instance makes.
   */
  public CityMainActivity(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext=context;
    initUI();
  }

  /**
   * Same as the two-argument constructor, with a default style.
   */
  public CityMainActivity(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mContext=context;
    initUI();
  }

  /**
   * Starts a fresh "init" request, resetting page and isFinish; initUI has already issued one at
   * construction.
   */
  @Override
  public void initForLoad() {
    runAsyncTask("init");
  }

  /**
   * After a login or logout the page is loaded again for the new user.
   */
  public void refreshLogin() {
    // Uses the same reset path as initForLoad, so paging restarts at page 0.
    runAsyncTask("init");
  }

  /**
   * Called through ViewLifecycle; only the header's hot word changes, and no data is fetched.
   */
  @Override
  public void resume() {

    //顶部热词随机重置
    header.RandomCityHotsWord();
  }

  @Override
  public void pause() {

  }

  @Override
  public void destroy() {

  }

  /**
   * Reports the click to the analytics agent only; no view-specific action follows.
   */
  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
  }

  /*************************************UI部分******************************************/
  private void initUI() {
    // Fills the parent in both directions with a transparent background, so the inflated layout
    // defines everything drawn.
    this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.setBackgroundColor(Color.TRANSPARENT);

    LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    try {
      // Inflates city_main as children of this view (attachToRoot true), so every findViewById
      // below searches that layout. If inflation throws, the method returns before any field is
      // bound or any request starts.
      mInflater.inflate(R.layout.city_main, this, true);
    } catch (Exception e) {

      e.printStackTrace();
      return;
    }

    suspensionWindowImageView = (SuspensionWindowImageView) findViewById(R.id.sus_iamge);//推广图

    city_top_banner = (ImageView) findViewById(R.id.city_top_banner);//目的地banner

    hot_ll_gv = (LinearLayout) findViewById(R.id.hot_ll_gv);//热门玩法
    hot_ll_lv = (ListView) findViewById(R.id.hot_ll_lv);//热门玩法

    top_mark_ll = (LinearLayout) findViewById(R.id.top_mark_ll);//顶部的点评
    local_strategy_ll = (LinearLayout) findViewById(R.id.local_strategy_ll);//当地攻略
    go_more_remark = (RelativeLayout) findViewById(R.id.go_more_remark);//目的地的点评合集
    city_scrollview = (MyScrollView) findViewById(R.id.city_scrollview);//滚动视图

    navs_ll_gv = (LinearLayout) findViewById(R.id.navs_ll_gv);//目的地banner下方的滚动icon图标

    //监听scorllView滑动事件
    try {
      // Drives two behaviors from the scroll view: paging when its bottom is reached, and moving
      // the promotion image while scrolling.
      city_scrollview.setScrollViewListener(new MyScrollView.OnScrollChangedListener()
      {
        @Override
        public void onScrollChanged(MyScrollView scrollView, int x, int y,
                                    int oldx, int oldy) {
          // 我们拿到了Scrollview的高度,并且得到了我们拖动后的y值
          if(scrollView.getHeight()+y==city_scrollview.getChildAt(0).getMeasuredHeight() &&!isRefresh){
            // The bottom is reached when viewport height plus offset equals the child's measured
            // height, e.g. 1800 + 3200 = 5000. isRefresh keeps repeated bottom events from queuing
            // more polls until a load succeeds.
            isRefresh=true;
            // The first settle check runs one second later; after that the handler samples every
            // millisecond.
            handler.sendMessageDelayed(handler.obtainMessage(touchEventId,scrollView),1000);
          }
          else if(oldy<y)
          {
            // Scrolling down moves the image's scroll offset from 0 to -80 once; the offset is
            // then below 0, so further downward events leave it there.
            if(suspensionWindowImageView.getScrollX()>=0){
              //向左滑动
              suspensionWindowImageView.scrollBy(-80, 0);
            }
          }
          else
          {
            // Scrolling up adds 80 back only while the offset is negative, returning it to 0, so
            // the image toggles between two positions.
            if(suspensionWindowImageView.getScrollX()<0){
              //向右滑动
              suspensionWindowImageView.scrollBy(80,0);
            }
          }
        }
      });
    }catch(Exception e){}

    city_hot_product_autolistview = (AutoReFreshListView) findViewById(R.id.city_hot_product_autolistview);//热销产品

    // Creates the footer before it is attached; initLoadingView builds it only once, so repeated
    // calls reuse the same instance.
    initLoadingView(getContext());

    // Adds the footer only if the list has none, so the list never shows two footers.
    if (city_hot_product_autolistview.getFooterViewsCount() == 0) {
      city_hot_product_autolistview.addFooterView(listFooterView);
    }

    // Configures the product list for both pull-to-refresh ("update") and automatic loading at its
    // end.
    city_hot_product_autolistview.customMode=true;
    city_hot_product_autolistview.setDivider(null);
    city_hot_product_autolistview.setFadingEdgeLength(0);
    city_hot_product_autolistview.setCanLoadMore(true);
    city_hot_product_autolistview.setCanRefresh(true);
    city_hot_product_autolistview.setAutoLoadMore(true);
    city_hot_product_autolistview.addMyHeadView("arfl_head");

    city_hot_product_ll = findViewById(R.id.city_hot_product_ll);
    // Opens the full product list for this destination; it reads destHomeEntity, so it expects a
    // completed "init" or "update".
    city_hot_product_ll.setOnClickListener(new OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);

        //GrowingIO访问计算机轨迹点
        GrowingTracker.TrajectoryBuild(convert_page, "目的地热门玩法","全部产品");

        try{
          // Attaches the destination name to the shared analytics user info before the event below
          // is sent.
          GrowingTracker.initUserInfo().put("city_name2", destHomeEntity.getNameZh());
        } catch(JSONException e){
          e.printStackTrace();
        }
        GrowingTracker.track("click_destination_recommendation");

        Intent productIntent = new Intent(mContext, ProductListActivityV3.class);
        productIntent.putExtra("url", destHomeEntity.getProductListLink());
        mContext.startActivity(productIntent);

      }
    });

    // Pull-to-refresh reloads page 0 through "update", which also re-runs initData and replaces
    // the product adapter.
    city_hot_product_autolistview.setOnRefreshListener(new AutoReFreshListView.RefreshListener() {
      @Override
      public void onRefresh() {
        runAsyncTask("update");
      }
    });

    // List idle events reach onScrollStateIdle through this callback.
    city_hot_product_autolistview.setmMyScrollListener(new ScrollRefreshListener());

    name_zh = (TextView) findViewById(R.id.name_zh);//目的地中文名

    loadingView = (PageLoadingView) findViewById(R.id.loading_view);//加载页
    noDataView = (NoDataView) findViewById(R.id.nodata_view);//无数据页

    TextView mtv = (TextView) findViewById(R.id.refresh);
    // Shows the loading state before starting "init", so that a later failure finds the loading
    // view visible and switches to the error view again.
    mtv.setOnClickListener(new OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        LoadData();//页面重置
        runAsyncTask("init");
      }
    });

    error_refresh = (ErrorRefreshView) findViewById(R.id.error_refresh);

    search_city_iv = findViewById(R.id.search_city_iv);//搜索入口
    // The search entry starts no screen itself; it posts a HomeItem tagged "dest_main" on the
    // default EventBus for a subscriber to handle.
    search_city_iv.setOnClickListener(new OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);

        EventBus.getDefault().post(new HomeItem("dest_main"));

      }
    });

    // Passes the destination's review list link to AppUtils.goToWebUrl; it needs destHomeEntity to
    // be set.
    go_more_remark.setOnClickListener(new OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        AppUtils.goToWebUrl(mContext,destHomeEntity.getReviewListLink());
      }
    });

    hot_play_root = findViewById(R.id.hot_play_root);//热门玩法
    local_strategy_root = findViewById(R.id.local_strategy_root);//本地攻略
    more_remark_root = findViewById(R.id.more_remark_root);//更多点评
    header = (MainHeaderView) findViewById(R.id.header);
    header.initForCityMain();//初始化城市main页顶部

    // Order matters: the loading state is shown before the first "init" task starts, so its
    // failure path can detect the visible loading view and show the error view.
    LoadData();
    runAsyncTask("init");
    // The promotion image comes from preferences, not from the network, so it is set up once per
    // construction.
    loadPromotionImage();

    //全面屏适配
    if(FullScreenProvider.getFullScreenTools().isNotchScreen(((Activity)mContext).getWindow())){
      // On a notched screen half the notch height is added to the header height and used as its
      // top padding, e.g. a 100 px notch adds 50 px to both, pushing header content down by that
      // amount.
      int heightNotch = FullScreenProvider.getFullScreenTools().getNotchHeight(((Activity)mContext).getWindow());
      // The cast assumes the header's parent in city_main is a RelativeLayout.
      RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)header.getLayoutParams();
      params.height+=(heightNotch/2);
      header.setPadding(0, heightNotch/2, 0, 0);
      header.setLayoutParams(params);
    }

  }

  //加载页重置
  final void LoadData(){
    // Loading state: only the loading view is visible.
    loadingView.setVisibility(View.VISIBLE);
    city_scrollview.setVisibility(View.GONE);
    noDataView.setVisibility(View.GONE);
    error_refresh.setVisibility(View.GONE);
  }

  //数据为空的提示页面
  private void Nodata(){
    // Empty state: only the no-data view is visible.
    loadingView.setVisibility(View.GONE);
    city_scrollview.setVisibility(View.GONE);
    noDataView.setVisibility(View.VISIBLE);
    error_refresh.setVisibility(View.GONE);
  }

  //加载结束的数据页面
  private void LoadFinish(){
    // Content state: only the scroll view holding the page content is visible.
    loadingView.setVisibility(View.GONE);
    city_scrollview.setVisibility(View.VISIBLE);
    noDataView.setVisibility(View.GONE);
    error_refresh.setVisibility(View.GONE);
  }

  //返回值错误的加载页
  private void ErrorData(){
    // Error state: only the error view is visible.
    loadingView.setVisibility(View.GONE);
    city_scrollview.setVisibility(View.GONE);
    noDataView.setVisibility(View.GONE);
    error_refresh.setVisibility(View.VISIBLE);
  }

  /**
   * 推广图
   * **/
  private void loadPromotionImage(){

    // Reads a cached JSON string from preferences; when it is empty, nothing is parsed and the
    // image and its click handler stay unset.
    String json=AppPrefs.getString("promotion_icon","");

    if(!StringUtils.isEmpty(json)){

      indexPromotionIconResult=new IndexPromotionIconResult();

      // Expects an object with a "result" member that Gson maps to PromotionIconEntity; on a
      // JSONException the entity stays null and the check below skips everything.
      try {
        JSONObject obj=new JSONObject(json);
        JSONObject object=obj.getJSONObject("result");
        indexPromotionIconResult.setPromotionIconEntity(new Gson().fromJson(object.toString(), PromotionIconEntity.class));
      } catch (JSONException e) {
        e.printStackTrace();
      }

      // Both the entity and its destination-page banner must exist before anything is shown.
      if(indexPromotionIconResult.getPromotionIconEntity()!=null&&indexPromotionIconResult.getPromotionIconEntity().getPromotion_dest_index()!=null){
        final Banner promotion_dest_index=indexPromotionIconResult.getPromotionIconEntity().getPromotion_dest_index();
        RoundedBitmapTransformation.loadGifOrJpg(mContext, suspensionWindowImageView, promotion_dest_index.getImg(), 0);
        suspensionWindowImageView.setOnClickListener(new OnClickListener() {
          @Override
          @Instrumented
          public void onClick(View v) {
            VdsAgent.onClick(this, v);
            //GrowingIO目的地首页悬浮层点击数
            GrowingTracker.TrajectoryBuild(convert_page, "城市首页促销浮层",promotion_dest_index.getId()+"");

            try{
              GrowingTracker.initUserInfo().put("banner_id", promotion_dest_index.getId());
              GrowingTracker.track("app_city_right_gif");
            } catch(JSONException e){
              e.printStackTrace();
            }

            // A banner without a URL is tracked but opens nothing.
            if(!StringUtils.isEmpty(promotion_dest_index.getUrl())){

              // Flag 0 opens through AppUtils.startAdpIntent; any other value opens the product
              // list screen with the banner URL.
              if(promotion_dest_index.getOriginProductListPage()==0){//不是产品列表页
                AppUtils.startAdpIntent(mContext, promotion_dest_index);
              }else{
                Intent productIntent = new Intent(mContext, ProductListActivityV3.class);
                productIntent.putExtra("url", promotion_dest_index.getUrl());
                mContext.startActivity(productIntent);
              }

            }

          }});
      }
    }
  }


  /**滑动停止后加载数据*/
  private void onScrollStateIdle(){
    // Called each time the product list stops scrolling; runAsyncTask's page cap and isFinish
    // decide whether a request is actually sent.
    int lastVisiblePosition=city_hot_product_autolistview.getLastVisiblePosition();
    runAsyncTask("load");
  }
  /**
   * Creates the footer only if absent, so the same instance is reused across calls.
   */
  private void initLoadingView(Context context)
  {

    if (listFooterView == null)
    {
      listFooterView = new ListFooterView(context);
    }

  }



  /*************************************adapter部分******************************************/

  /**
   * 填充当地攻略数据
   * **/
  private void setLocalGridAdapter(LinearLayout ll) {
    // Adds one CityImageText per guide banner to the given container; with a null or empty list
    // nothing is added. initData clears the container before this runs.
    if (local_banner != null && local_banner.size() != 0) {

      for (int i = 0; i < local_banner.size(); i++) {
        CityImageText cit=new CityImageText(mContext,destHomeEntity.getNameZh());
        cit.setData(local_banner.get(i),R.layout.city_grid_item);
        // The loop index is copied into a final local so each click handler reads its own banner
        // from local_banner at click time.
        final int position=i;
        cit.setOnClickListener(new OnClickListener() {
          @Override
          @Instrumented
          public void onClick(View v) {
            VdsAgent.onClick(this, v);

            Banner banner=local_banner.get(position);

            // Only banners with a URL open anything: flag 0 uses startAdpIntent, other values open
            // the product list screen.
            if(!StringUtils.isEmpty(banner.getUrl())){
              if(banner.getOriginProductListPage()==0){//不是产品列表页
                AppUtils.startAdpIntent(mContext, local_banner.get(position));
              }else{
                Intent productIntent = new Intent(mContext, ProductListActivityV3.class);
                productIntent.putExtra("url", banner.getUrl());
                mContext.startActivity(productIntent);
              }
            }

          }
        });

        ll.addView(cit);

      }
    }
  }



  /**
   * 填充热门玩法数据
   * **/
  private void setHotGridAdapter(LinearLayout ll) {
    // The rows go into hot_ll_lv through a new HotAdapter each time, and that adapter reads
    // hot_banner directly.
    List<String> idList = new ArrayList<String>();

    for (int i = 0; i < hot_banner.size(); i++) {
      idList.add(hot_banner.get(i).getId()+"");
    }

    hot_ll_lv.setAdapter(new HotAdapter());

  }

  /**
   * Lays out hot_banner three per row: row n shows items 3n, 3n+1 and 3n+2 when they exist.
   */
  class HotAdapter extends BaseAdapter{

      @Override
      public int getCount() {
        return getSizeCount();
      }

      @Override
      public Object getItem(int position) {
        // Rows are bound by position only, so no item object is returned.
        return null;
      }

      @Override
      public long getItemId(int position) {
        return 0;
      }

      /**
       * Recycled rows reuse the holder stored in their tag. The first cell is always filled, since
       * getCount only creates rows with at least one item; the second and third are filled only
       * when their index is below the list size, e.g. with 7 items row 2 fills only index 6.
       */
      @Override
      public View getView(final int position, View convertView, ViewGroup parent) {

        HotHolder holder;
        if(convertView==null){

          convertView=View.inflate(mContext,R.layout.view_citymain_hot_item,null);
          holder=new HotHolder();
          holder.butcount_1=(TextView) convertView.findViewById(R.id.butcount_1);
          holder.butcount_2=(TextView) convertView.findViewById(R.id.butcount_2);
          holder.butcount_3=(TextView) convertView.findViewById(R.id.butcount_3);
          holder.city_name_1=(TextView) convertView.findViewById(R.id.city_name_1);
          holder.city_name_2=(TextView) convertView.findViewById(R.id.city_name_2);
          holder.city_name_3=(TextView) convertView.findViewById(R.id.city_name_3);
          holder.hot_lable_1=(ImageView) convertView.findViewById(R.id.hot_lable_1);
          holder.hot_lable_2=(ImageView) convertView.findViewById(R.id.hot_lable_2);
          holder.hot_lable_3=(ImageView) convertView.findViewById(R.id.hot_lable_3);
          holder.rl1=convertView.findViewById(R.id.rl1);
          holder.rl2=convertView.findViewById(R.id.rl2);
          holder.rl3=convertView.findViewById(R.id.rl3);
          convertView.setTag(holder);
        }else{
          holder= (HotHolder) convertView.getTag();
        }

        holder.butcount_1.setText(hot_banner.get(position*3).getDescription());
        holder.city_name_1.setText(hot_banner.get(position*3).getTitle());

        // Each cell's click handler reads hot_banner again at click time, so it follows the list
        // as it is then.
        holder.rl1.setOnClickListener(new OnClickListener() {
          @Override
          @Instrumented
          public void onClick(View v) {
            VdsAgent.onClick(this, v);

            //GrowingIO访问计算机轨迹点
            GrowingTracker.TrajectoryBuild(convert_page, "目的地热门玩法",""+hot_banner.get(position*3).getTitle());
            try{
              GrowingTracker.initUserInfo().put("destination_hot_name", hot_banner.get(position*3).getTitle())
                  .put("city_name2", destHomeEntity.getNameZh());
              GrowingTracker.track("click_destination_hot");
            } catch(JSONException e){
              e.printStackTrace();
            }

            // A banner with its own destination page switches this view to that destination: the
            // title and a destination flag go to preferences, then a HomeItem "city_main" marked
            // as a destination is posted.
            if(hot_banner.get(position*3).getHasDestPage()==1){
              //是目的地
              AppPrefs.putInt("LOCAL_EXISTDESTPAGE_NAME", 1);
              AppPrefs.putString("LOCAL_CITYORCOUNTRY_NAME", hot_banner.get(position*3).getTitle());
              try{
                // The stored spelling is the URL part before "?" and after the first "com/", e.g.
                // "com/abc?x=1" gives "abc". If the URL is null or has no "com/", the exception is
                // caught and no event is posted, though the title and flag are already saved.
                AppPrefs.putString("LOCAL_destSpelling_NAME",
                    hot_banner.get(position*3).getUrl().split("\\?")[0].split("com/")[1]);

                HomeItem item=new HomeItem("city_main");
                item.setDest(true);

                EventBus.getDefault().post(item);

              } catch(Exception e){
              }

            }else{//非目的地，OriginProductListPage是不是产品列表页 0：不是
              // Here flag 1 means a product list URL; any other value goes through startAdpIntent.
              if(hot_banner.get(position*3).getOriginProductListPage()==1){
                Intent productIntent = new Intent(mContext, ProductListActivityV3.class);
                productIntent.putExtra("url", hot_banner.get(position*3).getUrl());
                mContext.startActivity(productIntent);
              }else{
                AppUtils.startAdpIntent(mContext, hot_banner.get(position*3));
              }
            }

          }

        });

        // The thumbnail is loaded only when present; otherwise the image view is left as it was.
        if(!StringUtils.isEmpty(hot_banner.get(position*3).getThumbnail())){
          Glide.with(mContext).load(hot_banner.get(position*3).getThumbnail()).into(holder.hot_lable_1);
        }

        // Second cell, handled like the first, for index 3n+1.
        if(position*3+1<hot_banner.size()){
          holder.butcount_2.setText(hot_banner.get(position*3+1).getDescription());
          holder.city_name_2.setText(hot_banner.get(position*3+1).getTitle());

          if(!StringUtils.isEmpty(hot_banner.get(position*3+1).getThumbnail())){
            Glide.with(mContext).load(hot_banner.get(position*3+1).getThumbnail()).into(holder.hot_lable_2);
          }

          holder.rl2.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
              VdsAgent.onClick(this, v);

              //GrowingIO访问计算机轨迹点
              GrowingTracker.TrajectoryBuild(convert_page, "目的地热门玩法",hot_banner.get(position*3+1).getTitle());
              try{
                GrowingTracker.initUserInfo().put("destination_hot_name", hot_banner.get(position*3+1).getTitle())
                    .put("city_name2", destHomeEntity.getNameZh());
                GrowingTracker.track("click_destination_hot");
              } catch(JSONException e){
                e.printStackTrace();
              }

              if(hot_banner.get(position*3+1).getHasDestPage()==1){
                //是目的地
                AppPrefs.putInt("LOCAL_EXISTDESTPAGE_NAME", 1);
                AppPrefs.putString("LOCAL_CITYORCOUNTRY_NAME", hot_banner.get(position*3+1).getTitle());
                try{
                  AppPrefs.putString("LOCAL_destSpelling_NAME",
                      hot_banner.get(position*3+1).getUrl().split("\\?")[0].split("com/")[1]);

                  HomeItem item=new HomeItem("city_main");
                  item.setDest(true);

                  EventBus.getDefault().post(item);

                } catch(Exception e){
                }

              }else{//非目的地，OriginProductListPage是不是产品列表页 0：不是
                if(hot_banner.get(position*3+1).getOriginProductListPage()==1){
                  Intent productIntent = new Intent(mContext, ProductListActivityV3.class);
                  productIntent.putExtra("url", hot_banner.get(position*3+1).getUrl());
                  mContext.startActivity(productIntent);
                }else{
                  AppUtils.startAdpIntent(mContext, hot_banner.get(position*3+1));
                }
              }

            }

          });
        }

        // Third cell, handled like the first, for index 3n+2.
        if(position*3+2<hot_banner.size()){
          holder.butcount_3.setText(hot_banner.get(position*3+2).getDescription());
          holder.city_name_3.setText(hot_banner.get(position*3+2).getTitle());

          if(!StringUtils.isEmpty(hot_banner.get(position*3+2).getThumbnail())){
            Glide.with(mContext).load(hot_banner.get(position*3+2).getThumbnail()).into(holder.hot_lable_3);
          }

          holder.rl3.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
              VdsAgent.onClick(this, v);

              //GrowingIO访问计算机轨迹点
              GrowingTracker.TrajectoryBuild(convert_page, "目的地热门玩法",hot_banner.get(position*3+2).getTitle());
              try{
                GrowingTracker.initUserInfo().put("destination_hot_name", hot_banner.get(position*3+2).getTitle())
                    .put("city_name2", destHomeEntity.getNameZh());
                GrowingTracker.track("click_destination_hot");
              } catch(JSONException e){
                e.printStackTrace();
              }

              if(hot_banner.get(position*3+2).getHasDestPage()==1){
                //是目的地
                AppPrefs.putInt("LOCAL_EXISTDESTPAGE_NAME", 1);
                AppPrefs.putString("LOCAL_CITYORCOUNTRY_NAME", hot_banner.get(position*3+2).getTitle());
                try{
                  AppPrefs.putString("LOCAL_destSpelling_NAME",
                      hot_banner.get(position*3+2).getUrl().split("\\?")[0].split("com/")[1]);

                  HomeItem item=new HomeItem("city_main");
                  item.setDest(true);

                  EventBus.getDefault().post(item);

                } catch(Exception e){
                }

              }else{//非目的地，OriginProductListPage是不是产品列表页 0：不是
                if(hot_banner.get(position*3+2).getOriginProductListPage()==1){
                  Intent productIntent = new Intent(mContext, ProductListActivityV3.class);
                  productIntent.putExtra("url", hot_banner.get(position*3+2).getUrl());
                  mContext.startActivity(productIntent);
                }else{
                  AppUtils.startAdpIntent(mContext, hot_banner.get(position*3+2));
                }
              }

            }

          });

        }

        return convertView;
      }

    /**
     * Rows needed at three items per row, rounded up: 7 items give 7/3 = 2 full rows plus 1 for
     * the remainder, so 3; 2 items give 0 full rows and 1 partial, so 1; 0 items give 0.
     */
    private int getSizeCount(){
      int size_all=hot_banner.size();
      int page_line=size_all/3;
      if(page_line>0){
        page_line=size_all%3>0?page_line+1:page_line;
      }else{
        page_line=size_all%3>0?1:0;
      }
      return page_line;
    }

    /**
     * Views of one three-cell row, looked up once per inflated row.
     */
    class HotHolder{
      private TextView butcount_1;
      private TextView butcount_2;
      private TextView butcount_3;
      private TextView city_name_1;
      private TextView city_name_2;
      private TextView city_name_3;
      private ImageView hot_lable_1;
      private ImageView hot_lable_2;
      private ImageView hot_lable_3;
      private View rl1,rl2,rl3;

    }
  }



  /**
   * 目的地的点评列表
   * **/
  private void setTopReMarkAdapter() {

    // Shows the reviews section only with three or more reviews; then every review gets its own
    // row, and each row's click passes that review's address to goToWebUrl.
    final List<ReviewsEntity> reviews=destHomeResult.getDestHomeEntity().getReviews();
    if(reviews==null||reviews.size()<3){
      more_remark_root.setVisibility(View.GONE);
    }else{
      for(int i=0;i<reviews.size();i++) {
        View view = View.inflate(mContext, R.layout.city_remark_item, null);
        RoundImageView nick_iv = (RoundImageView) view.findViewById(R.id.city_remark_nick_iv);
        nick_iv.setRectAdius(10);
        TextView title_tv = (TextView) view.findViewById(R.id.city_remark_title_tv);
        TextView nick_tv = (TextView) view.findViewById(R.id.city_remark_nick_tv);
        TextView date_tv = (TextView) view.findViewById(R.id.city_remark_date_tv);
        title_tv.setText(reviews.get(i).getTitle());
        nick_tv.setText(reviews.get(i).getAuthor());
        date_tv.setText(reviews.get(i).getAuditTime());
        Glide.with(mContext).load(reviews.get(i).getImage()).placeholder(R.drawable.iv_default_background).crossFade(400).into(nick_iv);
        // Final copy of the index so each row's click handler reads its own review.
        final int position=i;
        view.setOnClickListener(new OnClickListener() {
          @Override
          @Instrumented
          public void onClick(View v) {
            VdsAgent.onClick(this, v);
            AppUtils.goToWebUrl(mContext,reviews.get(position).getOpenAddr());
          }
        });

        top_mark_ll.addView(view);

      }
    }

  }


  /****************************************异步任务********************************************/
  public void runAsyncTask(String cmd) {
    // The command is kept in a field, and each CityHomeTask copies this field and page when it is
    // created, not its argument.
    this.cmd = cmd;

    // "init" and "update" restart paging at page 0 and clear isFinish. "load" advances the page up
    // to 5; a "load" at page 5 hides the footer and sets isFinish instead. Example: init uses page
    // 0, loads use 1, 2, 3, 4, 5, and the next load sends nothing. Any other command changes
    // neither field.
    if ("init".equals(this.cmd) || "update".equals(this.cmd)) {
      page = 0;
      isFinish = false;
    } else if ("load".equals(this.cmd)) {
      //最多加载5页，除非下拉刷新
      if (page < 5) {
        page++;
      } else {
        listFooterView.setVisibility(View.GONE);
        isFinish = true;
      }
    }
    // "update" resets page and isFinish like "init", so it re-requests page 0.
    if (!isFinish) {
      // One task per request; its field initializers capture cmd and page now, on the calling
      // thread.
      CityHomeTask task = new CityHomeTask();
      task.execute(cmd);
    }



  }


  /**
   * Runs one request: doInBackground fetches a page and reports success, and onPostExecute applies
   * the result according to the captured command.
   */
  class CityHomeTask extends IxnorixAsyncTask<String, Void, Boolean> {

    /**
     * Copied at construction so a later runAsyncTask call cannot change what this task requests or
     * how its result is applied.
     */
    private final String taskCmd = cmd;
    private final int taskPage = page;
    /**
     * Starts as the previous result; when StringUtils.isEmpty reports destSpelling empty, no
     * request is made and that previous result is judged again.
     */
    private DestHomeResult taskResult = destHomeResult;

    @Override
    protected Boolean doInBackground(String... params) {

      ApiDataProvider apiDataProvider = new ApiDataProvider();

      // The API is called with the destination, the captured command, limit 10 and the captured
      // page index.
      if (!StringUtils.isEmpty(destSpelling)) {
    	  taskResult = apiDataProvider.getCityMainData(mContext, destSpelling, taskCmd, limit, taskPage);
      }

      // A failed request has no entity; it returns false so that onPostExecute shows the error
      // view.
      if (taskResult != null && taskResult.getDestHomeEntity() != null) {
        // The header receives the destination's name spelling inside doInBackground, before
        // onPostExecute updates the page.
        header.goSearchActivity(taskResult.getDestHomeEntity().getNameSpelling());
      }

      // Success comes from the result's own flag, so a result whose isSuccess is false also takes
      // the failure branch.
      if (taskResult != null) {
        return taskResult.isSuccess();
      }

      return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
      super.onPostExecute(result);
      // Stored even on failure, so destHomeResult always mirrors the last finished task.
      destHomeResult = taskResult;


      if (result) {//请求数据返回

        // The analytics event fires only for a page 0 request, i.e. for "init" and for "update".
        if (taskPage <= 0) {//第一次请求

          JSONObject properties = new JSONObject();
          try{
            properties.put("city_name2", destHomeResult.getDestHomeEntity().getNameZh());
          } catch(JSONException e){
            e.printStackTrace();
          }
          GrowingTracker.growingIO.track("app_city", properties);
        }
        
        // "init" and "update" rebuild the page; "load" only appends products.
        if (taskCmd.equals("init") || taskCmd.equals("update")) {

        	// Each "init" or "update" replaces the entity; later loads append to this entity's
        	// product list.
        	destHomeEntity = destHomeResult.getDestHomeEntity();

          // initData rebuilds all sections and a fresh product adapter from the new entity.
          initData();

          // Returns to the top so the rebuilt page starts at its banner.
          city_scrollview.scrollTo(0, 0);


        }else if(taskCmd.equals("load")){

          // The append and notify run as a runnable posted to the main handler, so they happen
          // after this method returns.
          AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
              // The runnable reads this task's own result.
              adapter.addData(taskResult.getDestHomeEntity().getProducts());
              adapter.notifyDataSetChanged();
            }
          });


          // A page with fewer products than the page size of 10 is the last: isFinish blocks
          // further loads and the footer is removed from the list. Example: 6 products on page 3
          // ends paging there.
          if (destHomeResult.getDestHomeEntity().getProducts().size() < 10) {
            isFinish = true;
            listFooterView.setVisibility(View.GONE);
            city_hot_product_autolistview.removeFooterView(listFooterView);
          }

          // Lets the next bottom-of-scroll event start polling again.
          isRefresh=false;
        }

        // Both the rebuild and the append end in the content state.
        LoadFinish();//加载页重置
      } else {
        // On failure the footer is hidden; if the loading view is still shown, the error view
        // replaces it, otherwise the views keep their current state.
        listFooterView.setVisibility(View.GONE);
        // The error view replaces only the loading state, so a failed request while content is on
        // screen leaves that content visible.
        if (loadingView.getVisibility() == View.VISIBLE) {
          ErrorData();
        }
      }
    }


  }



  /** *****************************界面刷新 ***********************************/
  private void initData() {
    // Clears the three containers first, so repeated "init" or "update" results do not add
    // duplicate rows.
    navs_ll_gv.removeAllViews();
    local_strategy_ll.removeAllViews();
    top_mark_ll.removeAllViews();
    // A missing head image keeps the banner's current image.
    if (!StringUtils.isEmpty(destHomeEntity.getHeadImg())) {
      Glide.with(mContext).load(destHomeEntity.getHeadImg()).placeholder(R.drawable.iv_default_background)
              .crossFade(400).error(R.drawable.iv_default_background).into(city_top_banner);
    }

    List<String> idList = new ArrayList<String>();

    if (destHomeEntity != null && destHomeEntity.getNavs() != null) {
      for (int i = 0; i < destHomeEntity.getNavs().size(); i++) {
        idList.add(destHomeEntity.getNavs().get(i).getId()+"");
      }
    }

    // With at most five navigation items the row gets full width and horizontal centering; with
    // more it keeps its layout params.
    if (destHomeEntity.getNavs() != null && destHomeEntity.getNavs().size() > 0) {
      if(destHomeEntity.getNavs().size()<=5){
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        params.gravity=Gravity.CENTER_HORIZONTAL;
        navs_ll_gv.setLayoutParams(params);
      }
      // One view per navigation entry; only entries with a URL get a click handler.
      for(int i=0;i<destHomeEntity.getNavs().size();i++){
        View view = View.inflate(mContext, R.layout.navs_item, null);

        TextView name_tv=(TextView) view.findViewById(R.id.navs_gr_tv);
        RoundImageView icon_iv=(RoundImageView) view.findViewById(R.id.navs_gr_iv);
        icon_iv.setRectAdius(200);
        name_tv.setText(destHomeEntity.getNavs().get(i).getTitle());
        Glide.with(mContext).load(destHomeEntity.getNavs().get(i).getImg()).placeholder(R.drawable.iv_default_background).crossFade(1000).into(icon_iv);

        final int position=i;

        if(!StringUtils.isEmpty(destHomeEntity.getNavs().get(i).getUrl())){
          view.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
              VdsAgent.onClick(this, v);
              Banner banner=destHomeEntity.getNavs().get(position);
              GrowingTracker.TrajectoryBuild(convert_page, "目的地导航栏", ""+banner.getTitle());
              try{
                GrowingTracker.initUserInfo().put("destination_nav_name", ""+banner.getTitle())
                    .put("city_name2", destHomeEntity.getNameZh());
                GrowingTracker.track("click_destination_nav");
              } catch(JSONException e){
                e.printStackTrace();
              }
              // Flag 0 means not a product list and the banner type picks the route; any other
              // flag opens the product list screen with the banner URL.
              if(banner.getOriginProductListPage()==0){//不是产品列表页
                if(banner.getType()==1000){//类型1000按URI跳转
                  AppUtils.goToUri(mContext, banner.getUrl());
                }else{
                  AppUtils.startAdpIntent(mContext, banner);
                }
              }else{
                Intent productIntent = new Intent(mContext, ProductListActivityV3.class);
                productIntent.putExtra("url", banner.getUrl());
                mContext.startActivity(productIntent);
              }
            }
          });
        }
        navs_ll_gv.addView(view);
      }
    }

    // The Chinese name is updated only when present.
    if (destHomeEntity.getNameZh() != null) {
      name_zh.setText(destHomeEntity.getNameZh());
    }

    // hot_banner is replaced only when the English name is non-null; otherwise the earlier list
    // stays, which is null before any result and then hides the hot section.
    if (destHomeEntity.getNameEn() != null) {
      hot_banner=destHomeEntity.getHotAds();
    }

    if (hot_banner != null && hot_banner.size() != 0) {
      setHotGridAdapter(hot_ll_gv);
    } else {
      hot_play_root.setVisibility(View.GONE);
    }

    // Guides are always replaced; a null or empty list hides the local guide section.
    local_banner = destHomeEntity.getGuids();
    if (local_banner != null && local_banner.size() != 0) {
      setLocalGridAdapter(local_strategy_ll);
    } else {
      local_strategy_root.setVisibility(View.GONE);
    }

    // Reviews are read from destHomeResult, which at this point holds the same result as
    // destHomeEntity.
    setTopReMarkAdapter();

    // A new adapter per rebuild; later "load" results append through it.
    adapter = new HotPorductAdapter();
    city_hot_product_autolistview.setAdapter(adapter);
    adapter.notifyDataSetChanged();

  }
  /**
   * Shows two products per row from destHomeEntity's product list, which addData grows in place.
   */
  class HotPorductAdapter extends BaseAdapter {
    /**
     * Pattern "0" prints prices with no decimal places, rounded, e.g. "99.6" becomes "100".
     */
    DecimalFormat df = new DecimalFormat("0");
    /**
     * Products being bound; overwritten on every getView call, so click handlers look products up
     * by position instead.
     */
    private ProductList productList1,productList2;
    class HotPorductHolder {

      private ImageView productImageView1,productImageView2;
      private TextView product_title1,product_title2;
      private TextView pricesymbol1, pricesymbol2;
      private TextView price1, price2;
      private TextView buy_count1,buy_count2;
      private View product_item_view1,product_item_view2;
      private ImageView productTag1, productTag2, iack1, iack2;

    }

    @Override
    public int getCount() {
      // Two products per row, rounded up: 10 products give 5 rows, 9 give 5.
      return destHomeEntity.getProducts()!=null?(destHomeEntity.getProducts().size() + 1) / 2:0;
    }

    /**
     * Appends to the entity's list in place, so getCount and getView see the new items after
     * notifyDataSetChanged; the entity's list must be non-null.
     */
    final void addData(List<ProductList> list){
      destHomeEntity.getProducts().addAll(list);
    }

    @Override
    public Object getItem(int arg0) {
      return null;
    }

    @Override
    public long getItemId(int arg0) {
      return arg0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

      HotPorductHolder holder;
      // Holder views are looked up once per inflated row and reused for recycled rows.
      if ( view == null ) {
        Matrix matrix = new Matrix();
        matrix.setRotate(45);

        holder = new HotPorductHolder();

        view = View.inflate(mContext,
                R.layout.city_main_autolistview_item, null);

        holder.productImageView1 = (ImageView) view.findViewById(R.id.productImageView1);
        holder.productImageView2=(ImageView)view.findViewById(R.id.productimageview2);

        holder.product_title1 = (TextView) view.findViewById(R.id.product_title1);
        holder.product_title2 = (TextView) view.findViewById(R.id.product_title2);

        holder.pricesymbol1 = (TextView) view.findViewById(R.id.pricesymbol1);
        holder.pricesymbol2 = (TextView) view.findViewById(R.id.pricesymbol2);

        holder.price1 = (TextView) view.findViewById(R.id.price1);
        holder.price2 = (TextView) view.findViewById(R.id.price2);

        holder.buy_count1 = (TextView) view.findViewById(R.id.buy_count1);
        holder.buy_count2 = (TextView) view.findViewById(R.id.buy_count2);

        holder.product_item_view1=view.findViewById(R.id.product_item_view1);
        holder.product_item_view2=view.findViewById(R.id.product_item_view2);

        holder.productTag1=(ImageView) view.findViewById(R.id.productTag1);
        holder.productTag2=(ImageView) view.findViewById(R.id.productTag2);

        holder.iack1 = (ImageView) view.findViewById(R.id.iack1);
        holder.iack2 = (ImageView) view.findViewById(R.id.iack2);



        view.setTag(holder);
      } else {
        holder = (HotPorductHolder) view.getTag();
      }

      // Left cell shows product 2n; getCount ensures it exists for every row it reports.
      if(position*2<destHomeEntity.getProducts().size()){
        productList1 = destHomeEntity.getProducts().get(position*2);

        // An iack flag of 1 adds a trailing space and lets IackTextViewUtils decorate the title.
        if(productList1.getIack()==1){
          holder.product_title1.setText(productList1.getProductName()+" ");
          IackTextViewUtils.LastIackTextViewCityMain(holder.product_title1, mContext);
        }else{
          holder.product_title1.setText(productList1.getProductName());
        }

        // Empty symbol and price are set to "" so a recycled row does not keep the previous
        // product's text.
        if(!StringUtils.isEmpty(productList1.getPriceSymbol())){
          holder.pricesymbol1.setText(productList1.getPriceSymbol());
        }else{
          holder.pricesymbol1.setText("");
        }

        // The price string is parsed as a double and printed without decimals.
        if(!StringUtils.isEmpty(productList1.getPrice())){
          holder.price1.setText(df.format(Double.parseDouble(productList1.getPrice())));
        }else{
          holder.price1.setText("");
        }

        holder.buy_count1.setText(productList1.getPurchaseNum());

        // The promotion tag is requested for every product through the same Glide call.
        Glide.with(mContext).load(productList1.getPromotionImage()).into(holder.productTag1);

        Glide.with(mContext).load(productList1.getImage()).placeholder(R.drawable.iv_default_background).crossFade(400).into(holder.productImageView1);

        // Opens product 2n's detail and records the analytics events for it.
        holder.product_item_view1.setOnClickListener(new OnClickListener() {
          @Override
          @Instrumented
          public void onClick(View v) {
            VdsAgent.onClick(this, v);
            AppUtils.goToProductDetail(mContext, destHomeEntity.getProducts().get(position*2).getProductId());

            //GrowingIO访问计算机轨迹点
            GrowingTracker.TrajectoryBuild(convert_page, "目的地必玩推荐",
                destHomeEntity.getProducts().get(position*2).getProductId() + "");

            try{
              GrowingTracker.initUserInfo().put("destination_recommend_id", destHomeEntity.getProducts().get(position*2).getProductId())
                  .put("city_name2", destHomeEntity.getNameZh());
              GrowingTracker.track("click_destination_recommendation");
            } catch(JSONException e){
              e.printStackTrace();
            }

          }
        });
      }

      // A half row hides its right cell, which may still show a recycled row's product.
      holder.product_item_view2.setVisibility(position*2+1<destHomeEntity.getProducts().size()?View.VISIBLE:View.INVISIBLE);
      // Right cell shows product 2n+1 with the same bindings; e.g. with 9 products row 4 has only
      // product 8 and hides this cell.
      if(position*2+1<destHomeEntity.getProducts().size()){
        productList2 = destHomeEntity.getProducts().get(position*2+1);

        if(productList2.getIack()==1){
          holder.product_title2.setText(productList2.getProductName()+" ");
          IackTextViewUtils.LastIackTextViewCityMain(holder.product_title2, mContext);
        }else{
          holder.product_title2.setText(productList2.getProductName());
        }

        if(!StringUtils.isEmpty(productList2.getPriceSymbol())){
          holder.pricesymbol2.setText(productList2.getPriceSymbol());
        }else{
          holder.pricesymbol2.setText("");
        }

        if(!StringUtils.isEmpty(productList2.getPrice())){
          holder.price2.setText(df.format(Double.parseDouble(productList2.getPrice())));
        }else{
          holder.price2.setText("");
        }

        holder.buy_count2.setText(productList2.getPurchaseNum());

        Glide.with(mContext).load(productList2.getPromotionImage()).into(holder.productTag2);

        Glide.with(mContext).load(productList2.getImage()).placeholder(R.drawable.iv_default_background).crossFade(400).into(holder.productImageView2);

        holder.product_item_view2.setOnClickListener(new OnClickListener() {
          @Override
          @Instrumented
          public void onClick(View v) {
            VdsAgent.onClick(this, v);
            AppUtils.goToProductDetail(mContext, destHomeEntity.getProducts().get(position*2+1).getProductId());

            //GrowingIO访问计算机轨迹点
            GrowingTracker.TrajectoryBuild(convert_page, "目的地必玩推荐",
                destHomeEntity.getProducts().get(position*2+1).getProductId() + "");

            try{
              GrowingTracker.initUserInfo().put("destination_recommend_id", destHomeEntity.getProducts().get(position*2+1).getProductId())
                  .put("city_name2", destHomeEntity.getNameZh());
              GrowingTracker.track("click_destination_recommendation");
            } catch(JSONException e){
              e.printStackTrace();
            }

          }
        });
      }

      // The row itself is not clickable; clicks are handled by the two cell views.
      view.setClickable(false);
      return view;
    }

  }

  /**
   * Connects the list's scroll callback to paging.
   */
  class ScrollRefreshListener implements AutoReFreshListView.OnScrollCallback {

    /**
     * Only the idle state triggers a load request, and each idle event may advance the page within
     * runAsyncTask's cap.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

      // 当不滚动时
      if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

        onScrollStateIdle();
      }
    }

    /**
     * Scroll progress is ignored.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCountt) {


    }
  }

  /**
   * Navigation grid adapter with one cell per entry in destHomeEntity.getNavs(); that list must be
   * non-null when counted.
   */
  class GridNavsAdapter extends BaseAdapter {

    /**
     * A single holder field reassigned on each getView, pointing at the cell being bound.
     */
    navsHolder holder=null;

    @Override
    public int getCount() {
      return destHomeEntity.getNavs().size();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * Recycled cells get a new click listener on each bind, so clicks follow the current position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
          holder=new navsHolder();
          convertView = View.inflate(mContext, R.layout.navs_item, null);

          holder.tv = (TextView) convertView.findViewById(R.id.navs_gr_tv);
          holder.iv = (RoundImageView) convertView.findViewById(R.id.navs_gr_iv);
          holder.iv.setRectAdius(200);

          convertView.setTag(holder);

        }else{
          holder=(navsHolder) convertView.getTag();
        }
      holder.tv.setText(destHomeEntity.getNavs().get(position).getTitle());

      Glide.with(mContext).load(destHomeEntity.getNavs().get(position).getImg()).placeholder(R.drawable.iv_default_background).crossFade(100).into(holder.iv);
      convertView.setOnClickListener(new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
          VdsAgent.onClick(this, v);
          // Entries without a URL ignore clicks; otherwise flag 0 uses startAdpIntent and other
          // values open the product list screen.
          if(!StringUtils.isEmpty(destHomeEntity.getNavs().get(position).getUrl())){
            Banner banner=destHomeEntity.getNavs().get(position);
            if(banner.getOriginProductListPage()==0){//不是产品列表页
              AppUtils.startAdpIntent(mContext, banner);
            }else{
              Intent productIntent = new Intent(mContext, ProductListActivityV3.class);
              productIntent.putExtra("url", banner.getUrl());
              mContext.startActivity(productIntent);
            }
          }
        }
      });

      return convertView;
    }

    /**
     * Views of one navigation cell, looked up once per inflated cell.
     */
    class navsHolder{

      RoundImageView iv;
      TextView tv;
    }

  }

}
