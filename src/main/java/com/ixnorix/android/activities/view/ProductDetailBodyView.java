/*
 * Loads one product's detail data on a background task and shows it as a ListView whose header
 * rows are section views (banner, promotion, price, features, reviews, introductions, constants,
 * section tabs), followed by recommended products. A caller constructs the view and then calls
 * initViewAndData with a product id, because findViews looks up children that the constructor
 * inflated, and the listeners and load result use those references. Three guarded async task types
 * share the outer fields: loadingInProgress stops a detail load and a login check from
 * overlapping, and favoriteInProgress does the same for add, remove and validate favorite calls.
 * Each background step stores its provider result in a field that the UI-thread handler reads
 * afterwards. A successful load starts a cart-count fetch, binds the list rows, records analytics
 * and, for logged-in users, checks whether the product is a favorite.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.OrderProductWebActivity;
import com.ixnorix.android.activities.adapter.HeaderGuessLikeAdapter;
import com.ixnorix.android.activities.scroll.ListScrollTracker;
import com.ixnorix.android.activities.view.AboutProductDetailView.FeatureRecommendView;
import com.ixnorix.android.activities.view.AboutProductDetailView.PriceDetailsView;
import com.ixnorix.android.activities.view.AboutProductDetailView.ProductConstantsView;
import com.ixnorix.android.activities.view.AboutProductDetailView.ProductIntroducesView;
import com.ixnorix.android.activities.view.AboutProductDetailView.ProductListHeaderView;
import com.ixnorix.android.activities.view.AboutProductDetailView.ProductPromotionView;
import com.ixnorix.android.activities.view.AboutProductDetailView.ProductReviewView;
import com.ixnorix.android.activities.view.AboutProductDetailView.ProductSecendTitle;
import com.ixnorix.android.activities.view.headerView.ProductDetailHeaderView;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.database.MessageDao;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.Constants;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.FeatureRecommend;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.ImageVedioList;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.PlayIntroduce;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.ProductShare;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.PromotionView;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.Result;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.ReviewView;
import com.ixnorix.android.phone.provider.entity.ShareWapEntity;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.phone.provider.result.FaveriteValidateDataResult;
import com.ixnorix.android.phone.provider.result.ProductDetailBaseInfoDataResult;
import com.ixnorix.android.phone.provider.result.UserValidateLoginDataResult;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.AnalyticsEvents;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.FavoriteManager;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.ShareHelper;
import com.growingio.android.sdk.collection.GrowingIO;
import com.renrovel.analytics.AnalyticsFacade;
import com.renrovel.analytics.GrowingTracker;
import com.umeng.socialize.UMShareListener;

import datetime.StringHelper.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailBodyView extends FrameLayout {
    /**
     * Context from the constructor, used to build section views, show toasts, call data providers
     * and start the order activity.
     */
    Context context;
    /**
     * Reference to this view that is handed to ProductIntroducesView, so the introductions row can
     * call back into this view.
     */
    private ProductDetailBodyView selfView;

    private View notchContainer;

    private View refreshPageView;
    private View refreshButton;
    private View loadingView;
    private View contentView;

    private View lijiyuding;
    private LinearLayout linear_bottom;
    private View telephoneCallView;
    private View orderNowView;

    ListView listView;
    private HeaderGuessLikeAdapter adapter;
    ProductDetailHeaderView headerView;
    RelativeLayout goBack;
    private ProductDetailBaseInfoView baseInfoView;
    private BannerAdView scrollView;
    private ProductPromotionView promotionView;
    PriceDetailsView promotionTitle;
    ProductIntroducesView introduces;
    private ProductConstantsView constants;

    private TextView productIdText;
    private View product_id_ll;
    private TextView buynowText;
    private ImageView buynowImage;
    private TriangleDownView buynowTriangle;
    private View orderBookingDown;
    private TextView orderBookingText;

    /**
     * Both values are set to itemCount just after the row is added, so they are 1-based row
     * counts; with banner, promotion, price, feature, review and first title present,
     * introducesPosition is 7 and constantsPosition is 8.
     */
    int introducesPosition;
    int constantsPosition;

    private ListScrollTracker.OnScrollDistanceListener scrollListener;
    private ListScrollTracker scrollTrack = new ListScrollTracker();
    /**
     * Counts the section rows added in bindProductDetail; the recommend header row is not counted.
     */
    private int itemCount = 0;

    boolean isReady = false;

    ProductSecendTitle firstTitle;
    ProductSecendTitle secondTitle;
    ProductSecendTitle thirdTitle;

    /**
     * One shared handler for the three section tab views, so a tap on any of them reports its
     * position to the same ScrollItemClickListener.
     */
    private OnItemClickListener mitemclick = new ScrollItemClickListener(
            this);

    private UMShareListener shareListener = new ProductShareListener(this);

    LoadingDialog loadingDialog;

    private DataResult favoriteResult;
    private FaveriteValidateDataResult favoriteValidateResult;
    private UserValidateLoginDataResult userLoginResult;

    /**
     * Shared by ProductDetailLoadTask and LoginCheckTask; while either is running, a new task of
     * either kind cancels itself in onPreExecute.
     */
    private boolean loadingInProgress;
    private boolean favoriteInProgress;

    ProductDetailBaseInfoDataResult productDetailResult;
    Result productDetail;
    int productId = 0;
    private String loginType;
    private int cartCount;

    /**
     * Each action string is passed as the first FavoriteTask parameter and compared again in
     * doFavoriteAction and handleFavoriteResult to choose the API call and the message.
     */
    private String favoriteAddAction = "add";
    private String favoriteRemoveAction = "remove";
    private String favoriteValidateAction = "isFavirate";
    /**
     * goToOrder appends the product id straight after this base with no separator, so product 123
     * gives a path ending in "order/ps123".
     */
    private String orderUrlBase = ItripClient.getsItripWapHost() + "order/ps";

    /**
     * Callback used by ProductSecendTitle rows to report which section position was tapped.
     */
    public interface OnItemClickListener {
        public void ClickItem(int position);
    }

    /**
     * Each constructor stores the context and inflates the layout; child views are not looked up
     * until initViewAndData runs.
     */
    public ProductDetailBodyView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.createView();
    }

    public ProductDetailBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.createView();
    }

    public ProductDetailBodyView(Context context) {
        super(context);
        this.context = context;
        this.createView();
    }

    /**
     * Inflates product_detail_body with attachToRoot true, so the layout root becomes a child of
     * this FrameLayout. An inflation exception is printed and not rethrown, so later lookups in
     * findViews would find no children.
     */
    public void createView() {
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selfView = this;
        try {
            layoutInflater.inflate(R.layout.product_detail_body, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 快速加载产品详情数据，提供一般显示
     */
    public void initViewAndData(HeaderView header_view, int product_id) {
        // productId must be set before loadProductDetail and bindListeners, which both read it,
        // and findViews must run first because the listeners attach to the views it finds.
        productId = product_id;
        this.findViews();
        this.loadProductDetail();
        this.bindListeners();
    }

    /*
     * 快速加载产品详情数据，提供一般显示
     */
    public void initViewAndData(int productId) {
        // Runs the same sequence as the two-argument overload.
        this.productId = productId;
        this.findViews();
        this.loadProductDetail();
        this.bindListeners();
    }

    /**
     * Each listener receives this view so that it can call back into its methods, such as
     * showShareDialog, goToOrder or goTop.
     */
    private void bindListeners() {

        telephoneCallView.setOnClickListener(new ProductDetailKefuClickListener(this));

        orderBookingText.setOnClickListener(new BuyNowClickListener(this));

        orderNowView.setOnClickListener(new AddCartClickListener(this));

        headerView.setHeaderGoBackClickListener(new BackKeyClickListener(this));

        FavoriteResultCallback favoriteCallback = new FavoriteResultCallback(this);

        // The manager is built with the current productId, so it must be created after productId
        // is set; initLoadFavorite starts loading the favorite state as soon as the page is set
        // up.
        FavoriteManager mManager = new FavoriteManager(context, productId,
                favoriteCallback);
        mManager.initLoadFavorite();
        // The collect click listener gets this same manager instance, so clicks act on the state
        // that initLoadFavorite loaded.
        headerView.setHeaderCollectClickListener(new FavoriteClickListener(this,mManager));

        headerView.setHeaderCartClickListener(new CartPageClickListener(this));

        headerView.setHeaderShareBtnClickListener(new ShareClickListener(this));

    }

    /**
     * Copies the product share fields into a ShareWapEntity: the one title and image go to the
     * weibo, weixin and weixin-moments slots, the weibo description goes to weibo, the weixin
     * description goes to both weixin targets, and the mini-program fields are copied as they are.
     */
    public void showShareDialog(ProductShare shareEntity) {
        loadingDialog = new LoadingDialog(context);
        ShareWapEntity shareWapEntity = new ShareWapEntity();
        shareWapEntity.setShareurl(shareEntity.getUrl());
        shareWapEntity.setWeibodesc(shareEntity.getWeiboDesc());
        shareWapEntity.setWeiboimg(shareEntity.getShareImage());
        shareWapEntity.setWeibotitle(shareEntity.getTitle());
        shareWapEntity.setWeixindesc(shareEntity.getWeixinDesc());
        shareWapEntity.setWeixinimg(shareEntity.getShareImage());
        shareWapEntity.setWeixintitle(shareEntity.getTitle());
        shareWapEntity.setWeixinpengyoudesc(shareEntity.getWeixinDesc());
        shareWapEntity.setWeixinpengyouimg(shareEntity.getShareImage());
        shareWapEntity.setWeixinpengyoutitle(shareEntity.getTitle());
        shareWapEntity.setWxMiniImage(shareEntity.getWxMiniImage());
        shareWapEntity.setWxMiniName(shareEntity.getWxMiniName());
        shareWapEntity.setWxMiniPath(shareEntity.getWxMiniPath());
        if (shareWapEntity == null) {
            Toast.makeText(context, R.string.share_for_wap_load_erroe,
                    Toast.LENGTH_SHORT).show();
        } else {
            // When there is no mini-program image, a share event is tracked with the push id, the
            // user id if user info exists, and a product id taken from the text after the first
            // "=" in the mini path.
            if (StringUtils.isEmpty(shareWapEntity.getWxMiniImage())) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("push_id", AppPrefs.getPushId() + "");
                    if (AppPrefs.getUserInfo() != null) {
                        jsonObject.put("user_id", AppPrefs.getUserInfo().getUserId() + "");
                    }
                    // A path like "detail?id=42" yields "42". A path with no "=" or a null path
                    // throws, the catch prints it, and the event is still tracked without
                    // product_id.
                    jsonObject.put("product_id", shareWapEntity.getWxMiniPath().split("=")[1]);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                GrowingIO.getInstance().track("app_product_share", jsonObject);
            }

            // The share listener field is passed in so that share outcomes reach
            // ProductShareListener.
            ShareHelper helper = new ShareHelper(context, shareWapEntity, shareListener);

            helper.StartShare(shareWapEntity);
        }
    }

    /**
     * Puts the header back to its top-of-page look (background shape, empty title), hides the
     * section tabs and the back-to-top button, then scrolls the list to the top.
     */
    public void goTop() {
        headerView.setBackground(getResources().getDrawable(R.drawable.product_header_shape));
        headerView.getHeaderTxt().setText("");
        secondTitle.setVisibility(View.GONE);
        if (firstTitle != null && thirdTitle != null) {
            firstTitle.setVisibility(View.GONE);
            thirdTitle.setVisibility(View.GONE);
            // thirdTitle goes back to the 0-wide, 20-high layout it was created with in
            // bindProductDetail.
            thirdTitle.setLayoutParams(new AbsListView.LayoutParams(0, 20));
            // firstTitle and thirdTitle are created only when the product has a play introduction,
            // so they are reset only when present.
            thirdTitle.setTop(0);
            firstTitle.setTop(0);
        }
        secondTitle.setTop(0);
        goBack.setVisibility(View.GONE);

        // The scroll runs 10 ms later through ScrollTopRunnable, after the visibility and layout
        // changes above are posted.
        listView.postDelayed(new ScrollTopRunnable(this), 10);
        long now = SystemClock.uptimeMillis();
        // A synthetic ACTION_CANCEL sent to the list ends any touch gesture it is tracking, so the
        // finger in progress does not keep scrolling against the jump to the top.
        MotionEvent cancelEvent = MotionEvent.obtain(now, now,
                MotionEvent.ACTION_CANCEL, 0, 0, 0);
        listView.dispatchTouchEvent(cancelEvent);

    }

    private void findViews() {
        notchContainer = findViewById(R.id.notch_container);
        orderBookingDown = findViewById(R.id.order_booking_down);
        goBack = (RelativeLayout) this.findViewById(R.id.goback);
        product_id_ll = this.findViewById(R.id.product_id_ll);
        linear_bottom = (LinearLayout) this.findViewById(R.id.bottom_view);
        orderBookingText = (TextView) this.findViewById(R.id.order_booking_tv);

        loadingView = this.findViewById(R.id.page_loading);
        // The loading indicator is shown at once; handleDetailResult hides it when the load
        // finishes or fails.
        loadingView.setVisibility(View.VISIBLE);

        refreshPageView = this.findViewById(R.id.refresh_page);
        contentView = this.findViewById(R.id.productdetail_relative_layout_view);

        telephoneCallView = this.findViewById(R.id.telephone_call_view);
        orderNowView = this.findViewById(R.id.order_now_view);

        listView = (ListView) this.findViewById(R.id.productdetail_list_view);
        lijiyuding = this.findViewById(R.id.lijiyuding);

        goBack.setOnClickListener(new GoTopClickListener(this));

        scrollListener = new ScrollDistanceListener(this);
        // scrollTrack is the list's scroll listener and passes scroll distances to
        // ScrollDistanceListener, which this view supplies.
        scrollTrack.setScrollDistanceListener(scrollListener);

        listView.setOnScrollListener(scrollTrack);

        refreshButton = refreshPageView.findViewById(R.id.refresh);
        // The refresh button inside the error page is wired to ActionClickListener, which lets a
        // failed load be retried.
        refreshButton.setOnClickListener(new ActionClickListener(this));

        // secondTitle is the fixed tab bar from the layout, set to position 1; firstTitle and
        // thirdTitle are list rows created later in bindProductDetail.
        secondTitle = (ProductSecendTitle) findViewById(R.id.product_header_view2);
        secondTitle.setSelectPostion(1);
        secondTitle.setOnclick(mitemclick);

        headerView = (ProductDetailHeaderView) findViewById(R.id.product_header_view);
        headerView.initForProductDetail(R.string.product_detail);

        productIdText = (TextView) findViewById(R.id.product_id_tv);
        buynowText = (TextView) findViewById(R.id.product_lijiquereng_tv);
        buynowTriangle = (TriangleDownView) findViewById(R.id.product_triangle);
        buynowImage = (ImageView) findViewById(R.id.product_lijiquereng_iv);

    }

    final void loadProductDetail() {
        ProductDetailLoadTask task = new ProductDetailLoadTask();
        // The single empty parameter is ignored: fetchProductDetail reads the productId field.
        task.execute(new String[]{""});
    }

    /**
     * Reads productDetail, so it must run after handleDetailResult assigns that field; a
     * JSONException from any put is printed and not rethrown.
     */
    public void trackGrowingPageValue() {
        try {
            JSONObject jsonObject = GrowingTracker.initUserInfo();
            jsonObject.put("product_id", productId)
                    .put("product_category", productDetail.getCategory()).put("product_city", productDetail.getCityNames())
                    .put("product_country", productDetail.getCountryNames()).put("user_id", AppPrefs.getUserId())
                    .put("visit_user_id", AppPrefs.getVisitUserId());
            GrowingTracker.track("app_product");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the header rows in a fixed display order, adding each one only when its data is
     * present, then hands them with the recommended items to a new adapter.
     */
    private void bindProductDetail() {
        AnalyticsFacade.countView("productDetail", productDetailResult.getProductDetailBaseInfo().getNameZh(), "id=" + productId);

        // A product whose online flag is not 1 loses its add-to-cart and order buttons and shows
        // the orderBookingDown view instead.
        if (productDetailResult.getProductDetailBaseInfo().getIsOnline() != 1) {//商品下线

            orderNowView.setVisibility(View.GONE);
            lijiyuding.setVisibility(View.GONE);
            orderBookingDown.setVisibility(View.VISIBLE);
        }

        // A flag of 1 shows the buy-now text, image and triangle together; any other value hides
        // all three.
        if (productDetailResult.getProductDetailBaseInfo().getIack() == 1) {
            buynowText.setVisibility(View.VISIBLE);
            buynowImage.setVisibility(View.VISIBLE);
            buynowTriangle.setVisibility(View.VISIBLE);
        } else {
            buynowText.setVisibility(View.GONE);
            buynowImage.setVisibility(View.GONE);
            buynowTriangle.setVisibility(View.GONE);
        }

        // The order of adds into this list is the order of rows above the recommendations in the
        // adapter.
        List<View> data = new ArrayList<>();

        if (productDetailResult.getProductDetailBaseInfo() != null) {
            Result entity = productDetailResult
                    .getProductDetailBaseInfo();

            if (entity.getImageVedioList() != null) {//视频，图片
                List<ImageVedioList> imagevideo = productDetailResult.getProductDetailBaseInfo()
                        .getImageVedioList();
                // The banner gets the list view and the promotion image along with the image and
                // video entries; it stays null when the product has no image list.
                scrollView = new BannerAdView(context, imagevideo, listView, productDetailResult
                        .getProductDetailBaseInfo().getPromotionImage());
                scrollView.setId(R.id.bannerView);
                scrollView.setBackgroundColor(this.getResources()
                        .getColor(R.color.black));
                data.add(scrollView);
                itemCount++;
            }

            if (entity.getPromotionView() != null) {


                PromotionView promotionView = entity.getPromotionView();
                this.promotionView = new ProductPromotionView(context,
                        promotionView);

                data.add(this.promotionView);
                itemCount++;
            }

            if (entity.getDiscountView() != null) {
                List discount = entity
                        .getDiscountView();

                String purchaseNum = "";
                String buyerNumTitle = "";
                // Purchase counts under 1000 are shown as they are, and larger counts are shown as
                // whole thousands with "K+", so 999 gives "999" and 2500 gives "2K+".
                if (entity.getPurchaseNum() < 1000) {
                    purchaseNum = entity.getPurchaseNum() + "";
                } else {
                    purchaseNum = (entity.getPurchaseNum() / 1000) + "K+";
                }
                // The buyer title stays an empty string unless the count is positive.
                if (entity.getPurchaseNum() > 0) {
                    buyerNumTitle = context.getResources().getString(R.string.product_buyer_count, purchaseNum);
                }


                // The price view receives the banner, which may be null, and the sum of the bottom
                // bar and product-id row heights; getHeight is 0 for a view not yet laid out.
                promotionTitle = new PriceDetailsView(context, productId, discount, entity
                        .getNameZh(), entity.getPrice(), entity.getPriceSymbol(), entity.getQuotations(), scrollView,
                        linear_bottom.getHeight() + product_id_ll.getHeight(), buyerNumTitle, entity.getProductId() + "", notchContainer);
                data.add(promotionTitle);
                itemCount++;
            }

            if (entity.getFeatureRecommend() != null) {
                FeatureRecommend recommend = entity
                        .getFeatureRecommend();

                FeatureRecommendView featureMessage = new FeatureRecommendView(
                        context, recommend);

                data.add(featureMessage);
                itemCount++;
            }

            if (entity.getReviewView() != null
                    && entity.getReviewView().getViewData() != null
                    && entity.getReviewView().getViewData().size() > 0) {

                ReviewView reviewView = entity.getReviewView();

                ProductReviewView review = new ProductReviewView(context,
                        reviewView, productId + "");
                data.add(review);
                itemCount++;
            }

            // firstTitle is a hidden tab row placed just before the introductions, set to position
            // 1 and created only when play introductions exist.
            if (entity.getPlayIntroduce() != null) {
                firstTitle = new ProductSecendTitle(context);
                firstTitle.setSelectPostion(1);
                firstTitle.setVisibility(View.GONE);
                firstTitle.setOnclick(mitemclick);
                data.add(firstTitle);
                itemCount++;
            }

            if (entity.getPlayIntroduce() != null) {
                List<PlayIntroduce> introduce = entity
                        .getPlayIntroduce();

                introduces = new ProductIntroducesView(context, introduce, selfView);

                data.add(introduces);
                itemCount++;
                // Taken after the increment, so this is the 1-based row count that includes the
                // introductions row.
                introducesPosition = itemCount;
            }


            if (entity.getConstants() != null) {
                List<Constants> constant = entity.getConstants();

                constants = new ProductConstantsView(context, constant);
                data.add(constants);
                itemCount++;
                // Like introducesPosition, this counts every row up to and including the constants
                // row.
                constantsPosition = itemCount;
            }


            // thirdTitle is a hidden tab row placed after the constants, set to position 2, with a
            // 0-wide, 20-high layout that goTop restores.
            if (entity.getPlayIntroduce() != null) {
                thirdTitle = new ProductSecendTitle(context);
                thirdTitle.setSelectPostion(2);
                thirdTitle.setLayoutParams(new ViewGroup.LayoutParams(
                        0,
                        20));
                thirdTitle.setVisibility(View.GONE);
                thirdTitle.setOnclick(mitemclick);
                data.add(thirdTitle);
                itemCount++;
            }

            // The recommend header is added only when recommend data exists, and it is not counted
            // in itemCount.
            if (productDetailResult.getProductDetailBaseInfo().getProductRecommendView().getViewData() != null) {
                ProductListHeaderView likeHeader = new ProductListHeaderView(
                        context);
                data.add(likeHeader);
            }


            // likeOrders may be null here; it is passed to the adapter as it is.
            List likeOrders = productDetailResult
                    .getProductDetailBaseInfo().getProductRecommendView().getViewData();

            // The adapter receives the header views, the recommended items and the product id as a
            // string.
            adapter = new HeaderGuessLikeAdapter(context, data,
                    likeOrders, productId + "");
            listView.setAdapter(adapter);

            // Reads productDetail, which handleDetailResult sets before it calls this method.
            productIdText.setText("产品ID:" + productDetail.getProductId());
        }
    }

    /**
     * 收藏
     */
    private void addFavorite() {
        // Logs the favorite click event, then runs a FavoriteTask with the add action.
        AnalyticsEvents.clickFavorite("favoriteAdd");
        FavoriteTask task = new FavoriteTask();
        task.execute(new String[]{favoriteAddAction});
    }

    /**
     * 取消收藏
     */
    private void removeFavorite() {
        // Logs the remove click event, then runs a FavoriteTask with the remove action.
        AnalyticsEvents.clickFavorite("favoriteRemove");
        FavoriteTask task = new FavoriteTask();
        task.execute(new String[]{favoriteRemoveAction});
    }

    /**
     * 收藏查看
     */
    private void validateFavorite() {
        // Logs no event; it is called after a successful detail load for logged-in users.
        FavoriteTask task = new FavoriteTask();
        task.execute(new String[]{favoriteValidateAction});
    }

    /**
     * Checks the login state in the background and opens the order page when the server confirms
     * the user is logged in.
     */
    protected class LoginCheckTask extends
            IxnorixAsyncTask {
        final ProductDetailBodyView bodyView = ProductDetailBodyView.this;

        @Override
        protected Object doInBackground(final Object[] params) {
            return this.checkLogin((String[]) params);
        }

        @Override
        protected void onPostExecute(final Object result) {
            this.handleLoginResult((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            // Cancels itself before any work if a detail load or another login check holds the
            // shared flag; otherwise it takes the flag.
            if (loadingInProgress) {
                this.cancel(true);
                return;
            } else {
                loadingInProgress = true;
            }
            super.onPreExecute();
        }

        /**
         * The provider result is kept in userLoginResult so that handleLoginResult can read the
         * login state and error details on the UI thread.
         */
        protected Boolean checkLogin(final String... params) {
            UserProvider tExchangeDataProvider = new UserProvider();
            userLoginResult = tExchangeDataProvider
                    .userValidateLogin(context);
            return userLoginResult.isSuccess();
        }

        /**
         * A successful check with a logged-in user opens the order page with a null login type.
         * Error code 4003 triggers a logout with a LoginResultCallback, and other failures show
         * the server message in a dialog. A success without login only clears the flag.
         */
        protected void handleLoginResult(final Boolean bool) {
            try {
                if (bool != null && bool) {
                    if (userLoginResult.isLogin()) {
                        goToOrder(null);
                    }
                } else {
                    if (userLoginResult.getErrorCode() == 4003) {
                        LoginLauncher.logout(context,
                                new LoginResultCallback(this));
                    } else {
                        DialogUtils.showTipDialog(context,
                                userLoginResult.getErrorMsg());
                    }
                }
                // The flag is cleared on both the normal and the exception path, so later loads
                // and checks can start.
                loadingInProgress = false;
            } catch (Exception e) {
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
                loadingInProgress = false;
            }
            super.onPostExecute(bool);
        }
    }

    /**
     * Fetches the product detail by productId in the background and binds it on the UI thread, or
     * shows the refresh page on failure.
     */
    protected class ProductDetailLoadTask
            extends IxnorixAsyncTask {
        final ProductDetailBodyView bodyView = ProductDetailBodyView.this;
        @Override
        protected Object doInBackground(final Object[] params) {
            return fetchProductDetail((String[]) params);
        }

        @Override
        protected void onPostExecute(final Object result) {
            handleDetailResult((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            // Uses the same shared flag as LoginCheckTask; a task that proceeds swaps the refresh
            // page for the loading view.
            if (loadingInProgress) {
                cancel(true);
                return;
            } else {
                refreshPageView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingInProgress = true;
            }
            super.onPreExecute();
        }

        /**
         * The full result is stored in productDetailResult, and bindProductDetail and the error
         * branch read it from there.
         */
        protected Boolean fetchProductDetail(final String... params) {
            ApiDataProvider tProductDataProvider = new ApiDataProvider();
            productDetailResult = tProductDataProvider
                    .getProductDetailBaseInfo(context, productId);
            return productDetailResult.isSuccess();
        }

        /**
         * On success, productDetail must be assigned before bindProductDetail and
         * trackGrowingPageValue, which both read it.
         */
        protected void handleDetailResult(final Boolean bool) {
            try {
                if (bool != null && bool) {

                    // The cart count loads in its own task and updates the header badge on its own
                    // once it returns.
                    new CartCountTask().execute(new String[0]);

                    productDetail = productDetailResult.getProductDetailBaseInfo();

                    bindProductDetail();

                    trackGrowingPageValue();

                    // Records a uri built from the current time, the product id and the first city
                    // id through MessageDao.
                    MessageDao.insertProductCityInfo(Uri.parse("itrip://loadPageParameters?b_time=" + System.currentTimeMillis() + "&product_id=" + productDetailResult.getProductDetailBaseInfo().getProductId() + "&city_id=" + productDetailResult.getProductDetailBaseInfo().getFirstCityId()));

                    // Favorite state is validated only for logged-in users, so the validate call
                    // runs only when there is a user whose favorites can be checked.
                    if (AppPrefs.isLogin()) {
                        validateFavorite();
                    }
                    refreshPageView.setVisibility(View.GONE);

                } else {
                    // On failure the refresh page is shown and the content is hidden; error code
                    // 6000 also shows the server message in a dialog whose button goes to
                    // DialogFinishClickListener.
                    refreshPageView.setVisibility(View.VISIBLE);
                    if (productDetailResult.getErrorCode() == 6000) {
                        DialogUtils.showTipDialog(context, productDetailResult.getErrorMsg(), new DialogFinishClickListener(this));
                    }

                    contentView.setVisibility(View.GONE);
                }

                // The loading view is hidden and the flag is cleared on success, failure and
                // exception alike.
                loadingView.setVisibility(View.GONE);
                loadingInProgress = false;
            } catch (Exception e) {
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
                loadingView.setVisibility(View.GONE);
                loadingInProgress = false;
            }
            super.onPostExecute(bool);
        }
    }

    /**
     * Runs a favorite add, remove or validate call, chosen by the action string in its first
     * parameter.
     */
    protected class FavoriteTask
            extends IxnorixAsyncTask {
        @Override
        protected Object doInBackground(final Object[] params) {
            return doFavoriteAction((String[]) params);
        }

        @Override
        protected void onPostExecute(final Object result) {
            handleFavoriteResult((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            // A second favorite action started while one is running cancels itself, so add, remove
            // and validate never overlap.
            if (favoriteInProgress) {
                cancel(true);
                return;
            } else {
                favoriteInProgress = true;
            }
            super.onPreExecute();
        }

        /**
         * The action is kept in the loginType field so the UI-thread handler knows which call ran.
         * The validate result is also stored in favoriteResult so that the shared error branch can
         * read its error code.
         */
        protected Boolean doFavoriteAction(final String... params) {
            loginType = params[0];
            ApiDataProvider tExchangeDataProvider = new ApiDataProvider();
            if (favoriteAddAction.equals(loginType)) {
                favoriteResult = tExchangeDataProvider
                        .faveriteAddProduct(context, productId);
            } else if (favoriteRemoveAction.equals(loginType)) {
                favoriteResult = tExchangeDataProvider
                        .faveriteRemoveProduct(context, productId);
            } else if (favoriteValidateAction.equals(loginType)) {
                favoriteValidateResult = tExchangeDataProvider
                        .faveriteValidateProduct(context, productId);
                favoriteResult = favoriteValidateResult;
                return favoriteValidateResult.isSuccess();
            }
            return favoriteResult.isSuccess();
        }

        /**
         * Success shows a toast for add or remove and nothing for validate. Error code 4003 logs
         * out with a callback that does nothing, and for add or remove it also shows the server
         * message. Other failures show a failure toast and reset the header icon: not collected
         * after a failed add, collected after a failed remove.
         */
        protected void handleFavoriteResult(final Boolean result) {
            try {
                if (result != null && result) {
                    if (favoriteAddAction.equals(loginType)) {
                        Toast.makeText(context, "收藏成功！", Toast.LENGTH_SHORT).show();
                    } else if (favoriteRemoveAction.equals(loginType)) {
                        Toast.makeText(context, "取消收藏成功！", Toast.LENGTH_SHORT).show();
                    } else if (favoriteValidateAction.equals(loginType)) {
                    }
                } else {
                    if (favoriteResult.getErrorCode() == 4003) {
                        LoginLauncher.logout(context,
                                new NoOpLoginCallback(this));
                        if (favoriteAddAction.equals(loginType)
                                || favoriteRemoveAction.equals(loginType)) {
                            Toast.makeText(context, favoriteResult.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (favoriteAddAction.equals(loginType)) {
                            Toast.makeText(context, "收藏失败！", Toast.LENGTH_SHORT).show();
                            headerView.setCollected(false);
                        } else if (favoriteRemoveAction.equals(loginType)) {
                            Toast.makeText(context, "取消收藏失败！", Toast.LENGTH_SHORT).show();
                            headerView.setCollected(true);
                        } else if (favoriteValidateAction.equals(loginType)) {
                        }
                    }
                }
                // The flag is cleared on both paths so the next favorite action can run.
                favoriteInProgress = false;
            } catch (Exception e) {
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
                favoriteInProgress = false;
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Builds the order url from the base, product id, channel value and app version code, then
     * opens OrderProductWebActivity with the url, the title and the given login type, which may be
     * null.
     */
    final void goToOrder(String LoginType) {

        AnalyticsEvents.goToOrderProduct("productDetail", productId);

        Intent intent = new Intent(context, OrderProductWebActivity.class);
        String url = orderUrlBase + productId + "?channel=" + AppDataCache.defaultDelay + "&vc=" + AppUtils.getIxnorixVersionCode(context);
        // Only the exact "ORDER_NO_LOGIN" type adds "&register=0" and logs buy-now with 0; null or
        // any other value logs 1.
        if ("ORDER_NO_LOGIN".equals(LoginType)) {
            url = url + "&register=0";
            AnalyticsEvents.productDetailBuyNow(0);
        } else {
            AnalyticsEvents.productDetailBuyNow(1);
        }
        intent.putExtra("url", url);
        intent.putExtra("title",
                context.getResources().getString(R.string.order_product));
        intent.putExtra("loginType", LoginType);
        context.startActivity(intent);
    }

    /**
     * Forwards resume to the base info view and turns banner auto-scroll back on, each only if
     * that view exists.
     */
    public void onResume() {
        if (baseInfoView != null) {
            baseInfoView.onResume();
        }
        if (scrollView != null) {
            scrollView.setAutoScrollForAdpter(true);
        }
    }

    public void onPause() {
        if (scrollView != null) {
        }
    }

    /**
     * Fetches the cart count and shows it in the header badge; unlike the other tasks it has no
     * in-progress guard.
     */
    class CartCountTask extends IxnorixAsyncTask {

        @Override
        protected Object doInBackground(final Object[] params) {
            return fetchCartCount((String[]) params);
        }

        @Override
        protected void onPostExecute(final Object result) {
            handleCartCount((Integer) result);
        }


        /**
         * The count is stored in the cartCount field as well as being returned to the handler.
         */
        protected Integer fetchCartCount(final String... params) {
            ApiDataProvider tProductDataProvider = new ApiDataProvider();
            cartCount = tProductDataProvider
                    .getGwcCount(context);
            return cartCount;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The base post-execute runs first, then the header badge is set to the fetched count.
         */
        protected void handleCartCount(final Integer count) {
            super.onPostExecute(count);
            headerView.setGwcCount(count);
        }
    }
}
