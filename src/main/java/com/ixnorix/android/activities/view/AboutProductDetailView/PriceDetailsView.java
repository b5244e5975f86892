/*
 * Builds the price section of a product detail screen: the twelve-argument constructor stores the
 * title, price and a list of discount entries, inflates the layout and binds each entry to a row
 * chosen by its numeric type. When the user is logged in, binding also starts CouponLoadTask,
 * whose response is kept in couponResult and fed into a coupon list inside a popup that
 * showSecuritiesPopup builds once and CouponAdapter fills. Paging runs through shared fields:
 * loadMode picks the request, pageIndex advances after each successful load, and loadInProgress
 * keeps two loads from overlapping. CouponAddTask claims the coupon in couponCode and, on success,
 * marks matching rows as received through the adapter.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.activities.view.AutoNewLineLayout;
import com.ixnorix.android.activities.view.AutoReFreshListView;
import com.ixnorix.android.activities.view.ListFooterView;
import com.ixnorix.android.activities.view.RoundImageView;
import com.ixnorix.android.application.SampleApplicationLike;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.CouponListEntity;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.DiscountView;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.Discounts;
import com.ixnorix.android.phone.provider.result.CouponListResult;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.NotchUtils;
import com.ixnorix.android.utils.RoundedBitmapTransformation;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tp.util.ScreenUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import datetime.util.StringUtils;

/**
 * Only the twelve-argument constructor inflates the layout and binds data; the two XML-style
 * constructors leave every child view field null.
 */
public class PriceDetailsView extends RelativeLayout{
    Context context;
    private int screenWidth;
    PopupWindow discountPopup;
    PopupWindow promotionPopup;
    private TextView titleText;
    private TextView symbolText;
    private TextView priceText;
    private TextView hongbaoText;
    private TextView promotionText;
    private TextView hongbaoInfoText;
    private RelativeLayout discountLayout;
    private RelativeLayout promotionLayout;
    private RelativeLayout hongbaoLayout;
    private LinearLayout promotionInfoLayout;
    private ImageView bannerImage;
    /**
     * Rebuilt for each discount entry of type 1 or 2 and read by addDiscountTags to lay out the
     * tag chips.
     */
    private List<String> tagList;
    private TextView discountText;
    private RelativeLayout securitiesLayout;
    private TextView securitiesText;
    private AutoNewLineLayout securitiesInfoLayout;
    private View view1;
    private View view2;
    private View view0;
    private View rootView;
    /** 优惠券dialog */
    PopupWindow securitiesPopup;
    private ListFooterView footerView;
    /**
     * Guards showSecuritiesPopup so the popup content, list view and footer are built only once.
     */
    private boolean popupCreated;
    /**
     * Holds the discounts of the most recent type 1 or 2 entry that had at least one name.
     */
    List<Discounts> discounts;
    CouponAdapter couponAdapter;
    List<String> quotations;
    private TextView quotationsText;
    private TextView fromCountText;
    private TextView qiText;
    private String title;
    private String price;
    private String symbol;
    private String fromCount;
    String label;
    /**
     * Subtracted from the window height when the coupon popup and its inner layout are sized.
     */
    int headerHeight;
    private View spacerView;
    /**
     * Stays null until showSecuritiesPopup runs, which happens from updateForInit on the first
     * successful coupon load.
     */
    AutoReFreshListView listView;
    Timer timer = new Timer();
    /**
     * Built from the constructor's int argument, so 123 becomes "123", and sent with every coupon
     * page request.
     */
    String productId;
    private CouponListResult couponResult;

    /**
     * requestCoupons reacts only to "init" and "load"; onDataLoaded treats every value other than
     * "init" as a follow-up page.
     */
    String loadMode = "";

    /**
     * Set in CouponLoadTask.onPreExecute and cleared in onRequestFinished; loadMore and
     * onPreExecute both refuse to start a new load while it is true.
     */
    private boolean loadInProgress = false;
    /**
     * Reset to 0 by an "init" request and increased by one after each successful load, so the
     * first load fetches page 0 and the next "load" fetches page 1.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Set once couponResult reports the list as finished; in the same step the footer is removed.
     */
    boolean allLoaded = false;
    private View anchorView;
    private List<DiscountView> discountViews;
    /**
     * couponCode is the code CouponAddTask sends when claiming a coupon.
     */
    String couponCode,secondaryCode;
    boolean isLoading;
    /**
     * Same role as loadInProgress, but for claim requests: a CouponAddTask that starts while it is
     * true cancels itself.
     */
    private boolean addInProgress=false;

    View parentView;
    /**
     * The context must be an Activity, because initViews and the popup code cast it, and
     * discountViews must be non-null, because bindData iterates over it.
     */
    public PriceDetailsView(Context context, int attrs, List<DiscountView> discountViews, String title,
                            String price, String symbol, List<String> quotations, View anchorView,
                            int headerHeight, String fromCount, String label, View parentView) {
        super(context);
        this.anchorView = anchorView;
        this.context = context;
        this.discountViews = discountViews;
        this.title = title;
        this.price = price;
        this.symbol = symbol;
        this.quotations = quotations;
        this.headerHeight = headerHeight;
        this.fromCount = fromCount;
        this.label = label;
        this.productId = "" + attrs;
        this.parentView = parentView;
        initViews();
    }

    /**
     * @see android.view.View#View(Context, AttributeSet)
     */
    public PriceDetailsView(Context context, AttributeSet attrs) {
        // Does not call initViews, so nothing is inflated and the data fields stay unset.
        super(context, attrs);
    }

    /**
     * @see android.view.View#View(Context, AttributeSet, int)
     */
    public PriceDetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initViews() {
        // Uses AbsListView.LayoutParams, the params type a ListView expects from its child views.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // Width in pixels; addDiscountTags compares its running tag offset against it to decide
        // when to wrap.
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        // Fully transparent, so only the inflated layout's own backgrounds show.
        setBackgroundColor(0x00000000);
        // Inflating with this as the root attaches the layout directly to this view, which is why
        // the findViewById calls below find its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.product_price_details_view, this);
        titleText = (TextView) findViewById(R.id.view_title);
        symbolText = (TextView) findViewById(R.id.view_symbol);
        priceText = (TextView) findViewById(R.id.view_price);
        discountText = (TextView) findViewById(R.id.discount);
        hongbaoText = (TextView) findViewById(R.id.hongbao);
        promotionText = (TextView) findViewById(R.id.promotion);
        discountLayout = (RelativeLayout) findViewById(R.id.discount_rl);
        hongbaoLayout = (RelativeLayout) findViewById(R.id.hongbao_rl);
        hongbaoInfoText = (TextView) findViewById(R.id.hongbao_info_tv);
        promotionLayout = (RelativeLayout) findViewById(R.id.promotion_rl);
        promotionInfoLayout = (LinearLayout) findViewById(R.id.promotion_info_ll);
        securitiesInfoLayout = (AutoNewLineLayout) findViewById(R.id.securities_info_ll);
        bannerImage = (ImageView) findViewById(R.id.banner_iv);
        quotationsText = (TextView) findViewById(R.id.view_quotations);
        fromCountText = (TextView) findViewById(R.id.view_from_count);
        securitiesLayout = (RelativeLayout) findViewById(R.id.securities_rl);
        securitiesText = (TextView) findViewById(R.id.securities);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view0 = findViewById(R.id.view0);
        qiText = (TextView) findViewById(R.id.qi);
        bindData();
    }

    private void bindData() {
        titleText.setText(title);
        priceText.setText(price);
        symbolText.setText(symbol);
        fromCountText.setText(fromCount);
        // The quotations link is shown only for a non-empty list; for a null or empty list it is
        // removed from layout entirely.
        if (quotations != null  && quotations.size() > 0) {
            quotationsText.setVisibility(View.VISIBLE);
            quotationsText.setOnClickListener(new QiPopupClickListener(this));
        } else {
            quotationsText.setVisibility(View.GONE);
        }
        // Each entry's type picks its row: 1 or 2 for discount tags, 3 for the hongbao line, 4 for
        // a banner, 0 for promotion texts and 6 for coupon chips; other types are ignored, and
        // repeated types add more child views to the same row.
        for (int i= 0; i< discountViews.size(); i++){
            if(discountViews.get(i).getType() == 1  || discountViews.get(i).getType() == 2){
                discountLayout.setVisibility(View.VISIBLE);
                discountText.setText(discountViews.get(i).getTitle());
                // Both branches below add the same names, so types 1 and 2 are handled identically
                // here.
                tagList = new ArrayList<>();
                if(discountViews.get(i).getType() == 1){
                    tagList.addAll(discountViews.get(i).getNames());
                }
                if(discountViews.get(i).getType() == 2){
                    tagList.addAll(discountViews.get(i).getNames());
                }
                // tagList was just created, so the null test always passes; discounts are kept and
                // tags drawn only when there is at least one name.
                if (tagList != null && tagList.size() > 0) {
                    this.discounts = discountViews.get(i).getDiscounts();
                    addDiscountTags();
                }

            }else if(discountViews.get(i).getType() == 3){
                view1.setVisibility(View.VISIBLE);
                hongbaoLayout.setVisibility(View.VISIBLE);
                hongbaoText.setText(discountViews.get(i).getTitle());
                // Only the first name is shown, so a type 3 entry must carry at least one name.
                showHongbao(discountViews.get(i).getNames().get(0), discountViews.get(i).getUrl());
            }else if(discountViews.get(i).getType() == 4){
                view2.setVisibility(View.VISIBLE);
                // The divider view2 is shown for any type 4 entry, but the banner image only when
                // the entry has a non-empty image URL.
                if(!StringUtils.isEmpty(discountViews.get(i).getImageUrl())){
                    bannerImage.setVisibility(View.VISIBLE);
                    loadBanner(discountViews.get(i).getImageUrl(), discountViews.get(i).getUrl());
                }
            }else if(discountViews.get(i).getType() == 0){
                view2.setVisibility(View.VISIBLE);
                promotionLayout.setVisibility(View.VISIBLE);
                promotionText.setText(discountViews.get(i).getTitle());
                addPromotionTexts(discountViews.get(i).getNames());
            }else if(discountViews.get(i).getType() == 6){
                view0.setVisibility(View.VISIBLE);
                securitiesLayout.setVisibility(View.VISIBLE);
                securitiesInfoLayout.setVisibility(View.VISIBLE);
                securitiesText.setText(discountViews.get(i).getTitle());
                addSecuritiesTexts(discountViews.get(i).getNames());
            }
        }
        // Coupons are fetched only for a logged-in user, so for other users the popup, listView
        // and couponAdapter are never created here.
        if( AppPrefs.isLogin()){
            loadMode = "init";
            new CouponLoadTask().execute();
        }
    }
    private void loadBanner(String bannerUrl, String url){
        // The final 0 is passed as the placeholder argument; the coupon rows pass a drawable
        // resource in the same position.
        RoundedBitmapTransformation.loadGifOrJpg(context,bannerImage, bannerUrl , 0);
        bannerImage.setOnClickListener(new BannerClickListener(this, url));
    }

    /**
     * Adds one single-line, end-ellipsized 12sp TextView per non-empty name; empty names are
     * skipped without leaving a gap.
     */
    private void addPromotionTexts(List<String> names) {
        for (int i=0;i<names.size();i++){
            if(!StringUtils.isEmpty(names.get(i))) {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                TextView text = new TextView(context);
                text.setSingleLine(true);
                // valueOf("END") resolves to TextUtils.TruncateAt.END.
                text.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                text.setTextSize(12);
                text.setText(names.get(i));
                text.setGravity(Gravity.CENTER);
                text.setTextColor(getResources().getColor(R.color.c55555));
                text.setLayoutParams(params);
                promotionInfoLayout.addView(text);
            }
        }
    }
    private void showHongbao(String desc, String url) {
        hongbaoInfoText.setText(desc);
        hongbaoInfoText.setTextColor(getResources().getColor(R.color.red5c06));
        // The whole hongbao row is clickable, and the entry's URL is handed to the listener.
        hongbaoLayout.setOnClickListener(new HongbaoClickListener(this, url));
    }


    /**
     * Chips go into an AutoNewLineLayout, so no manual wrapping is done here, unlike
     * addDiscountTags; each chip gets a 30 px left margin.
     */
    private void addSecuritiesTexts(List<String> names) {
        for (int i=0;i<names.size();i++){
            if(!StringUtils.isEmpty(names.get(i))) {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                TextView text = new TextView(context);
                text.setSingleLine(true);
                text.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                text.setTextSize(12);
                text.setText(names.get(i));
                params.setMargins(30, 0, 2, 2);
                text.setGravity(Gravity.CENTER);
                text.setBackgroundDrawable(getResources().getDrawable(R.drawable.light_yellow_inside_corner));
                text.setTextColor(getResources().getColor(R.color.red5c06));
                text.setLayoutParams(params);
                securitiesInfoLayout.addView(text);
            }
        }
        // The click listener is attached even when every name was empty and no chip was added.
        securitiesLayout.setOnClickListener(new LoginCheckClickListener(this));
    }

    /**
     * Lays chips out by hand with absolute margins inside a RelativeLayout: widthSum is the next
     * chip's left offset, starting at 100 px, and heightSum is its top offset, growing by 80 px
     * for each new row.
     */
    private void addDiscountTags() {
        int widthSum = 100;
        int heightSum = 0;
        for (int i=0;i<tagList.size();i++){
            if(!StringUtils.isEmpty(tagList.get(i))) {
                // Estimates a chip's width as 40 px per character plus 60. Example on a 1080 px
                // screen with 7-character tags: the first tag tests 100+280+60=440 and fits. A tag
                // tested at offset 1036 gives 1376, which exceeds 1080, so it moves to a new row
                // at left 100, top 80.
                if (widthSum + tagList.get(i).length() * 40 + 60 > screenWidth) {
                    heightSum += 80;
                    widthSum = 100;
                }
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                TextView text = new TextView(context);
                text.setSingleLine(true);
                text.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                text.setTextSize(12);
                text.setText(tagList.get(i));
                params.setMargins(widthSum, heightSum, 2, 2);
                // The actual advance uses the text size in pixels, which depends on screen
                // density; at 36 px a 7-character tag advances 7*36+60=312. The float result is
                // narrowed back to int by the compound assignment.
                widthSum += (tagList.get(i).length() * text.getTextSize() + 60);
                text.setGravity(Gravity.CENTER);
                text.setBackgroundDrawable(getResources().getDrawable(R.drawable.light_yellow_inside_corner));
                text.setTextColor(getResources().getColor(R.color.red5c06));
                text.setLayoutParams(params);
                discountLayout.addView(text);
            }
        }
        // One listener covers the whole discount row, not each chip.
        discountLayout.setOnClickListener(new DiscountPopupClickListener(this));
    }
    /** 让popupWindow能覆盖状态栏显示（全屏） */
    public void fitPopupWindowOverStatusBar(boolean needFullScreen, PopupWindow mPopupWindow) {
        // On API 21 and later, sets PopupWindow's private mLayoutInScreen field by reflection so
        // the popup can extend over the status bar. On older versions nothing happens, and a
        // missing or inaccessible field only prints a stack trace.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Field layoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                layoutInScreen.setAccessible(true);
                layoutInScreen.set(mPopupWindow, needFullScreen);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scrolling itself is ignored; only reaching the idle state asks for another page.
     */
    class ScrollListener implements AutoReFreshListView.OnScrollCallback {
        @Override public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                //空闲状态
                loadMore();
            }
        }
    }

    /**
     * 请求数据
     */
    protected class CouponLoadTask extends IxnorixAsyncTask {
        @Override protected Object doInBackground(Object[] params) {
            // The Boolean returned here reaches onRequestFinished through onPostExecute below.
            return requestCoupons();
        }

        @Override protected void onPostExecute(Object output) {
            onRequestFinished((Boolean) output);
        }

        @Override
        protected void onPreExecute() {
            // 正在加载时取消本次请求
            if (loadInProgress) {
                cancel(true);
            } else {
                // Set before the request starts, so a second task begun meanwhile cancels itself
                // in the branch above; onRequestFinished clears it again.
                loadInProgress = true;
                super.onPreExecute();
            }
        }

        /**
         * 请求数据
         */
        protected Boolean requestCoupons(String... params) {
            // 如果网络请求成功，返回true,并取得返回对象。如果网络请求失败，则返回false
            ApiDataProvider provider = new ApiDataProvider();
            // An "init" request always starts again from page 0; a "load" request uses the current
            // pageIndex; for any other mode couponResult keeps its previous value.
            if(loadMode.equals("init")){
                pageIndex = 0;
                couponResult = provider.getCouponDataRequest(context, productId, pageSize, pageIndex);
            }else if(loadMode.equals("load")){
                couponResult = provider.getCouponDataRequest(context, productId, pageSize, pageIndex);
            }

            // Throws if couponResult is still null, which happens when loadMode is neither "init"
            // nor "load" and no earlier request ran.
            return couponResult.isSuccess();
        }

        /**
         * 请求数据后的回调
         */
        protected void onRequestFinished(Boolean output) {
            try {
                // A null output counts as failure, the same as false.
                if (output != null && output) {
                    // 成功的情况处理
                    onDataLoaded(loadMode);
                } else {
                    // 如异步任务已经被取消，不显示出错信息
                    if (!isCancelled()) {
                        // 弹出出错信息
                        Toast toast = Toast.makeText(SampleApplicationLike.getAppContext(), "刷新数据失败",
                            Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                }
                // Cleared on both success and failure, but if onDataLoaded throws, the catch skips
                // this line, loadInProgress stays true, and later loads are refused.
                loadInProgress = false;
            } catch (Exception ex) {
                LogUtils.debug(this.getClass().getName(), ex.getMessage(), ex);
            }
            // Calls the base class onPostExecute explicitly, because this class's own
            // onPostExecute override routes into this method.
            super.onPostExecute(output);
        }
    }
    /**
     * 领取优惠券
     */
    protected class CouponAddTask extends IxnorixAsyncTask {
        /**
         * Kept on the task so onCouponAdded can read either the returned code or the error
         * message.
         */
        DataResult result;
        @Override protected Object doInBackground(Object[] params) {
            return requestCouponAdd();
        }

        @Override protected void onPostExecute(Object output) {
            onCouponAdded((Boolean) output);
        }

        @Override
        protected void onPreExecute() {
            // 正在领取时取消本次请求
            if (addInProgress) {
                cancel(true);
            } else {
                addInProgress = true;
                super.onPreExecute();
            }
        }

        /**
         * 请求领取优惠券
         */
        protected Boolean requestCouponAdd(String... params) {
            // 如果网络请求成功，返回true,并取得返回对象。如果网络请求失败，则返回false
            ApiDataProvider provider = new ApiDataProvider();
             // Sends the current couponCode together with the fixed string "pd_detail".
             result = provider.couponAdd(context, couponCode, "pd_detail");
            return result.isSuccess();
        }

        /**
         * 请求数据后的回调
         */
        protected void onCouponAdded(Boolean output) {
            try {
                // Cleared before the result is handled, so another claim can start even if the
                // code below throws.
                addInProgress=false;
                // On success, the code returned by getLocaData is matched against each row's
                // coupon code in setSelect, and the matching rows are shown as received.
                if (output) {
                    // 成功的情况处理
                    couponAdapter.setSelect(result.getLocaData());
                } else {
                        // 弹出出错信息
                        Toast toast = Toast.makeText(context, result.getErrorMsg(),
                            Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                }

            } catch (Exception ex) {
                LogUtils.debug(this.getClass().getName(), ex.getMessage(), ex);
            }
            super.onPostExecute(output);
        }
    }

    /**
     * "init" goes through updateForInit, which creates the popup and adapter the first time; any
     * other mode only appends to an existing adapter.
     */
    private void onDataLoaded(String loadMode) {
        if(loadMode.equals("init")){
            updateForInit();
        }else {
            updateForLoad();
        }
        if(couponResult != null){
            // A finished result removes the footer for good; otherwise a footer is added only when
            // the list has none, so repeated loads do not stack footers.
            if(couponResult != null && couponResult.isFinished()){
                allLoaded = true;
                listView.removeFooterView(footerView);
            } else if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
        }
        // Advances after every successful load, including the final page; after init plus two
        // loads it is 3.
        pageIndex = pageIndex +1;
    }
    /**
     * 创建优惠券弹出层
     */
    final void  showSecuritiesPopup(){
        // All setup below runs only on the first call, because popupCreated is set at the end.
        if(!popupCreated)
        {
            //创建一级弹出层
            View contentView = View.inflate(context, R.layout.product_securities_pop, null);
            listView = (AutoReFreshListView) contentView.findViewById(R.id.securities_arfList);
            // Must run before the footer is used in onDataLoaded; it creates the footer only once.
            initFooter(context);
            TextView tvTitle = (TextView) contentView.findViewById(R.id.securities_title);
            View popRl=contentView.findViewById(R.id.pop_rl);
            listView.setDivider(null);
            listView.setFadingEdgeLength(0);
            // The list's own load-more is turned off; paging is driven by ScrollListener calling
            // loadMore when scrolling stops.
            listView.setCanLoadMore(false);
            listView.setAutoLoadMore(false);
            listView.addMyHeadView("arfl_head");
            // Example: a 2000 px window with a 300 px anchor and a 100 px header leaves 1600 px;
            // adding an 80 px notch height gives a pop_rl height of 1680 px.
            int availableHeight = ScreenUtils.getWindowHeight() - anchorView.getHeight() - headerHeight;
            int popHeight = com.ixnorix.android.utils.ScreenAdapter.getNotchHight(((Activity)context).getWindow()) + availableHeight;
            //设置pop高度使其填充至手机屏幕
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
                popHeight);
            popRl.setLayoutParams(param);
            //一级弹出层关闭
            contentView.setOnClickListener(new PopupDismissListener(this));
            listView.setmMyScrollListener(new ScrollListener());
            // The PopupWindow object is created only if none exists; it spans the full window
            // width and the window height minus the header plus the notch height.
            if (securitiesPopup == null) {
                int width = ScreenUtils.getWindowWidth();
                int height = ScreenUtils.getWindowHeight() - headerHeight
                        + com.ixnorix.android.utils.ScreenAdapter.getNotchHight(((Activity)context).getWindow());
                //创建一级弹出层对象
                securitiesPopup =
                    new PopupWindow(contentView, width, height);
                // Lets the popup lay out over the status bar, and disabling clipping allows it to
                // extend past the screen bounds.
                fitPopupWindowOverStatusBar(true, securitiesPopup);
            securitiesPopup.setClippingEnabled(false);
            }

            securitiesPopup.setAnimationStyle(R.style.Product_Discount_PopupWindowAnimation);
            securitiesPopup.setFocusable(true);
            // With focus and outside touches enabled, touching outside the popup dismisses it.
            securitiesPopup.setOutsideTouchable(true);
            try{
                // The list is hidden when the first page is empty; any exception here is
                // swallowed, so a bad result leaves the list's visibility unchanged.
                if(couponResult != null){
                    if(couponResult != null && couponResult.getDataList().size() > 0){
                        listView.setVisibility(View.VISIBLE);
                    }else {
                        listView.setVisibility(GONE);
                    }
                }
            }catch (Exception e){}
            popupCreated=true;
        }
    }
    /**
     * 初次加载数据或界面刷新
     */
    public void updateForInit() {
        // The first successful load builds the popup and adapter; any later "init" load appends
        // its items instead of replacing them.
        if (couponAdapter == null) {
            showSecuritiesPopup();
            // The adapter keeps couponResult's list object as given, so later addData calls append
            // into that same list.
            couponAdapter = new CouponAdapter(couponResult.getDataList(), context);
            listView.setAdapter(couponAdapter);
        }else{
            couponAdapter.addData(couponResult.getDataList());
            couponAdapter.notifyDataSetChanged();
        }
    }
    private void initFooter(Context context) {
        if(footerView == null){
            // The cast means the context must be an Activity.
            footerView = new ListFooterView((Activity) context);
        }
    }

    /**
     * footer数据加载
     */
    public void updateForLoad() {
        // Requires couponAdapter to exist, which holds only after an "init" load has succeeded.
        couponAdapter.addData(couponResult.getDataList());
        couponAdapter.notifyDataSetChanged();
    }

    /**
     * 列表停止滚动时检查是否需要加载更多
     */
    private void loadMore() {
        // Posting to the list defers the load-more work to the list's message queue; nothing is
        // posted while a load is running.
        if(!loadInProgress) {
            listView.post(new LoadMoreScrollRunnable(this));
        }
    }
    /**
     * 优惠券列表数据adapter
     */
    public class CouponAdapter extends BaseAdapter {
        /**
         * This empty list is replaced by the list passed to the constructor.
         */
        List<CouponListEntity> coupons = new ArrayList<>();
        Context context;
        final PriceDetailsView priceDetails = PriceDetailsView.this;
        RotateAnimation upAnimation;
        private RotateAnimation downAnimation;
        public void addData(List<CouponListEntity> couponList){
            coupons.addAll(couponList);
        }
        /**
         * 实例化Adapter
         * @param coupons 数据
         */
        public CouponAdapter(List<CouponListEntity> coupons, Context activity) {
            this.coupons = coupons;
            this.context = activity;
            // Fixes the arrow rotation time at 250 ms.
            initAnimations(250);
        }
        /**
         * 初始化箭头动画
         * @param animationTime 动画执行时间
         */
        private void initAnimations(int animationTime) {
            // Any duration of zero or less falls back to 250 ms.
            if (animationTime <= 0) {
                animationTime = 250;
            }
            LinearInterpolator interpolator = new LinearInterpolator();
            // Rotates 0° to -180° around the view's centre; setFillAfter keeps the final angle
            // after the animation ends.
            upAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f);
            upAnimation.setInterpolator(interpolator);
            upAnimation.setDuration(animationTime);
            upAnimation.setFillAfter(true);
            downAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f);
            downAnimation.setInterpolator(interpolator);
            downAnimation.setDuration(animationTime);
            downAnimation.setFillAfter(true);
        }
        /**
         * 箭头向上（无动画）
         */
        public void arrowUpWithoutAnimation(View group) {

            group.clearAnimation();
            // Changes the duration on the shared upAnimation itself, so later arrowUp calls also
            // run in 60 ms.
            upAnimation.setDuration(60);
            group.startAnimation(upAnimation);
            upAnimation.setAnimationListener(new ArrowAnimationListener(this));
        }
        /**
         * 箭头向下(无动画）
         */
        public void arrowDownWithoutAnimation(View group) {
            // Clearing the animation drops any kept rotation, so the arrow shows its drawable's
            // own orientation at once.
            group.clearAnimation();
        }
        @Override public int getCount() {
            // A null list counts as zero rows.
            return coupons != null ? coupons.size() : 0;
        }

        @Override public Object getItem(int i) {
            return coupons.get(i);
        }

        @Override public long getItemId(int i) {
            // The position itself serves as the row id.
            return i;
        }

        public void setSelect(String code) {
            // Every coupon whose code equals the given code is marked, so duplicate codes are all
            // shown as received.
            for (int i=0;i<coupons.size();i++){
                if(coupons.get(i).getCode().equals(code)){
                    coupons.get(i).setReceive(true);
                }
            }
            notifyDataSetChanged();
        }

        @Override public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled: a new view and holder are built only when no old view is passed
            // in, and the holder is stored in the view's tag for later reuse.
            if (view == null) {
                /** 初始化组 */
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.product_securiti_item, null);
                holder.icon = (RoundImageView) view.findViewById(R.id.securiti_iv);
                holder.icon.setRectAdius(20);
                holder.arrowIcon = (ImageView) view.findViewById(R.id.arrow_up);
                holder.rightIcon = (ImageView) view.findViewById(R.id.right_iv);
                holder.titleText = (TextView) view.findViewById(R.id.securiti_title);
                holder.summaryText = (TextView) view.findViewById(R.id.summary);
                holder.symbolText = (TextView) view.findViewById(R.id.symbol);
                holder.symbolText1 = (TextView) view.findViewById(R.id.symbol1);
                holder.quotaText = (TextView) view.findViewById(R.id.quota);
                holder.receiveLqText = (TextView) view.findViewById(R.id.receive_lq_tv);
                holder.receiveYxText = (TextView) view.findViewById(R.id.receive_yx_tv);
                holder.textInfo1 = (TextView) view.findViewById(R.id.text_info1);
                holder.textInfo2 = (TextView) view.findViewById(R.id.text_info2);
                holder.divider = view.findViewById(R.id.view2);
                holder.summaryLayout = view.findViewById(R.id.summary_rl);
                holder.infoLayout = view.findViewById(R.id.securiti_info_ll);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            CouponListEntity coupon = coupons.get(i);
            // A received coupon hides the claim button and shows the check icon and the validity
            // date; an unclaimed coupon does the reverse.
            if(coupon.isReceive()){
                holder.receiveLqText.setVisibility(View.GONE);
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.receiveYxText.setVisibility(View.VISIBLE);
            }else {
                holder.rightIcon.setVisibility(View.GONE);
                holder.receiveYxText.setVisibility(GONE);
                holder.receiveLqText.setVisibility(View.VISIBLE);
            }
            RoundedBitmapTransformation.loadGifOrJpg(context,holder.icon, coupon.getImg() ,R.drawable.discover_iv_background);
            holder.titleText.setText(coupon.getTitle());
            // Type "1" places the symbol in symbolText; every other type uses symbolText1. The
            // quota is set in both cases.
            if(coupon.getType().equals("1")) {
                holder.symbolText.setText(coupon.getSymbol());
                holder.quotaText.setText(coupon.getQuota());
                holder.symbolText1.setVisibility(GONE);
                holder.symbolText.setVisibility(View.VISIBLE);
            }else {
                holder.quotaText.setText(coupon.getQuota());
                holder.symbolText1.setVisibility(View.VISIBLE);
                holder.symbolText1.setText(coupon.getSymbol());
                holder.symbolText.setVisibility(GONE);
            }
            if(!StringUtils.isEmpty(coupon.getSummary()))
                holder.summaryText.setText(coupon.getSummary());
            // Parsed as (conditions non-empty and non-null) or a non-empty top limit, since &&
            // binds tighter than ||; either case shows the rule text and the expand arrow.
            if(coupon.getCondition().size() > 0  && coupon.getCondition() != null ||
                    !StringUtils.isEmpty(coupon.getTopLimit())){
                showConditions( holder.textInfo1, holder.textInfo2, coupon);
                if(coupon.isShowDetailRule()){
                    holder.divider.setVisibility(View.GONE);
                }else{
                    holder.divider.setVisibility(View.VISIBLE);
                }
                holder.arrowIcon.setVisibility(View.VISIBLE);
            }else {
                holder.divider.setVisibility(View.GONE);
                holder.arrowIcon.setVisibility(View.GONE);
            }
            // This block runs after the one above, so in the end the divider is visible exactly
            // when isShowDetailRule is true, whatever that block set.
            if(coupon.isShowDetailRule()){
                holder.arrowIcon.setImageDrawable(getResources().getDrawable(R.drawable.secriti_arrow_up));
                holder.summaryLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            }else {
                holder.arrowIcon.setImageDrawable(getResources().getDrawable(R.drawable.secriti_arrow_down));
                holder.summaryLayout.setVisibility(GONE);
                holder.divider.setVisibility(View.GONE);
            }

            // A new listener is made on every bind, carrying the coupon, its holder and its
            // position.
            holder.infoLayout.setOnClickListener(new CouponRuleToggleListener(this, coupon, holder, i));
            // Two lines: a fixed label, then the coupon's date.
            holder.receiveYxText.setText("有效期至\n" +
                coupon.getDate());
            // Each claim button is bound to its own coupon, because recycled rows get a fresh
            // listener here.
            holder.receiveLqText.setOnClickListener(new CouponClickListener(this, coupon));
            return view;
        }


        /**
         * Caches a row's child views so recycled rows skip the findViewById lookups.
         */
        public class ViewHolder {
            public RoundImageView icon;
            public ImageView arrowIcon;
            public ImageView rightIcon;

            public TextView titleText;
            public TextView symbolText;
            public TextView quotaText;
            public TextView summaryText;
            public TextView receiveLqText;
            public TextView receiveYxText;
            public TextView textInfo1;
            public TextView textInfo2;
            public TextView symbolText1;
            public View divider;
            public View summaryLayout;
            public View infoLayout;
        }

        /**
         * Joins the conditions with <br>, so ["A","B"] becomes "A<br>B", which Html.fromHtml
         * renders as two lines. The first line is the amount limit followed by four spaces and the
         * top limit; either part is left out when empty.
         */
        private void showConditions(TextView textView1, TextView textView2, CouponListEntity coupon) {
            String condition = "";
            for (int i = 0; i < coupon.getCondition().size(); i++) {
                if(i == coupon.getCondition().size()-1) {
                    condition = condition + coupon.getCondition().get(i) ;
                }else{
                    condition = condition + coupon.getCondition().get(i) + "<br>";
                }
            }

            String text1="";
            if(!StringUtils.isEmpty(coupon.getAmountLimit()))
                text1 += coupon.getAmountLimit();
            if(!StringUtils.isEmpty(coupon.getTopLimit()))
                text1 += "    " +coupon.getTopLimit();
            if(StringUtils.isEmpty(condition)){
                // The view is hidden when there are no conditions and shown otherwise.
                textView2.setVisibility(GONE);
            }else{
                textView2.setVisibility(View.VISIBLE);
            }
            textView1.setText(text1);
            textView2.setText(Html.fromHtml(condition));
        }

        public void arrowUp(View groupIndicator) {
            // Clearing first restarts the shared upAnimation from 0°, even when it was already
            // applied to this view.
            groupIndicator.clearAnimation();
            groupIndicator.startAnimation(upAnimation);
        }

        public void arrowDown(View groupIndicator) {
            groupIndicator.clearAnimation();
            groupIndicator.startAnimation(downAnimation);
        }
    }
    /**
     * Builds each row as a single text line from items; getItem always returns null and getItemId
     * always returns 0.
     */
    public class StringListAdapter extends BaseAdapter {
        private List<String> items;

        public StringListAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the recycled view argument is never reused.
            View v = View.inflate(context, R.layout.qi_list_item, null);
            TextView tv = (TextView) v.findViewById(R.id.tv);
            tv.setText(items.get(i));
            return v;
        }
    }
}
