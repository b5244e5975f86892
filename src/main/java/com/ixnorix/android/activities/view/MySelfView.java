/*
 * Builds and drives the user-center screen. The constructors inflate a layout into this
 * RelativeLayout, look up its child views and make this view the click handler for the menu
 * entries. Page data comes from a UserCenterTask: it fetches the user-center info, caches a
 * successful result in AppGlobals, and then fills the header, labels and banner through
 * refreshForLoginSuccess and updateBanner. The host calls initForLoad and resume, which compare
 * the stored login flag with wasLoggedIn and flags such as fromManage to decide whether to reload.
 * userInfo is only ever taken from userCenterInfo, so a non-null userInfo implies userCenterInfo
 * is present.
 */
package com.ixnorix.android.activities.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.AboutMeActivity;
import com.ixnorix.android.activities.CollectProductActivity;
import com.ixnorix.android.activities.CommentListActivity;
import com.ixnorix.android.activities.CouponListActivity;
import com.ixnorix.android.activities.MessageListActivity;
import com.ixnorix.android.activities.ProductHistoryListActivity;
import com.ixnorix.android.activities.SearchMoneyTpyeActivity;
import com.ixnorix.android.activities.TicketListActivity;
import com.ixnorix.android.activities.UserManageActivity;
import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.activities.WinActivity;
import com.ixnorix.android.activities.view.callback.ViewLifecycle;
import com.ixnorix.android.activities.view.popwindow.MyCenterPop;
import com.ixnorix.android.application.AppConfig;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.PaySuccessEntity;
import com.ixnorix.android.phone.provider.entity.ShareEntity;
import com.ixnorix.android.phone.provider.entity.UserCenterBaseInfoEntity;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.phone.provider.result.AppShareDataResult;
import com.ixnorix.android.phone.provider.result.UserCenterBaseInfoDataResult;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.OrderShareHandleUtil;
import com.ixnorix.android.utils.OrderShareAlertTask;
import com.ixnorix.android.utils.RoundedBitmapTransformation;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AppTrack;
import com.renrovel.analytics.GrowingTracker;
import com.tp.common.StringUtils;
import com.umeng.socialize.UMShareListener;
import notchtools.geek.com.notchtools.NotchTools;

/**
 * User center page.
 */
public class MySelfView extends RelativeLayout implements View.OnClickListener, ViewLifecycle {
    /**
     * Header bar found in initViews. setHeaderView can replace it later, but bindClicks has
     * already attached the message listener to the one from the layout.
     */
    HeaderView headerView;
    Context context;
    private View loginView;
    private View loginForActivityView;
    private View registForActivityView;
    private View userLoginPart;
    private RelativeLayout bannerView;
    private View cartView;
    private View favoriteView;
    private View commentView;
    private View ticketView;
    private View userHeaderPart;
    private RoundImageView avatarView;
    private View userNamePart;
    private View refreshPage;
    private View pageLoading;
    private View refreshButton;
    private TextView emailView;
    private TextView phoneView;
    private TextView winView;
    private TextView couponView;
    private TextView commentDetailView;
    private TextView ticketDetailView;
    private TextView cartDetailView;
    private TextView nickNameView;
    /**
     * Filled by ShareTask.applyShare only when the share request succeeds; a failed request keeps
     * the previous value.
     */
    private ShareEntity shareEntity;
    private View normalLoginRegister;
    private View yybLoginRegister;
    private RelativeLayout searchMoneyView;
    private RelativeLayout articleView;
    private RelativeLayout historyView;

    private ScrollView scrollView;
    /**
     * Cleared in refreshForLogin when the login state has changed since the last refresh. A null
     * value while logged in is what makes initForLoad, resume and refreshForLogin start a new
     * load.
     */
    private UserInfoEntity userInfo;
    /**
     * Set together with userInfo from the same result, in initForLoad and applyUserCenter. The
     * refresh methods read its counts and labels without a null check.
     */
    UserCenterBaseInfoEntity userCenterInfo;
    /**
     * Written by fetchUserCenter and read back by applyUserCenter, so the two steps of one
     * UserCenterTask share this field rather than passing the result.
     */
    private UserCenterBaseInfoDataResult userCenterResult;
    private View tripView ;
    /**
     * False until page data has been applied once. While false, initForLoad takes the first-load
     * path and UserCenterTask shows the full-page loading view. A click on the login entry sets it
     * back to false.
     */
    private boolean initedData = false;
    /**
     * Guard against overlapping loads: set in UserCenterTask.onPreExecute and cleared in
     * applyUserCenter. A task started while it is true cancels itself.
     */
    boolean userCenterLoading;
    /**
     * Set when the user leaves for a page that can change account data (manage, coupons, wins).
     * The next resume then reloads once and clears it.
     */
    private boolean fromManage;
    /**
     * Set when the search-money page is opened. The next resume posts a message to mainHandler and
     * clears it.
     */
    private boolean fromSearch;
    /**
     * Login state seen at the end of the last refresh. When it differs from AppPrefs.isLogin(),
     * the cached user data is stale.
     */
    private boolean wasLoggedIn;
    /**
     * Same guard pattern as userCenterLoading, but for ShareTask.
     */
    private boolean shareRunning;
    /**
     * Menu entry picked by updateBanner; the banner click opens its URL.
     */
    private UserCenterBaseInfoEntity.MenuEntity menuEntity;

    private TextView searchMessageView;
    private Handler mainHandler;
    private TextView returnMessageView;
    private MyCenterPop centerTips;


    /**
     * Lets the host force initForLoad back onto its first-load path by passing false.
     */
    public void setIsInitedData(boolean value) {
        initedData = value;
    }


    public MySelfView(Context context) {
        super(context);
        this.context = context;
        createView(context);
    }

    public MySelfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        createView(context);
    }

    public MySelfView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        createView(context);
    }

    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    /**
     * Inflates the layout with this view as the attached root, then finds and wires the children.
     * If inflation throws, the stack trace is printed and initViews and bindClicks are skipped, so
     * every view field stays null.
     */
    public void createView(Context context) {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        try {
            inflater.inflate(R.layout.user_center_view, this, true);
        } catch (Exception ex) {
            ex.printStackTrace();

            return;
        }

        initViews();
        bindClicks();

    }

    /**
     * Routes through refreshForLogin. When logged in without cached user data, that starts a load;
     * otherwise it redraws from memory.
     */
    private void refreshView() {
        resetData();
        refreshForLogin();
    }

    private void resetData() {

    }

    /**
     * Order matters: every findViewById here must run before bindClicks, which sets listeners on
     * these fields. The context must be an Activity because of the window casts at the end.
     */
    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.myself_headerview);
        headerView.initForUserCenter(R.string.menu_user_center);
        scrollView = (ScrollView) findViewById(R.id.my_self_sroll_view);

        loginView = findViewById(R.id.login);
        loginForActivityView = findViewById(R.id.login_for_activity);
        registForActivityView = findViewById(R.id.regist_for_activity);


        avatarView = (RoundImageView) findViewById(R.id.user_image);
        avatarView.setRectAdius(2000);


        userLoginPart = findViewById(R.id.user_login_part);
        emailView = (TextView) findViewById(R.id.email_text_view);
        nickNameView = (TextView) findViewById(R.id.nick_name_text_view);
        phoneView = (TextView) findViewById(R.id.phone_no_text_view);

        userHeaderPart = findViewById(R.id.user_header_part);
        cartView = findViewById(R.id.user_center_menu_cart_view);
        articleView = (RelativeLayout) findViewById(R.id.user_center_menu_article_view);
        favoriteView = findViewById(R.id.user_center_menu_favorite_view);
        couponView = (TextView) findViewById(R.id.user_center_menu_coupon_view);
        ticketView = findViewById(R.id.user_center_menu_ticket_view);
        winView = (TextView) findViewById(R.id.user_center_menu_win_view);
        commentView = findViewById(R.id.user_center_menu_comment_view);

        refreshPage = findViewById(R.id.refresh_page);
        refreshButton = refreshPage.findViewById(R.id.refresh);

        pageLoading = findViewById(R.id.page_loading);

        userNamePart = findViewById(R.id.user_name_part);

        normalLoginRegister = findViewById(R.id.normal_login_register);
        yybLoginRegister = findViewById(R.id.yyb_activity_login_register);

        cartDetailView = (TextView) findViewById(R.id.my_cart_detail_txt_view);
        commentDetailView = (TextView) findViewById(R.id.my_comment_detail_txt_view);
        ticketDetailView = (TextView) findViewById(R.id.my_ticket_detail_txt_view);

        bannerView = (RelativeLayout) findViewById(R.id.user_center_menu_banner_view);
        searchMoneyView = (RelativeLayout) findViewById(R.id.user_center_search_money_view);
        searchMessageView = (TextView) findViewById(R.id.search_message_tv);
        returnMessageView = (TextView) findViewById(R.id.return_message_tv);
        historyView = (RelativeLayout) findViewById(R.id.user_center_menu_history_view);
        // Show either the YYB activity login/register entry or the normal one
        if (AppConfig.isYybActivity) {
            normalLoginRegister.setVisibility(GONE);
            yybLoginRegister.setVisibility(VISIBLE);
        } else {
            normalLoginRegister.setVisibility(VISIBLE);
            yybLoginRegister.setVisibility(GONE);
        }
        centerTips = (MyCenterPop) findViewById(R.id.center_tips);
        // The notification tip appears only when notifications are off and more than 1209600000
        // milliseconds have passed since the stored notify_time. With no stored time the default
        // of 0 is used, so the time condition holds.
        if ((System.currentTimeMillis() - AppPrefs.getLong("notify_time", 0) > 1209600000l)
                && !AppUtils.isNotificationEnabled(context)) {
            centerTips.setVisibility(VISIBLE);
        } else {
            centerTips.setVisibility(GONE);
        }
        // On notch screens, half the notch height is added to the header's height and top padding,
        // so its content sits below the notch. Example: a notch of 81 px gives 81 / 2 = 40 px for
        // both. The header must have LinearLayout params for the cast to succeed.
        if (NotchTools.getFullScreenTools().isNotchScreen(((Activity) context).getWindow())) {
            int notchHeight = NotchTools.getFullScreenTools().getNotchHeight(((Activity) context).getWindow());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
            layoutParams.height += notchHeight / 2;
            headerView.setPadding(0, notchHeight / 2, 0, 0);
            headerView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Every entry goes to onClick, which tells them apart by view id. The header message button is
     * the one exception and gets its own listener.
     */
    private void bindClicks() {
        loginView.setOnClickListener(this);
        articleView.setOnClickListener(this);
        loginForActivityView.setOnClickListener(this);
        registForActivityView.setOnClickListener(this);
        cartView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        couponView.setOnClickListener(this);
        ticketView.setOnClickListener(this);
        winView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        pageLoading.setOnClickListener(this);
        userNamePart.setOnClickListener(this);
        bannerView.setOnClickListener(this);
        searchMoneyView.setOnClickListener(this);
        historyView.setOnClickListener(this);
        headerView.getHeaderMsg().setOnClickListener(new ClearOrderShareMsgListener(this));
    }


    final void openMessageList() {
        context.startActivity(new Intent(context, MessageListActivity.class));
    }

    @SuppressLint("StringFormatMatches")
    public void refreshForLogin() {
        if (wasLoggedIn != AppPrefs.isLogin()) {
            userInfo = null;
        }
        if (AppPrefs.isLogin()) {
            if (userInfo == null) {
                loadUserCenter();
            } else {
                scrollView.setVisibility(View.VISIBLE);
                nickNameView.setText(userInfo.getNickName());
                userLoginPart.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(userInfo.getEmail())) {
                    emailView.setText(userInfo.getEmail());
                    emailView.setVisibility(View.GONE);
                } else {
                    emailView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(userInfo.getPhoneNum())) {
                    phoneView.setText(userInfo.getPhoneNum());
                    phoneView.setVisibility(View.VISIBLE);
                } else {
                    phoneView.setVisibility(View.GONE);
                }
                // user_win is formatted with the symbol and award count joined by a space. For
                // example, symbol "¥" and 12 give "¥ 12".
                winView.setText(context.getString(R.string.user_win, userCenterInfo.getSymbol() + " " + userCenterInfo.getAwardNum()));
                couponView.setText(context.getString(R.string.user_coupons, userCenterInfo.getCouponNum()));

                RoundedBitmapTransformation.loadGifOrJpg(context,
                        avatarView,
                        userInfo.getAvatar(),
                        R.drawable.user_default_icon);

                userHeaderPart.setVisibility(View.VISIBLE);
                headerView.setUserHasMessage(userCenterInfo.isHasMsg());
                String orderLabel = userCenterInfo.getOrderLable();
                if (!StringUtils.isEmpty(orderLabel)) {
                }
                String cartLabel = userCenterInfo.getCartLabel();
                // Each detail label is shown only when the server sent non-empty text, and hidden
                // otherwise, so an old label never stays visible.
                if (!StringUtils.isEmpty(cartLabel)) {
                    cartDetailView.setText(cartLabel);
                    cartDetailView.setVisibility(View.VISIBLE);
                } else {
                    cartDetailView.setVisibility(View.GONE);
                }
                String reviewLabel = userCenterInfo.getReviewLabel();
                if (!StringUtils.isEmpty(reviewLabel)) {
                    commentDetailView.setText(reviewLabel);
                    commentDetailView.setVisibility(View.VISIBLE);
                } else {
                    commentDetailView.setVisibility(View.GONE);
                }
                String ticketLabel = userCenterInfo.getTicketLabel();
                if (!StringUtils.isEmpty(ticketLabel)) {
                    ticketDetailView.setText(ticketLabel);
                    ticketDetailView.setVisibility(View.VISIBLE);
                } else {
                    ticketDetailView.setVisibility(View.GONE);

                }
            }
        } else {
            bannerView.setVisibility(View.GONE);
            userLoginPart.setVisibility(View.VISIBLE);
            userHeaderPart.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            refreshPage.setVisibility(View.GONE);
            pageLoading.setVisibility(View.GONE);
            cartDetailView.setVisibility(View.GONE);
            commentDetailView.setVisibility(View.GONE);
            ticketDetailView.setVisibility(View.GONE);
            // Clears the tracking id set after a successful load in applyUserCenter.
            AppTrack.clearOzsru();
        }
        refreshPage.setVisibility(View.GONE);
        wasLoggedIn = AppPrefs.isLogin();
    }

    /**
     * Used after data has just been loaded or taken from the cache. It redraws without fetching
     * and falls back to the logged-out layout when the user data is missing. Unlike
     * refreshForLogin, it also fetches tripView from the host, which must therefore be a Main, and
     * it formats the coupon count as a string.
     */
    public void refreshForLoginSuccess() {
        if (AppPrefs.isLogin() && userInfo != null) {
            nickNameView.setText(userInfo.getNickName());
            userLoginPart.setVisibility(View.GONE);
            tripView = ((Main)context).getTripView();

            if (!TextUtils.isEmpty(userInfo.getEmail())) {
                emailView.setText(userInfo.getEmail());
                emailView.setVisibility(View.GONE);
            } else {
                emailView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(userInfo.getPhoneNum())) {
                phoneView.setText(userInfo.getPhoneNum());
                phoneView.setVisibility(View.VISIBLE);

            } else {
                phoneView.setVisibility(View.GONE);
            }
            winView.setText(context.getString(R.string.user_win, userCenterInfo.getSymbol() + " " + userCenterInfo.getAwardNum()));
            couponView.setText(context.getString(R.string.user_coupons, userCenterInfo.getCouponNum() + ""));

            RoundedBitmapTransformation.loadGifOrJpg(context,
                    avatarView,
                    userInfo.getAvatar(),
                    R.drawable.user_default_icon);
            userHeaderPart.setVisibility(View.VISIBLE);
            headerView.setUserHasMessage(userCenterInfo.isHasMsg());
            refreshPage.setVisibility(View.GONE);
            String orderLabel = userCenterInfo.getOrderLable();
            if (!StringUtils.isEmpty(orderLabel)) {

            }
            String cartLabel = userCenterInfo.getCartLabel();
            if (!StringUtils.isEmpty(cartLabel)) {
                cartDetailView.setText(cartLabel);
                cartDetailView.setVisibility(View.VISIBLE);
            } else {
                cartDetailView.setVisibility(View.GONE);
            }
            String reviewLabel = userCenterInfo.getReviewLabel();
            if (!StringUtils.isEmpty(reviewLabel)) {
                commentDetailView.setText(reviewLabel);
                commentDetailView.setVisibility(View.VISIBLE);
            } else {
                commentDetailView.setVisibility(View.GONE);
            }
            String ticketLabel = userCenterInfo.getTicketLabel();
            if (!StringUtils.isEmpty(ticketLabel)) {
                ticketDetailView.setText(ticketLabel);
                ticketDetailView.setVisibility(View.VISIBLE);
            } else {
                ticketDetailView.setVisibility(View.GONE);

            }
        } else {
            userLoginPart.setVisibility(View.VISIBLE);
            userHeaderPart.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            refreshPage.setVisibility(View.GONE);
            pageLoading.setVisibility(View.GONE);
            cartDetailView.setVisibility(View.GONE);
            commentDetailView.setVisibility(View.GONE);
            ticketDetailView.setVisibility(View.GONE);
        }
        // Recorded here too, so a following resume does not see a login change and reload again.
        wasLoggedIn = AppPrefs.isLogin();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        final int clickedId = view.getId();
        if (clickedId == articleView.getId()) {
            AppUtils.goToWebUrl(context, ItripClient.getsItripWapHost() + "faxian/aodaliya/tuijian/1450.html?visible=1");
        } else if (clickedId == loginView.getId()) {
            // Reset before logging in so that the next initForLoad re-reads data for the new
            // session instead of only checking userInfo.
            initedData = false;
            LoginLauncher.login(context, new LoginFinishedRefreshCallback(this));
        } else if (clickedId == loginForActivityView.getId()) {
            LoginLauncher.login(context, new LoginRefreshCallback(this));
        } else if (clickedId == registForActivityView.getId()) {
            LoginLauncher.registForActivity(context, new LoginWebRedirectCallback(this));
        } else if (clickedId == commentView.getId()) {
            if (AppPrefs.isLogin()) {
                openCommentList();
            } else {
                LoginLauncher.login(context, new HeaderClearLoginCallback(this));
            }
        } else if (clickedId == winView.getId()) {
            if (AppPrefs.isLogin()) {
                openWinList();
            } else {
                LoginLauncher.login(context, new NoticeClearLoginCallback(this));
            }

        } else if (clickedId == cartView.getId()) {
            openCart();
            GrowingTracker.initUserInfo();
        } else if (clickedId == favoriteView.getId()) {
            if (AppPrefs.isLogin()) {
                openCollectProducts();
            } else {
                LoginLauncher.login(context, new ItemClearLoginCallback(this));
            }
        } else if (clickedId == couponView.getId()) {
            if (AppPrefs.isLogin()) {
                openCouponList();
            } else {
                LoginLauncher.login(context, new SecondClearLoginCallback(this));
            }
        } else if (clickedId == ticketView.getId()) {
            if (AppPrefs.isLogin()) {
                openTicketList();
            } else {
                LoginLauncher.login(context, new ThirdClearLoginCallback(this));
            }
        } else if (clickedId == refreshButton.getId()) {
            refreshForLogin();
        } else if (clickedId == userNamePart.getId()) {
            fromManage = true;
            final Intent intent = new Intent(context, UserManageActivity.class);
            // Passes the current userInfo, which is null if no data has loaded yet. fromManage
            // makes the return trigger a reload.
            intent.putExtra("userInfo", userInfo);
            context.startActivity(intent);
        } else if (clickedId == searchMoneyView.getId()) {
            final Intent intent = new Intent(context, SearchMoneyTpyeActivity.class);
            fromSearch = true;
            context.startActivity(intent);
        } else if (clickedId == bannerView.getId()) {
            // Nothing happens until updateBanner has picked an entry with a URL.
            if (menuEntity == null || menuEntity.getUrl() == null)
                return;
            Intent intent = new Intent(context, WebInfoActivity.class);
            intent.putExtra("url", menuEntity.getUrl());
            context.startActivity(intent);
        } else if (clickedId == historyView.getId()) {
            context.startActivity(new Intent(context, ProductHistoryListActivity.class));
        }
    }

    LoadingDialog userMenuPopup;

    private void initPopup() {
        userMenuPopup = new LoadingDialog(context);
    }


    private void openAboutMe() {
        context.startActivity(new Intent(context, AboutMeActivity.class));
    }

    final void openCommentList() {
        context.startActivity(new Intent(context, CommentListActivity.class));
    }

    final void openCollectProducts() {
        context.startActivity(new Intent(context, CollectProductActivity.class));
    }

    final void openCouponList() {
        fromManage = true;
        context.startActivity(new Intent(context, CouponListActivity.class));
    }

    final void openTicketList() {
        context.startActivity(new Intent(context, TicketListActivity.class));
    }

    private void openOrderList() {
        fromManage = true;
        AppUtils.goToOrderList(context, null);
    }

    private void openCart() {
        context.startActivity(new Intent(context, WebInfoActivity.class).putExtra("url", ItripClient.getsItripWapHost() + "cart"));
    }

    final void openWinList() {
        fromManage = true;
        context.startActivity(new Intent(context, WinActivity.class));
    }

    @Override
    public void resume() {
        if (fromSearch) {
            mainHandler.sendEmptyMessage(1);
            fromSearch = false;
        }
        if (fromManage) {
            loadUserCenter();
            fromManage = false;
        } else if (wasLoggedIn != AppPrefs.isLogin()) {
            loadUserCenter();
        } else if (AppPrefs.isLogin() && userInfo == null) {
            loadUserCenter();
        }
    }

    /**
     * Starts a new task on each call; overlapping calls are resolved by the userCenterLoading
     * check in the task's onPreExecute.
     */
    private void loadUserCenter() {
        new UserCenterTask().execute(new String[]{""});

    }

    /**
     * Picks the first menu entry whose code is "ticket" and whose URL is non-empty, shows the
     * banner with its text, and stops. Each non-matching entry before it sets the banner to GONE,
     * so a list with no match ends hidden. A null or empty list leaves the banner as it was.
     */
    private void updateBanner() {
        if (userCenterInfo.getMenuList() != null) {
            for (int i = 0; i < userCenterInfo.getMenuList().size(); i++) {
                if (!datetime.util.StringUtils.isEmpty(userCenterInfo.getMenuList().get(i).getUrl())
                        && userCenterInfo.getMenuList().get(i).getCode().equals("ticket")) {
                    menuEntity = userCenterInfo.getMenuList().get(i);
                    bannerView.setVisibility(VISIBLE);
                    returnMessageView.setText(menuEntity.getContent());
                    break;
                } else {
                    bannerView.setVisibility(GONE);
                }
            }

        }

    }


    public void setHeaderView(HeaderView headerView) {
        this.headerView = headerView;
    }


    @Override
    public void initForLoad() {
        searchMessageView.setHint(AppPrefs.getString("CURRENCY_NAME", "人民币") + "  " + AppPrefs.getString("CURRENCY_TYPE", "¥"));
        if (!initedData) {
            if ((AppGlobals.userCenterBaseInfo != null) && AppPrefs.isLogin()) {
                resetData();
                userCenterResult = AppGlobals.userCenterBaseInfo;
                userCenterInfo = userCenterResult.getUserCenterBaseInfo();
                userInfo = userCenterInfo.getUserInfo();

                // The login flag is set before refreshForLoginSuccess, which checks it to choose
                // the logged-in layout.
                AppPrefs.putLogin(true);
                updateBanner();
                refreshForLoginSuccess();
            } else {
                refreshView();
            }
            initedData = true;
        } else {
            if (AppPrefs.isLogin()) {
                if (userInfo == null) {
                    loadUserCenter();
                }
            }

        }
    }

    @Override
    public void pause() {

    }


    @Override
    public void destroy() {

    }

  /**
   * Holds a ShareResultListener bound to this view, created with the view.
   */
  private UMShareListener shareListener= new ShareResultListener(this);
    /**
     * When set, applyUserCenter shows the order-share alert once the next successful load
     * finishes. paySuccess must then hold the payment data, because its fields are read without a
     * null check.
     */
    boolean pendingOrderShare = false;

    PaySuccessEntity paySuccess;

    /**
     * Does nothing when logged out or when OrderShareHandleUtil rejects the current time.
     * Otherwise it runs an OrderShareAlertTask with this context and a callback bound to this
     * view.
     */
    final void shareOrder() {
        // Order sharing only starts when logged in and OrderShareHandleUtil allows it at the current
        // time.
        if (AppPrefs.isLogin() && OrderShareHandleUtil.isCanOrderShareAtTime()) {
            OrderShareAlertTask orderShareRepository = new OrderShareAlertTask();
            orderShareRepository.setData(context);
            orderShareRepository.setListener(new OrderShareAlertCallback(this));
            orderShareRepository.execute(new String[0]);
        }
    }

    protected class ShareTask extends IxnorixAsyncTask {

        private AppShareDataResult shareResult;


        @Override
        protected Object doInBackground(Object[] objects) {

            return fetchShare((String[]) objects);
        }


        @Override
        protected void onPostExecute(Object o) {
            applyShare((Boolean) o);
        }

        @Override
        protected void onPreExecute() {
            // A second ShareTask started while one is running cancels itself. The running task
            // clears the flag in applyShare.
            if (shareRunning) {
                cancel(true);
            } else {
                shareRunning = true;
                super.onPreExecute();
            }
        }


        /**
         * Stores the response in shareResult for applyShare and returns only its success flag.
         */
        protected Boolean fetchShare(String... params) {
            final UserProvider userProvider = new UserProvider();
            shareResult = userProvider.getAppShare(context);
            return shareResult.isSuccess();
        }

        /**
         * A null or false result keeps the previous shareEntity. The running flag is cleared in
         * both cases.
         */
        protected void applyShare(Boolean result) {
            try {
                if (result != null && result) {
                    shareEntity = shareResult.getShareEntity();
                }
                shareRunning = false;
            } catch (Exception ex) {
                LogUtils.debug(getClass().getName(), ex.getMessage(), ex);
            }
            super.onPostExecute(result);
        }
    }


    protected class UserCenterTask extends IxnorixAsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchUserCenter((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            applyUserCenter((Boolean) o);
        }

        @Override
        protected void onPreExecute() {
            // Cancels itself if another load is running. Otherwise it shows the full-page loading
            // view only before the first successful load, hides the retry page and marks loading
            // as started.
            if (userCenterLoading) {
                cancel(true);
            } else {
                if (pageLoading != null && !initedData) {
                    pageLoading.setVisibility(VISIBLE);
                }
                if (refreshPage != null) {
                    refreshPage.setVisibility(GONE);
                }
                userCenterLoading = true;
                super.onPreExecute();
            }
        }

        /**
         * Reads the last message-read time for the current user and sends it with the request. A
         * successful result is also stored in AppGlobals, where the next first-load initForLoad
         * can reuse it.
         */
        protected Boolean fetchUserCenter(String... params) {
            final UserProvider userProvider = new UserProvider();
            String lastReadTime = AppUtils.getLastMsgReadTime(AppUtils.getUserId());
            userCenterResult = userProvider.getUserCenterBaseInfo(context, lastReadTime);
            if (userCenterResult.isSuccess()) {
                AppGlobals.userCenterBaseInfo = userCenterResult;
            }
            return userCenterResult.isSuccess();
        }

        protected void applyUserCenter(Boolean result) {
            try {
                // A cancelled task leaves all shared state untouched, including userCenterLoading,
                // which belongs to the task that is running.
                if (isCancelled()) {
                    return;
                }
                userCenterLoading = false;
                if (result != null && result) {
                    // Fields are assigned and the login flag set before refreshForLoginSuccess,
                    // which reads all three. Example: a successful result with user id 42 fills
                    // the page, shows the banner if a ticket entry qualifies, sets the tracking id
                    // to "42" and marks the data as initialised.
                    userCenterInfo = userCenterResult.getUserCenterBaseInfo();
                    userInfo = userCenterInfo.getUserInfo();
                    AppPrefs.putLogin(true);
                    refreshForLoginSuccess();
                    updateBanner();
                    refreshPage.setVisibility(GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    AppTrack.setOzsru(userCenterInfo.getUserInfo().getUserId() + "");
                    initedData = true;
                    if (pendingOrderShare) {
                        OrderShareHandleUtil.handleOrderShareAlert(context, paySuccess.getMessage(), paySuccess.getPoster(), paySuccess.getOrderId());
                        pendingOrderShare = false;
                        paySuccess = null;
                    }

                } else {
                    // On failure the retry page is shown. Error code 4003 additionally clears the
                    // stored login flag, and refreshForLogin then switches to the logged-out
                    // layout.
                    refreshPage.setVisibility(VISIBLE);

                    if ((userCenterResult != null) && (userCenterResult.getErrorCode() == 4003)) {
                        AppPrefs.putLogin(false);
                        refreshForLogin();
                    }
                }
                // Hidden after success and failure alike, but not when an exception above skips
                // this step.
                pageLoading.setVisibility(GONE);
            } catch (Exception ex) {
                LogUtils.debug(getClass().getName(), ex.getMessage(), ex);
            }
            super.onPostExecute(result);
        }
    }


}
