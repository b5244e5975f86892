/*
 * Builds one category page of a discover screen as a pull-to-refresh list: banner, topic, activity
 * and tag rows come first, then news items fetched page by page. initData stores the zone and
 * category, inflates the layout and starts BannerLoadTask. When that succeeds it resets paging and
 * starts NewsLoadTask with "init". That task either rebuilds every row through updateList or, for
 * "load", posts a runnable to the main handler. The tasks, the scroll listener and the listeners
 * handed this view all share pageNumber, endReached, loading, loadedNewsIds and the last fetched
 * banners and news.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.adapter.CompositeAdapter;
import com.ixnorix.android.activities.view.callback.ViewLifecycle;
import com.ixnorix.android.activities.view.pager.DepthPageTransformer;
import com.ixnorix.android.activities.view.pager.DurationScroller;
import com.ixnorix.android.activities.view.recyclerviewcard.library.CardScrollController;
import com.ixnorix.android.activities.view.recyclerviewcard.library.SpeedRecyclerView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.DiscoverBannersEntity.ActivityBanner;
import com.ixnorix.android.phone.provider.entity.DiscoverBannersEntity.DiscoversBannersEntity;
import com.ixnorix.android.phone.provider.entity.DiscoverBannersEntity.MainBanner;
import com.ixnorix.android.phone.provider.entity.DiscoverBannersEntity.Tags;
import com.ixnorix.android.phone.provider.entity.DiscoverBannersEntity.TopicBanner;
import com.ixnorix.android.phone.provider.entity.DiscoverCataLog.Categories;
import com.ixnorix.android.phone.provider.entity.DiscoverCataLog.Zones;
import com.ixnorix.android.phone.provider.entity.DiscoverNewsEntity.DiscoverNewsEntity;
import com.ixnorix.android.phone.provider.entity.DiscoverNewsEntity.News;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.phone.provider.entity.PromotionIconEntity;
import com.ixnorix.android.phone.provider.result.IndexPromotionIconResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.RoundedBitmapTransformation;
import com.tp.common.ScreenUtils;
import datetime.StringHelper.StringUtils;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverCateView extends LinearLayout implements ViewLifecycle {

    /**
     * Header rows in display order. They are rebuilt only for "init" and "update" loads; any other
     * load type hands the previous list to the new adapter unchanged.
     */
    private  List<View> viewList ;
    CompositeAdapter adapter;
    /**
     * Image URLs of the current main banner, refilled on each header rebuild. Its size sets the
     * main banner pager's starting item.
     */
    List<String> bannerImageUrls = new ArrayList<>();
    private SuspensionWindowImageView suspensionImage;
    private int lastPosition;
    private CardScrollController speedDecoration = null;
    private int currentPosition = -1;
    private int bannerWidth;
    private int bannerHeight;
    /**
     * Window width captured in initData. addTagViews uses it as the right edge when deciding to
     * wrap a tag onto a new row.
     */
    private int screenWidth;
    private IndexPromotionIconResult promotionIcon;
    AutoReFreshListView listView;
    private SpeedRecyclerView recyclerView;
    private TopicBanner topicBanner;
    private MainBanner mainBanner;
    private ActivityBanner activityBanner;
    private DiscoversBannersEntity bannersEntity;
    List<Tags> tags;
    /**
     * Index into tags of the highlighted tag. The default 0 is the first tag, which after
     * updateList is "全部".
     */
    int selectedTag;
    /**
     * Assigned only by the Context-only constructor. initViews inflates with it and both tasks
     * pass it to ApiDataProvider.
     */
    Context context;
    RelativeLayout informationLayout;
    private ImageView bannerImage;

    private DiscoverNewsEntity newsEntity;
    List<News> newsList;
    Banner newsBanner;

    private Categories category;
    private Zones zone;
    private ListFooterView listFooter;
    private NoDataView noDataView;
    private DarkPageLoadingView loadingView;
    /**
     * True from a NewsLoadTask's onPreExecute until its onNewsLoaded. Any news task started in
     * between cancels itself, and loadMoreIfNeeded does nothing.
     */
    private boolean loading;
    /**
     * Set once a page returns fewer than pageSize items. It blocks further "load" requests until a
     * banner load or an init/update clears it.
     */
    boolean endReached;
    /**
     * Zero-based page index sent with each news request. Init, update and a successful banner load
     * reset it to 0; loadMoreIfNeeded increments it before each "load".
     */
    int pageNumber;
    /**
     * Comma-terminated banner ids sent with every news request. For example, two recorded banners
     * give "12,34,".
     */
    String loadedNewsIds = "";
    private int loadedCount;
    int sortType = 0;
    private int pageSize = 10;
    /**
     * "init", "update" or "load", taken from the news task's first parameter. It decides whether
     * the header rows are rebuilt.
     */
    private String loadType;
    private Runnable pendingTask;

    /**
     * Field initializers run after super(...) in every constructor, so getResources() already
     * works here.
     */
    private String loadMoreText = getResources().getString(R.string.p2refresh_head_load_more);
    private String finishText = getResources().getString(R.string.p2refresh_finish_end_refresh);

    /**
     * The only constructor that stores context, which initViews and the tasks depend on.
     */
    DiscoverCateView(Context context) {
        super(context);
        this.context = context;

    }

    public DiscoverCateView(Context context, AttributeSet attrs){
        super(context, attrs);

    }
    public DiscoverCateView(Context context, AttributeSet attrs, int styleAttrs){
        super(context, attrs, styleAttrs);

    }

    /**
     * Call once after construction. Zone and category are read by both background tasks, and
     * screenWidth must be set before addTagViews runs.
     */
    public void initData(Zones zone, Categories category){
        this.zone = zone;
        this.category = category;
        screenWidth = ScreenUtils.getWindowWidth();
        initViews();
        // A String[] is passed because doInBackground casts its varargs array to String[]; an
        // Object[] would fail that cast.
        new BannerLoadTask().execute(new String[0]);

    }
    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.discover_cate_layout, this);
        listView = (AutoReFreshListView)findViewById(R.id.listView);

        suspensionImage = (SuspensionWindowImageView)findViewById(R.id.sus_iamge);
        // Runs after suspensionImage is found, since a cached promotion icon is loaded straight
        // into it.
        loadPromotionIcon();
        initFooter(context);
        // The footer is added only if the list has none, so footers don't stack if the views are
        // set up again.
        if(listView.getFooterViewsCount()==0) {
            listFooter.setLoadText(getResources().getString(R.string.p2refresh_head_load_more));
            listView.addFooterView(listFooter);
        }
        listView.setDivider(null);
        listView.setFadingEdgeLength(0);
        // Built-in load-more is off. Paging happens in ScrollListener, which calls
        // loadMoreIfNeeded each time scrolling stops.
        listView.setCanLoadMore(false);
        listView.setCanRefresh(true);
        listView.setAutoLoadMore(false);
        listView.addMyHeadView("arfl_head");
        listView.setOnRefreshListener(new DiscoverRefreshListener(this));
        listView.setmMyScrollListener(new ScrollListener());
        noDataView=(NoDataView)findViewById(R.id.nodata_view);
        noDataView.setVisibility(GONE);
        loadingView = (DarkPageLoadingView)findViewById(R.id.pageload_view);
        loadingView.setVisibility(GONE);
    }
    private void initFooter(Context context) {
        if(listFooter == null) {
            listFooter = new ListFooterView(context);
        }

    }
    /**
     * Fetches the banners for the current zone and category off the main thread, then chains the
     * first news page.
     */
    protected class BannerLoadTask extends IxnorixAsyncTask {

        protected void onPreExecute() {
            // Clearing endReached here lets a fresh banner load page through news again after an
            // earlier end was reached.
            endReached = false;
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            return loadBanners((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onBannersLoaded((Boolean) result);
        }

        /**
         * Runs on the background thread and writes topicBanner, mainBanner, activityBanner and
         * tags, which updateList later reads on the main thread. The result is the API's success
         * flag.
         */
        protected Boolean loadBanners(String... params) {
            ApiDataProvider datapvder = new ApiDataProvider();
            bannersEntity = datapvder.getDiscoverBanners(context,zone.getZoneId(),category.getCategoryId()).getDiscoversBannersEntity();
            com.ixnorix.android.phone.provider.entity.DiscoverBannersEntity.Result result = bannersEntity.getResult();
            topicBanner = result.getTopicBanner();
            mainBanner = result.getMainBanner();
            activityBanner = result.getActivityBanner();
            tags = result.getTags();
            return bannersEntity.getSuccess();
        }

        protected void onBannersLoaded(Boolean success) {

            // A null or false result leaves the page as it was and starts no news load.
            if (success != null && success) {
                pageNumber = 0;
                loadedNewsIds = "";
                // News is requested only after the banners are stored, so updateList builds its
                // header rows from this response.
                new NewsLoadTask().execute(new String[]{"init"});
                super.onPostExecute(success);
            }
        }
    }

    protected class NewsLoadTask extends IxnorixAsyncTask {
        final DiscoverCateView cateView = DiscoverCateView.this;
        @Override
        protected Object doInBackground(Object... params) {
            return loadNews((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onNewsLoaded((Boolean) result);
        }


        /**
         * Only one news request may run at a time. A second task cancels itself instead of
         * changing the paging state.
         */
        protected void onPreExecute() {
           if(loading){
               cancel(true);
           }else {
               loading = true;
               // The current banner id is appended before the request so that loadNews sends it in
               // loadedNewsIds.
               recordNewsIds();
               super.onPreExecute();
           }



        }
        /**
         * params[0] becomes loadType. The request sends the current pageNumber, pageSize (10),
         * loadedNewsIds, category, zone and sortType.
         */
        protected Boolean loadNews(String... params) {
            ApiDataProvider datapvder = new ApiDataProvider();
            loadType = params[0];
            if(loadType.equals("load")){
                loadingView.setVisibility(GONE);
            }
            newsEntity = datapvder.getDiscoverNews(context,pageNumber,pageSize,loadedNewsIds,category.getCategoryId(),zone.getZoneId(),sortType).getDiscoverNewsEntity();
            com.ixnorix.android.phone.provider.entity.DiscoverNewsEntity.Result r = newsEntity.getResult();
            newsList= r.getNews();
            newsBanner = r.getBanner();
            return newsEntity.getSuccess();
        }

        protected void onNewsLoaded(Boolean success) {
            loading = false;
            if (success != null && success) {
                listView.onRefreshComplete();
                loadingView.setVisibility(GONE);
                loading = false;
                // An empty first page (null news at page 0) swaps the list for the no-data view. A
                // null list on a later page keeps the list and only marks the end.
                if(newsList == null && pageNumber ==0){
                    noDataView.setVisibility(VISIBLE);
                    listView.setVisibility(GONE);
                } else{
                    noDataView.setVisibility(GONE);
                    listView.setVisibility(VISIBLE);

                    // A full page may mean more exists. With pageSize 10, a page of 10 items keeps
                    // paging, while 7 items or null sets endReached and shows the finished footer
                    // text.
                    if(newsList!=null && newsList.size() >=pageSize){
                        endReached = false;
                    }else {
                        endReached = true;
                    }
                    if(endReached){
                        listFooter.setLoadText(getResources().getString(R.string.p2refresh_finish_end_refresh));
                    }else{
                        listFooter.setLoadText(getResources().getString(R.string.p2refresh_head_load_more));
                    }


                    // Appended pages go through DiscoverLoadMoreRunnable on the main handler;
                    // "init" and "update" rebuild the whole adapter.
                    if(loadType.equals("load")){

                        AppGlobals.getMainHandler().post(new DiscoverLoadMoreRunnable(this));
                    }else{
                        updateList();
                    }


                    super.onPostExecute(success);
                }
            }
        }
    }
    /**
     * Reads the cached promotion JSON from preferences and parses its "result" object into a
     * PromotionIconEntity with Gson. If that has a discovery banner, its image goes into the
     * floating suspensionImage, which then opens it on click. An empty preference does nothing,
     * and a JSON error is printed before returning.
     */
    private void loadPromotionIcon(){
        String promotion_icon = AppPrefs.getString("promotion_icon", "");
        if(!StringUtils.isEmpty(promotion_icon)){
            promotionIcon = new IndexPromotionIconResult();
            JSONObject object = null;
            try {
                object = new JSONObject(promotion_icon);
                JSONObject resultObj = object.getJSONObject("result");
                PromotionIconEntity promotionIconEntity = new Gson().fromJson(resultObj.toString(),PromotionIconEntity.class);
                promotionIcon.setPromotionIconEntity(promotionIconEntity);

            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            if(promotionIcon.getPromotionIconEntity().getPromotion_discovery()!=null) {
                Banner pbb = promotionIcon.getPromotionIconEntity().getPromotion_discovery();
                RoundedBitmapTransformation.loadGifOrJpg(context, suspensionImage, pbb.getImg(), 0);
                suspensionImage.setOnClickListener(new DiscoverCateBannerClickListener(this, pbb));
            }
        }
    }
    @Override
    public void initForLoad() {

    }

    @Override
    public void resume() {
        loadPromotionIcon();
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {


        if (listView.getHeaderViewsCount() > 0) {
            listView.removeHeaderView(listView.getChildAt(0));
        }
    }

    /**
     * For "init" and "update", rows are added in this order: main banner, topic, activity,
     * information with tags, a 20px white spacer and a 1px gray line; missing banners are skipped.
     * Every call then makes a new CompositeAdapter from the rows and the latest news and banner.
     */
    private void updateList() {
        if (loadType.equals("init") || loadType.equals("update")) {
            viewList = new ArrayList<>();
            View divider ;
            if (mainBanner != null) {
                // The "推荐" category gets the overlapping ViewPager from createMainBannerView;
                // every other category gets a DiscoverPagerView.
                if(category.getCategoryName().equals("推荐")) {
                    View bannerView = createMainBannerView(mainBanner);
                    viewList.add(bannerView);
                }else{
                    View bannerView = createBannerPager(mainBanner);
                    viewList.add(bannerView);
                }
            }
            if (topicBanner != null) {
                DiscoverTopicView topicView = new DiscoverTopicView(context, topicBanner);
                viewList.add(topicView);
            }
            if (activityBanner != null) {
                DiscoverActivityView activityView = new DiscoverActivityView(context, activityBanner);
                viewList.add(activityView);
            }
            DiscoverInformationView informationView = new DiscoverInformationView(context, tags, category.getCategoryName());
            if (tags != null) {
                informationLayout = (RelativeLayout) informationView.findViewById(R.id.information_rl);
                Tags tag = new Tags();
                tag.setTagName("全部");
                // "全部" is inserted at index 0 of the shared tags list only if it isn't already
                // first, so rebuilding from the same list adds it just once.
                if (!tags.get(0).getTagName().equals("全部")) {
                    tags.add(0, tag);
                }
                addTagViews(tags, informationLayout);
            }
            viewList.add(informationView);
            divider = new View(context);
            divider.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, 20));
            divider.setBackgroundColor(getResources().getColor(R.color.white));
            viewList.add(divider);

            divider = new View(context);
            int color = getResources().getColor(R.color.gray_background_color);
            divider.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, 1));
            divider.setBackgroundColor(color);
            viewList.add(divider);
        }

        adapter = new CompositeAdapter(context, viewList, newsList, newsBanner);
        listView.setAdapter(adapter);


        listView.setVisibility(VISIBLE);
    }
    /**
     * Appends the last news banner's id and a comma to loadedNewsIds; for example, "" becomes
     * "57,". A null banner leaves it unchanged.
     */
    private void recordNewsIds() {
        if (newsBanner != null) {
            loadedNewsIds.replace(newsBanner.getId()+",", "");
            loadedNewsIds +=newsBanner.getId()+",";
        }
    }

    /**
     * Builds the main banner carousel. For a 1080x1920 screen, bannerWidth = 1080*3/5 = 648, so
     * the pager is 848 wide, and bannerHeight = 1920/3 - 40 = 600.
     */
    private View createMainBannerView(MainBanner banner){
        bannerImageUrls = new ArrayList<>();
        for (int i = 0; i < banner.getBanners().size(); i++) {
            Banner b = banner.getBanners().get(i);
            bannerImageUrls.add(b.getImg());
        }
        View bannerView = View.inflate(context,R.layout.discover_viewpager,null);
        final ViewPager viewPager = (ViewPager)bannerView.findViewById(R.id.viewPager);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        int widthpixel = getResources().getDisplayMetrics().widthPixels;
        bannerWidth = (int) (widthpixel * 3f/5f);
        int heightPixel = getResources().getDisplayMetrics().heightPixels;
        bannerHeight = heightPixel / 3 -40;
        if(params == null) {
            params = new ViewGroup.LayoutParams(bannerWidth + 200, bannerHeight);
        } else {
            params.width = bannerWidth + 200;
            params.height = bannerHeight;
        }

        viewPager.setOffscreenPageLimit(3);
        viewPager.setLayoutParams(params);
        // A negative margin of 60dp makes neighbouring pages overlap the current one, and an
        // offscreen limit of 3 keeps them drawn.
        viewPager.setPageMargin(ScreenUtils.dip2px(-60));
        // swap in a scroller with a fixed page-switch duration
        try {
            // This reflects into ViewPager's private mScroller field. If it fails, the exception
            // is swallowed and the pager keeps its default scroller and timing.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(viewPager.getContext(), new AccelerateInterpolator());
            mScroller.set(viewPager,scroller);
            scroller.setmDuration(200);
        } catch (Exception e) {

        }

        viewPager.setPageTransformer(true,new DepthPageTransformer());
        DiscoverBannerPagerAdapter adapter = new DiscoverBannerPagerAdapter(this,banner);


        viewPager.setAdapter(adapter);
        // Starts at item size*30, for example item 120 for 4 banners; an empty banner list starts
        // at item 0.
        viewPager.setCurrentItem(bannerImageUrls.size()*30,true);


        return bannerView;
    }

    /**
     * Refreshes bannerImageUrls like createMainBannerView, then wraps the banners in a
     * DiscoverPagerView card carousel.
     */
    private View createBannerPager(MainBanner banner){
        bannerImageUrls = new ArrayList<>();
        for (int i = 0; i < banner.getBanners().size(); i++) {
            Banner b = banner.getBanners().get(i);
            bannerImageUrls.add(b.getImg());
        }
        View bannerPage = new DiscoverPagerView(context,banner.getBanners());

        return bannerPage;
    }
    /**
     * Places each tag as a TextView inside the RelativeLayout using left and top margins, starting
     * at x=30, y=5. The wrap test estimates 40px per character AppUtils.isChinese accepts and 26px
     * per other character. For example, with screenWidth 1080 and x at 1000, a two-character tag
     * gives 1000+80+80 = 1160 > 1080, so it wraps to x=30 and y+110.
     */
    final void addTagViews(List<Tags> tags, RelativeLayout layout) {
        layout.removeAllViews();
        int height = 5;
        int width = 30;
        for (int i = 0; i < tags.size(); i++){
            if(StringUtils.isEmpty(tags.get(i).getTagName())){
                // Empty names are skipped but i still advances, so each view's tag index stays
                // equal to its position in tags.
                continue;
            }
            int num = 0;
            for(int n = 0; n<tags.get(i).getTagName().length();n++){
                if(AppUtils.isChinese(tags.get(i).getTagName().substring(n))){
                    num +=40;
                }else {
                    num +=26;
                }

            }

            if (width + num + 60 + 20 > screenWidth){// wrap line

                height += 110;
                width = 30;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


            TextView tagContent = new TextView(context);
            tagContent.setText(tags.get(i).getTagName());

            params.setMargins(width, height, 2, 2);
            tagContent.setBackgroundResource(R.drawable.information_tags_selector);
            tagContent.setLayoutParams(params);
            tagContent.setPadding(30, 10, 30, 10);
            if(i == selectedTag) {
                tagContent.setSelected(true);
                tagContent.setTextColor(getResources().getColor(R.color.itrip_blue_color));
            }
            // The list index is stored on the view so DiscoverTagClickListener can tell which tag
            // was tapped.
            tagContent.setTag(i);
            tagContent.setOnClickListener(new DiscoverTagClickListener(this,tagContent,tags));

            layout.addView(tagContent);

            // The next x position uses a second estimate based on the view's real text size: 40 +
            // text width + 40. For example, at textSize 30, a two-character Chinese tag moves x
            // forward by 140.
            float length = 40;
            float txtLength = 0;
            for(int n = 0; n < tags.get(i).getTagName().length();n++){
                if(AppUtils.isChinese(tags.get(i).getTagName().substring(n))){
                    txtLength += tagContent.getTextSize() ;
                }else{
                    txtLength += tagContent.getTextSize()*0.65f;
                }

            }

            length += (txtLength + 40);
            width += length;
        }
    }
    /**
     * "init" and "update" restart from page 0 and allow paging again; "load" keeps the pageNumber
     * already advanced by the caller.
     */
    public void runAsyncTask(String loadType) {

        if ("init".equals(loadType) || "update".equals(loadType)) {
            pageNumber = 0;
            endReached = false;
        }
        new NewsLoadTask().execute(new String[]{loadType});
    }
    private void loadMoreIfNeeded() {
        if (!loading) {
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            // Compares against the first visible row at the previous idle. Scrolling down shifts
            // the floating icon's content by -80px, scrolling up shifts it back, and the scrollX
            // checks keep it from moving further in either direction.
            if (previousFirstVisible < first) {
                if (suspensionImage.getScrollX() >= 0) {
                    suspensionImage.scrollBy(-80, 0);
                }
            } else {
                if (suspensionImage.getScrollX() < 0) {
                    suspensionImage.scrollBy(80, 0);
                }
            }
            previousFirstVisible = first;
            adapter.pageImageLoad(first, last);

            // The list's visible positions count header and footer rows, so last reaches
            // adapter.getCount() only near the bottom of the list. That requests the next page.
            if (!endReached && last >= adapter.getCount()) {
                pageNumber++;
                runAsyncTask("load");
            }
        }
    }
    /**
     * The first visible position recorded at the last scroll idle, used to tell scroll direction.
     */
    private int previousFirstVisible = 0;

    /**
     * Acts only when scrolling comes to rest, so paging and icon moves happen once per fling
     * rather than on every frame.
     */
    class ScrollListener implements AutoReFreshListView.OnScrollCallback{

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                loadMoreIfNeeded();
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }
}
