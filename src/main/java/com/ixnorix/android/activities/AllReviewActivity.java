/*
 * Shows a product's user reviews as a paged list that refreshes on pull and loads more on scroll,
 * and opens a full-screen picture popup when a review image is tapped. createActivityImpl reads
 * the optional productId extra, then initUI sets up the list's refresh and load-more listeners,
 * each of which starts the initData task. That task fetches one page of reviews in the background.
 * On the UI thread, page 0 rebuilds the adapter and picture popup, while later pages append to
 * both. The fields page, userReviewResult, userReviewAdapter and productPicPop are shared by the
 * listeners, the task and the adapter's click handlers, so the popup and adapter only exist once a
 * first page has loaded.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.AutoReFreshListView;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.ListFooterView;
import com.ixnorix.android.activities.view.RoundImageView;
import com.ixnorix.android.activities.view.popwindow.ReviewPicPopWindow;
import com.ixnorix.android.activities.view.popwindow.SearchServerPopup;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.ReviewView;
import com.ixnorix.android.phone.provider.result.UserReviewResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.RoundedBitmapTransformation;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;
import com.tp.common.ScreenUtils;

import datetime.StringHelper.StringUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 全部点评的页面
 *
 */
public class AllReviewActivity extends BaseFragmentActivity {

    private HeaderView headerView;
    /**
     * Page size sent to the API; also compared with the size of each returned page to decide
     * whether the footer still offers more.
     */
    private final int limit = 10;
    /**
     * Zero-based page index: refresh resets it to 0, load-more increments it before fetching, and
     * a failed load-more decrements it again.
     */
    int page = 0;
    /**
     * Latest fetch result, written by doInBackground on the worker thread and read by
     * onPostExecute on the UI thread.
     */
    private UserReviewResult userReviewResult;
    private AutoReFreshListView listView;
    private SearchServerPopup seacherServerPop;
    /**
     * Picture popup shared by every row; it is rebuilt each time page 0 loads and extended as
     * later pages arrive.
     */
    ReviewPicPopWindow productPicPop;
    private View rootView;
    private ListFooterView listFooterView;
    private View popView;
    Context mContext;
    /**
     * Decor view of the window, used as the anchor when the picture popup is shown at 0,0.
     */
    View popShowDown;
    UserReviewAdapter userReviewAdapter;
    private int i = 7;
    private View goToIxnorixView;
    /**
     * Stays empty when the launching intent carries no productId extra, and is sent as-is to the
     * review API.
     */
    private String productId = "";
    private boolean isFinish;

    /**
     * 按下时的坐标，用于判断在图片弹窗上是否为点击
     */
    float starX, starY;
    @Override
    protected void createActivityImpl() {
        // mContext must be set before initUI, which inflates views and builds tasks with it.
        mContext=this;
        setContentView(R.layout.activity_all_review);
        popShowDown = getWindow().getDecorView();
        if (getIntent().hasExtra("productId")) {
            productId = getIntent().getStringExtra("productId");
        }
        initUI();
        setListener();
    }
    /**
     * 初始化UI
     */
    @SuppressLint("InflateParams")
    private void initUI() {
        // Content view for the picture popup, inflated once and passed to each new
        // ReviewPicPopWindow built for page 0.
        popView = View.inflate(mContext, R.layout.product_pic_pop_layout, null);
        /**
         * 头部
         */
        headerView=(HeaderView) findViewById(R.id.header_view);
        listView=(AutoReFreshListView) findViewById(R.id.list);
        listView.setDivider(null);
        listView.setFadingEdgeLength(0);
        // Both refresh and load-more are enabled, so the list can trigger initData from either
        // end.
        listView.setCanLoadMore(true);
        listView.setCanRefresh(true);
        listView.setAutoLoadMore(true);
        listView.addMyHeadView("arfl_head");
        listView.addMyFooterView("arfl_foot");
        listView.setOnRefreshListener( new AutoReFreshListView.RefreshListener(){
            @Override
            public void onRefresh() {
                // Resetting to 0 makes onPostExecute take the rebuild path, replacing the adapter
                // and popup rather than appending.
                page = 0;
                new initData().execute();
            }
        });

        /**
         *
         * 加载更多
         *
         */
        listView.setOnLoadListener(new AutoReFreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the task runs because doInBackground reads page when it
                // executes; onPostExecute rolls it back if the load fails.
                page++;
                new initData().execute();
            }

        });
        headerView.initReview();
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        // First load with page still 0, so success creates the adapter and popup.
        new initData().execute();
    }

    private void initLoadingView(Context context) {
        if (listFooterView == null) {
            listFooterView = new ListFooterView(context);
        }
    }

    private void setListener() {

    }

    @Override
    protected void destroyActivityImpl() {


    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * On API 21 and above, sets PopupWindow's private mLayoutInScreen field through reflection so
     * the popup can lay out across the whole screen, status bar included; if the field is missing
     * or inaccessible, the stack trace is printed and the window keeps its default behaviour.
     * Older versions are left unchanged.
     */
    public void fitPopupWindowOverStatusBar(boolean needFullScreen,PopupWindow window) {
        if (Build.VERSION.SDK_INT >= 21) {

            try {
                Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(window, needFullScreen);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Binds review data to rows; it keeps the list it was given and appends to it in place, and
     * returns null and 0 for items and ids.
     */
    class UserReviewAdapter extends BaseAdapter {

        private ReviewHolder holder;
        private List<ReviewView.ViewData> viewDataList;

        public UserReviewAdapter(List<ReviewView.ViewData> viewDataList) {
            this.viewDataList=viewDataList;
        }

        @Override
        public int getCount() {
            // A null list is treated as an empty adapter.
            return viewDataList!=null?viewDataList.size():0;
        }

        public void  addData(List<ReviewView.ViewData> newDatas){
            // Appends to the constructor's list without notifying; the caller posts
            // notifyDataSetChanged afterwards.
            viewDataList.addAll(newDatas);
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            // View-holder pattern: child views are looked up once per inflated row and cached in
            // the tag for recycled rows.
            if (convertView == null) {
                holder = new ReviewHolder();
                convertView = View.inflate(mContext, R.layout.review_view_laoyout, null);
                holder.review_title = (TextView) convertView.findViewById(R.id.review_title);
                holder.review_name_tv = (TextView) convertView.findViewById(R.id.review_name_tv);
                holder.review_likes_tv = (TextView) convertView.findViewById(R.id.review_likes_tv);
                holder.grade_value = (TextView) convertView.findViewById(R.id.grade_value);
                holder.check_time = (TextView) convertView.findViewById(R.id.check_time);
                holder.review_title_tv = (TextView) convertView.findViewById(R.id.review_title_tv);
                holder.review_header_iv = (RoundImageView) convertView.findViewById(R.id.review_header_iv);
                holder.review_img_1 = (ImageView) convertView.findViewById(R.id.review_img_1);
                holder.review_img_2 = (ImageView) convertView.findViewById(R.id.review_img_2);
                holder.review_title = (TextView) convertView.findViewById(R.id.review_title);
                holder.review_img_3 = (ImageView) convertView.findViewById(R.id.review_img_3);
                holder.go_to_all_review_rl = convertView.findViewById(R.id.go_to_all_review_rl);
                holder.go_to_all_review_rl.setVisibility(View.VISIBLE);
                holder.review_threeiv_ll = convertView.findViewById(R.id.review_threeiv_ll);
                holder.symbol_and_price = (TextView) convertView.findViewById(R.id.symbol_and_price);
                holder.review_title_ll = convertView.findViewById(R.id.review_title_ll);
                holder.review_title1_tv=(TextView) convertView.findViewById(R.id.review_title1_tv);
                holder.image_3_rl = convertView.findViewById(R.id.image_3_rl);
                holder.reward_ll = convertView.findViewById(R.id.reward_ll);
                holder.bottom_view=convertView.findViewById(R.id.bottom_view);
                holder.top_view=convertView.findViewById(R.id.top_view);
                convertView.setTag(holder);
            } else {
                holder = (ReviewHolder) convertView.getTag();
            }

            // The final copies of data and position are captured by this row's click listeners.
            final ReviewView.ViewData data = viewDataList.get(position);

            // Top and bottom separators are hidden on every row of this list.
            holder.bottom_view.setVisibility(View.GONE);
            holder.top_view.setVisibility(View.GONE);

            if (!StringUtils.isEmpty(data.getTouristName())) {
                holder.review_name_tv.setText(data.getTouristName());
            }
            if (data.getLikes() == 0) {
                holder.review_likes_tv.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(data.getGrade())) {
                holder.grade_value.setText(data.getGrade());
            }

            if (!StringUtils.isEmpty(data.getCheckInTime())) {
                holder.check_time.setText("游玩于" + data.getCheckInTime());
            }
            if (!StringUtils.isEmpty(data.getContent())) {

                holder.review_title_tv.setText(data.getContent());
            }
            // Avatar corner radius is set on each bind before loading the image with the rounding
            // transformation.
            holder.review_header_iv.setRectAdius(50);
            RoundedBitmapTransformation.loadGifOrJpg(mContext,holder.review_header_iv, data.getUserAvatar(), 0);
            // All image slots are hidden first so a recycled row does not keep a previous review's
            // pictures; each slot is shown again only if its URL is non-empty.
            holder.review_img_1.setVisibility(View.GONE);
            holder.review_img_2.setVisibility(View.GONE);
            holder.review_img_3.setVisibility(View.GONE);
            holder.image_3_rl.setVisibility(View.GONE);
            if (data.getImages() != null && data.getImages().size() > 0) {
                if (!StringUtils.isEmpty(data.getImages().get(0))) {
                    holder.review_img_1.setVisibility(View.VISIBLE);
                    RoundedBitmapTransformation.loadGifOrJpg(mContext,holder.review_img_1, data.getImages().get(0), 0);

                    // Tapping the first image opens the popup at this row's adapter position,
                    // starting at image 0, with the total image count. The isShowing check
                    // prevents showing it twice.
                    holder.review_img_1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View arg0) {
                            VdsAgent.onClick(this, arg0);
                            if (!productPicPop.isShowing()) {
                                productPicPop.setAdapterPostion(position);
                                productPicPop.setData(0, data.getImages().size());
                                // The popup is shown at 0,0 on the decor view; the VdsAgent call
                                // reports the same showAtLocation to the analytics SDK.
                                productPicPop.showAtLocation(popShowDown, Gravity.NO_GRAVITY, 0, 0);
                                VdsAgent.showAtLocation(productPicPop,popShowDown, Gravity.NO_GRAVITY, 0, 0);
                            }

                        }
                    });
                }
                if(data.getImages().size()>1){
                    if (!StringUtils.isEmpty(data.getImages().get(1))) {
                        holder.review_img_2.setVisibility(View.VISIBLE);

                        RoundedBitmapTransformation.loadGifOrJpg(mContext,holder.review_img_2, data.getImages().get(1), 0);

                        // Same as the first image but starting the popup at index 1.
                        holder.review_img_2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View arg0) {
                                VdsAgent.onClick(this, arg0);
                                if (!productPicPop.isShowing()) {
                                    productPicPop.setAdapterPostion(position);
                                    productPicPop.setData(1, data.getImages().size());
                                    productPicPop.showAtLocation(popShowDown, Gravity.NO_GRAVITY, 0, 0);
                                    VdsAgent.showAtLocation(productPicPop,popShowDown, Gravity.NO_GRAVITY, 0, 0);
                                }

                            }
                        });
                    }

                }
                // The third slot also reveals its container; tapping it opens the review's web
                // address instead of the popup, after logging the tracking event.
                if(data.getImages().size()>2){
                    if (!StringUtils.isEmpty(data.getImages().get(2))) {
                        holder.image_3_rl.setVisibility(View.VISIBLE);
                        holder.review_img_3.setVisibility(View.VISIBLE);

                        RoundedBitmapTransformation.loadGifOrJpg(mContext,holder.review_img_3, data.getImages().get(2), 0);
                        holder.review_img_3.setOnClickListener(new View.OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View arg0) {
                                VdsAgent.onClick(this, arg0);
                                GrowingTracker.track("app_my_comment");
                                AppUtils.goToWebUrl(mContext,data.getOpenAddr());
                            }
                        });

                    }

                }

            }
            // The reward is shown only when its string is non-empty and parses to a positive
            // number. For example, "0" hides the row, while "12.5" shows the symbol followed by
            // 12.5.
            if (!StringUtils.isEmpty(data.getReward())&&Float.parseFloat(data.getReward())>0) {
                holder.reward_ll.setVisibility(View.VISIBLE);
                holder.symbol_and_price.setText(data.getSymbol() + data.getReward());
            } else {
                holder.reward_ll.setVisibility(View.GONE);
            }
            // The "all reviews" entry made visible during inflation is hidden again on every bind,
            // since this screen already lists them all.
            holder.go_to_all_review_rl.setVisibility(View.GONE);

            if (!StringUtils.isEmpty(data.getTitle())) {
                holder.review_title1_tv.setVisibility(View.VISIBLE);
                holder.review_title1_tv.setText(data.getTitle());
            } else {
                holder.review_title1_tv.setVisibility(View.GONE);
            }
            // A tap anywhere on the row logs the same tracking event and opens the review's web
            // address.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    GrowingTracker.track("app_my_comment");
                    AppUtils.goToWebUrl(mContext, data.getOpenAddr());
                }
            });

            return convertView;
        }
        public class ReviewHolder {
            private View top_view;
            private View bottom_view;
            private RoundImageView review_header_iv;
            private TextView symbol_and_price;
            private View reward_ll;
            private TextView review_likes_tv;
            private TextView check_time;
            private TextView review_name_tv;
            private View go_to_all_review_rl;
            private ImageView review_img_3;
            private String productId;
            private View image_3_rl;
            private ImageView review_img_2;
            private TextView review_title;
            private TextView review_title_tv;
            private TextView grade_value;
            private ImageView review_img_1;
            private View review_threeiv_ll;
            private TextView review_title1_tv;
            private View review_title_ll;
        }
    }


    /**
     * Fetches one page of reviews for productId, using the current page and limit, then updates
     * the list and popup on the UI thread.
     */
    protected class initData extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            ApiDataProvider apiDataProvider = new ApiDataProvider();
            // Page is read here, on the worker thread, so refresh and load-more must set it before
            // calling execute.
            userReviewResult = apiDataProvider.getReviewResult(mContext,
                    productId, limit, page);
            // The Boolean from getSuccess decides which branch onPostExecute takes.
            return userReviewResult.getSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                if (page == 0) {
                    productPicPop = new ReviewPicPopWindow(popView, mContext,
                                                             userReviewResult.getResult(), ScreenUtils.getWindowWidth(), ScreenUtils.getWindowHeight());
                    // Distinguishes a tap from a swipe on the popup. DOWN records the start point,
                    // and an UP within 50 px on both axes dismisses the popup and consumes the
                    // event. For example, down at (100,200) and up at (130,240) gives dx 30 and dy
                    // 40, so it dismisses; an up at (160,200) gives dx 60, so it returns false and
                    // the popup handles the gesture itself.
                    productPicPop.setTouchInterceptor(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View arg0, MotionEvent arg1) {
                            switch(arg1.getAction()){
                                case MotionEvent.ACTION_DOWN:
                                    // 记录按下的位置
                                    starX = arg1.getX();
                                    starY = arg1.getY();
                                    break;
                                case MotionEvent.ACTION_UP:

                                        if (!(Math.abs(arg1.getX() - starX) > 50 || Math.abs(arg1.getY() - starY) > 50)) {
                                                if (productPicPop.isShowing()) {
                                                        productPicPop.dismiss();

                                                }
                                            return true;
                                        }
                                    break;
                            }
                            return false;
                        }
                    });
                    // Lets the popup cover the status bar, then makes it focusable, dismissible by
                    // outside touches and unclipped, so it can extend past the screen edges.
                    fitPopupWindowOverStatusBar(true, productPicPop);
                    productPicPop.setOutsideTouchable(true);
                    productPicPop.setFocusable(true);
                    productPicPop.setClippingEnabled(false);

                    // A fresh adapter over the new first page replaces any earlier data, which is
                    // how pull-to-refresh discards old pages.
                    userReviewAdapter = new UserReviewAdapter(userReviewResult.getResult());
                    listView.setAdapter(userReviewAdapter);
                    listView.onRefreshComplete();
                } else {


                    // Later pages are appended to the adapter's list, and the change notification
                    // is posted to the list's message queue.
                    if(userReviewAdapter!=null) {
                        userReviewAdapter.addData(userReviewResult.getResult());
                        listView.post(new Runnable(){
                            @Override
                            public void run() {
                                userReviewAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    // The popup receives the same reviews in the same order, so the adapter
                    // positions passed on image taps stay aligned with its data.
                    productPicPop.addDataList(userReviewResult.getResult());
                    listView.onLoadMoreComplete();
                }
                if (userReviewResult.getResult() != null) {
                    // A short page means the server has no more reviews: with limit 10, a page of
                    // 7 clears the footer text, and a full page of 10 shows "加载更多".
                    if (userReviewResult.getResult().size() < limit) {
                        listView.setFooterText("");
                    } else {
                        listView.setFooterText("加载更多");
                    }
                }
                // Logs the first review's title on success, as a quick check of what the API
                // returned.
                if (userReviewResult.getResult() != null && !userReviewResult.getResult().isEmpty()) {
                    LogUtils.d("AllReviewActivity",
                                   "接口成功" + userReviewResult.getResult().get(0)
                                           .getTitle());
                }
            } else if (page == 0) {
                // A failed first page only stops the refresh indicator and leaves any existing
                // adapter in place.
                listView.onRefreshComplete();
            } else {
                // A failed load-more undoes the increment, so the next attempt requests the same
                // page again.
                page--;
                listView.onLoadMoreComplete();
            }
        }
    }
}
