package com.ixnorix.android.phone;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.activities.CityMainActivity;
import com.ixnorix.android.activities.base.BaseActivityGroup;
import com.ixnorix.android.activities.dialog.ActivityDialog;
import com.ixnorix.android.activities.dialogs.NetworkErrorDialog2;
import com.ixnorix.android.activities.fragment.OrderListFragment;
import com.ixnorix.android.activities.view.DestView;
import com.ixnorix.android.activities.view.DiscoverView;
import com.ixnorix.android.activities.view.ErrorRefreshView;
import com.ixnorix.android.activities.view.FeaturedView;
import com.ixnorix.android.activities.view.LeViewPager;
import com.ixnorix.android.activities.view.LocationAndSelectView;
import com.ixnorix.android.activities.view.MainHeaderView;
import com.ixnorix.android.activities.view.MainTab;
import com.ixnorix.android.activities.view.MySelfView;
import com.ixnorix.android.activities.view.TripView;
import com.ixnorix.android.activities.view.dialog.CustomDialogBuilder;
import com.ixnorix.android.activities.view.callback.ThemeSwitcher;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.application.SampleApplicationLike;
import com.ixnorix.android.image.AsyncImageLoader;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.phone.provider.entity.CityEntity;
import com.ixnorix.android.phone.provider.entity.LoadingImageUrlEntity;
import com.ixnorix.android.phone.provider.entity.PaySuccessEntity;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.DataSynEvent;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LocationHelper;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.OrderShareAlertTask;
import com.ixnorix.android.utils.OrderShareHandleUtil;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.StatUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pgyersdk.update.PgyUpdateManager;
import com.renrovel.analytics.AnalyticsFacade;
import com.renrovel.analytics.GrowingTracker;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TitleProvider;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class Main1 extends BaseActivityGroup implements ThemeSwitcher {

    /**
     * Holds this activity itself, assigned in createActivityImpl, and is used for views, dialogs,
     * preferences and receiver registration.
     */
    Context context;
    /**
     * initViews disables scrolling, so pages change only through the tab bar, selectTab or
     * explicit setCurrentItem calls.
     */
    LeViewPager viewPager;
    /**
     * Created at field initialisation and attached in initViews; resetPager swaps in a fresh
     * instance so every page is built again through createTabView.
     */
    private PagerAdapter pagerAdapter = new MainPagerAdapter();
    /**
     * 第一个欢迎视图
     */
    private View loadingView;
    /**
     * 连续点击2次后退键
     */
    private long lastBackPressTime = 0l;
    /**
     * Bound to viewPager in initViews; selectTab moves both together, and createTabView hides or
     * shows it when it builds page 1.
     */
    MainTab mainTab;
    /**
     * 首页视图
     */
    FeaturedView featuredView;
    /**
     * 行程
     */
    TripView tripView;
    /**
     * 来了
     */
    DiscoverView discoverView;
    /**
     * 我
     */
    MySelfView mySelfView;
    /**
     * Replaced with a new instance each time page 1 is built, except when isMoreDest asks
     * createTabView to reuse the current one.
     */
    DestView destView;
    /**
     * A view placed in the pager as page 1 when a stored destination is shown instead of the
     * picker.
     */
    private CityMainActivity cityMainView;
    /**
     * 是否初始化了
     */
    private boolean isPageLoaded = false;
    /**
     * 是否从luanch来的
     */
    private boolean isFromLaunch = true;
    String logTag = "Main";
    Resources resources;

    /**
     * Passed to the location helper, the featured view and the my-self view; the "main_handler"
     * event sends it message 1.
     */
    Handler mainHandler = new Main1MessageHandler(this);
    /**
     * Stays null until loadAfterNetworkCheck succeeds and calls startLocating, which is why
     * destroyActivityImpl checks it before use.
     */
    LocationHelper locationHelper;
    /**
     * Once a "header_banner" event sets it, every later build of page 0 calls initForTitleBanner
     * on the header.
     */
    private boolean hasTitleBanner;
    private boolean reservedFlag = false;
    private boolean reservedSwitch = false;
    private int reservedCount;

    /**
     * EventBus delivers these on the main thread. Most cases change the destination-tab flags and
     * then call resetPager, which rebuilds all five pages and lands on page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(DataSynEvent item) {
        switch (item.getMessage()) {
            case "city_main":
                // isCityGoing is toggled here, and an item flagged as destination forces it back
                // to false. For example, false toggles to true; if item.isDest() it becomes false,
                // and destTabState = 1 then makes page 1 open straight on the city page.
                isCityGoing = !isCityGoing;
                if (item.isDest()) {
                    isCityGoing = false;
                }
                if (!isCityGoing) {
                    destTabState = 1;
                }
                // These are set before the rebuild, but building page 1 runs restoreDestState,
                // which recomputes hasDestCache and destSpelling from preferences.
                hasDestCache = true;
                goCityFlag = item.isGoCity();
                destSpelling = AppPrefs.getString("LOCAL_destSpelling_NAME", "");
                resetPager();
                isHomeTab = true;
                break;
            // destTabState 0 sends page 1 down the cache check in createTabView, where the toggled
            // isCityGoing decides between the picker and the city page.
            case "dest_main":
                hasDestCache = false;
                isFirstDest = false;
                isHomeTab = false;
                isCityGoing = !isCityGoing;
                destTabState = 0;
                resetPager();
                break;
            // Starts a new location request with this class's listener and then rebuilds the
            // pages.
            case "location_main":
                //再次定位
                startLocating();
                resetPager();
                break;
            // isMoreDest is consumed (reset to false) the next time page 1 is built, which then
            // reuses the current destView; that view is then reset and reloaded.
            case "more_dest":
                isFirstDest = true;
                isHomeTab = false;
                isMoreDest = true;
                destTabState = 0;
                resetPager();
                destView.setIsInit(false);
                destView.initForLoad();
                break;
            case "header_banner":
                hasTitleBanner = true;
                // Stores the banner data in the header; hasTitleBanner makes later page-0 builds
                // switch the header into banner mode.
                headerView.initTitle(item.getUrl(), item.getImg(), item.getOriginProductListPage(), item.getId());
                break;
            case "header_hots_words":
                headerView.initMainHotsWord(item.getHotwords());
                break;
            case "header_transparent":
                // recreate() tears down and rebuilds the activity, so createActivityImpl runs
                // again and re-reads the header state.
                restartActivity();
                break;
            case "go_discover":
                // Shows the discover page and hides the header, which initViews otherwise leaves
                // visible.
                viewPager.setCurrentItem(2);
                headerView.setVisibility(View.GONE);
                break;
            case "main_handler":
                mainHandler.sendEmptyMessage(1);
                break;
        }
    }

    private void restartActivity() {
        recreate();
    }

    /**
     * A new adapter, together with getItemPosition returning POSITION_NONE, forces every page to
     * be instantiated again; the pager always ends on page 1, whatever page was showing before.
     */
    private void resetPager() {
        pagerAdapter = new MainPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1);
    }

    /**
     * Tab views are created lazily, so only those already built are resumed. The unread-count
     * refresh is posted to another handler before super.onResume runs.
     */
    @Override
    protected void onResume() {
        if (null != featuredView) {
            featuredView.resume();
        }
        if (null != mySelfView) {
            mySelfView.resume();
        }
        if (null != destView) {
            destView.resume();
        }
        GrowingTracker.clearEvarJson();
        GrowingTracker.clearTrackJson();
        refreshBusiness();
        super.onResume();
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false stops any options menu from being shown.
        return false;
    }

    /**
     * The new intent's data URI is parsed with the current intentTab as fallback, and that tab is
     * selected; before initViews runs, selectTab does nothing and only intentTab is updated.
     */
    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        intentTab = parseIntentTab(intent);
        selectTab(intentTab);
        super.onNewIntent(intent);
    }

    private int parseIntentTab(Intent intent) {
        int type = intentTab;
        String page;
        Uri uri = intent.getData();
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            if (uri.getHost().equalsIgnoreCase("orderlist")) {
                //跳转到订单列表
                OrderListFragment.targetType = uri.getQueryParameter("type");
                type = 3;
                OrderListFragment.pendingReload = true;
            }
            if (uri.getHost().equalsIgnoreCase("main")) {
                page = uri.getQueryParameter("page");
                type = 0;
                if (!TextUtils.isEmpty(page)) {
                    if (page.equalsIgnoreCase("order")) {
                        type = 3;
                    } else if (page.equalsIgnoreCase("my")) {
                        type = 4;
                    } else if (page.equalsIgnoreCase("dest")) {
                        type = 1;
                    }
                }
            }
        }
        return type;
    }

    /**
     * Does nothing until initViews has set both widgets; bindListeners calls it again later so
     * that a tab requested earlier still takes effect.
     */
    private void selectTab(int tab) {
        if (mainTab != null && viewPager != null) {
            mainTab.SetCurrentPager(tab);
            viewPager.setCurrentItem(tab);
        }
    }

    @Override
    protected void destroyActivityImpl() {
        if (locationHelper != null) {
            locationHelper.clearListener();
        }
        if (featuredView != null) {
            featuredView.destroy();
        }
        if (discoverView != null) {
            discoverView.destroy();
        }
        unregisterUnreadReceiver();
        unregisterExitReceiver();
        AppDataCache.regionLoaded = false;
    }

    private final int initialTab = 0;
    /**
     * Tab index 0–4 requested by the launching or new intent; createTabView and onKeyDown also use
     * it to detect a launch aimed at the destination tab.
     */
    int intentTab = 0;
    /**
     * 是否正在加载默认页面
     */
    boolean isLoading = true;
    boolean isCityChecked = false;

    private boolean pushDialogShown = false;
    /**
     * Page name reported to analytics in createActivityImpl.
     */
    String pageTitle = "首页";


    // 弹出列表
    private PopupWindow locationPopup;
    /**
     * Built lazily on the first showLocationPopup and reused afterwards.
     */
    private LocationAndSelectView locationSelectView;
    boolean isOrderShareShown = false;
    /**
     * If this is true when the splash is removed in initViews, the order-share alert is shown from
     * paySuccessEntity, and then both are cleared.
     */
    boolean hasPendingOrderShare = false;

    /**
     * A snapshot of the helper's located city taken when locating starts, before the new fix
     * arrives; checkCityChange compares it with cityOrCountry.
     */
    CityEntity myCity;
    int currentPageType = 3;

    @Override
    protected void createActivityImpl() {
        SampleApplicationLike.setMainActivity(this);
        context = this;
        resources = context.getResources();
        statusBarHeight = getStatusBarHeight();
        intentTab = parseIntentTab(getIntent());
        registerExitReceiver();
        destTabState = AppPrefs.getInt("BEFOR_EXISTDESTPAGE_NAME", 0);
        cityOrCountry = AppPrefs.getString("BEFOR_CITYORCOUNTRY_NAME", "");
        AnalyticsFacade.countView(pageTitle);
        // A missing extra counts as coming from launch.
        isFromLaunch = getIntent().getBooleanExtra("isFromLuanch", true);
        StatUtil.luanch();
        StatUtil.luanchById();
        setContentView(R.layout.main);
        LogUtils.d("dev", "        AnalyticsConfig.getChannel(mContext)=" + AnalyticsConfig.getChannel(context) + "tripco:curPkgChannel" + AppGlobals.getCurPkgChannel());
        checkPermissions();
        handlePushIntent();
    }

    private void handlePushIntent() {
        Intent intent = getIntent();
        // The extra holds Base64 text; it is decoded with the platform default charset and the
        // resulting JSON is passed to parseData.
        if (intent.hasExtra("transmission")) {
            String transmission = new String(Base64.decode(intent.getStringExtra("transmission"), Base64.DEFAULT));
            parseData(context, transmission);
        }
    }

    /**
     * If any permission is missing, the request goes out with code 16 and loading waits for
     * onRequestPermissionsResult; the update check runs in both branches.
     */
    private void checkPermissions() {
        if (!AppUtils.checkCallingOrPermissionGranted(context, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 16);
            checkUpgrade();
        } else {
            //网络检查有对话框
            checkUpgrade();
            loadAfterNetworkCheck();
            initUpdateTime();
        }
    }

    private void initUpdateTime() {
        // Writes only while the stored value is zero, so the first recorded time is kept.
        if (AppPrefs.getMsgVsUpdateTime() == 0) {
            AppPrefs.setMsgVsUpdateTime(System.currentTimeMillis());
        }
    }

    /**
     * Permissions requested together in checkPermissions under request code 16.
     */
    private String[] permissions = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"
    };

    /**
     * 首页要显示的目的地
     */
    private String destSpelling;

    /**
     * 是否来自目的地
     */
    boolean isFirstDest = true;
    /**
     * When true, page 1 shows the destination picker even if a destination is stored; the
     * "city_main" and "dest_main" events toggle it, and building page 1 through the goCityFlag /
     * destTabState path clears it.
     */
    boolean isCityGoing = false;
    MainHeaderView headerView;
    private RelativeLayout mainLayout;

    /**
     * 是否为更目的地
     */
    boolean isMoreDest = false;

    /**
     * 是否是主页界面
     */
    boolean isHomeTab = true;
    /**
     * Recomputed by restoreDestState on every build of page 1.
     */
    private boolean hasDestCache;
    /**
     * The stored city or country name, restored in createActivityImpl with "" as default;
     * checkCityChange compares it with the located city's name.
     */
    private String cityOrCountry;

    final void restoreDestState() {
        // Checks three preference flags in priority order and takes the spelling from the first
        // one equal to 1. For example, if the LOCAL flag is 0 and the USER_LOCAL flag is 1, the
        // USER_LOCAL spelling is used. When no flag is 1, hasDestCache becomes false and
        // destSpelling keeps its previous value.
        AppPrefs.getString("BEFOR_CITYORCOUNTRY_NAME", "");
        /**判断本地是否存有目的地**/
        if (AppPrefs.getInt("LOCAL_EXISTDESTPAGE_NAME", 0) == 1) {
            destSpelling = AppPrefs.getString("LOCAL_destSpelling_NAME", "");
            hasDestCache = true;
        } else if (AppPrefs.getInt("USER_LOCAL_EXISTDESTPAGE_NAME", 0) == 1) {
            destSpelling = AppPrefs.getString("USER_LOCAL_destSpelling_NAME", "");
            hasDestCache = true;
        } else if (AppPrefs.getInt("BEFOR_EXISTDESTPAGE_NAME", 0) == 1) {
            destSpelling = AppPrefs.getString("BEFOR_destSpelling_NAME", "");
            hasDestCache = true;
        } else {
            hasDestCache = false;
        }
    }

    private ErrorRefreshView errorRefreshView;

    private BroadcastReceiver unreadMessageReceiver;

    /**
     * Static, so its value survives recreate() and is shared by every instance. A value of 1 makes
     * page 1 open straight on the city page; it is restored from preferences in
     * createActivityImpl.
     */
    public static int destTabState = 0;
    public View getTripView() {
        return tripView;
    }

    private void checkUpgrade() {
        // Registers an update check that is not forced, with a listener bound to this activity.
        PgyUpdateManager.setIsForced(false);
        PgyUpdateManager.register(this, "com.ixnorix.android.phone.pugongying", new UpgradeCheckListener(this));
    }

    private void showLocationPopup() {
        // Builds the selector view and the full-screen popup once and reuses them. The popup is
        // shown below the header only if it is not already showing. This class's location
        // listener, keyed by class name as in startLocating, is then removed so later fixes stop
        // driving the screen while the user picks a city.
        if (locationSelectView == null) {
            locationSelectView = new LocationAndSelectView(context);
            locationSelectView.setData(0);
            locationSelectView.setLocationListener(new CityPickListener());
        }
        if (locationPopup == null) {
            locationPopup = new PopupWindow(locationSelectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            locationPopup.setAnimationStyle(R.style.PopupWindowAnimation);
            locationPopup.setFocusable(false);
            locationPopup.setOutsideTouchable(true);
            locationPopup.setOnDismissListener(new PopupDismissListener(this));
        }
        if (!locationPopup.isShowing()) {
            locationPopup.showAsDropDown(headerView, 0, 0);
            // The instrumentation call is made alongside each popup show.
            VdsAgent.showAsDropDown(locationPopup, headerView, 0, 0);
            headerView.arrowUp();
        }
        locationHelper.removeListener(getClass().getName());
    }

    private void startLocating() {
        // myCity is read before startGetLoaction, so it holds whatever city the shared helper
        // located earlier; the listener is registered under this class's name, the same key
        // showLocationPopup removes.
        locationHelper = LocationHelper.getMyLocation(context);
        locationHelper.setMainHandler(mainHandler);
        myCity = locationHelper.locatedCity;
        locationHelper.addListener(getClass().getName(), new LocationResultListener(this));
        locationHelper.startGetLoaction();
    }

    final void showLocationDisabledDialog() {
        // Shown only when the global flag asks for it, the splash is gone and page 0 is showing;
        // the flag is cleared afterwards, so the dialog appears once until something sets it
        // again.
        if (AppGlobals.needLocationAlert && !isLoading && viewPager.getCurrentItem() == 0) {
            new CustomDialogBuilder(context).setTitle("\u6e29\u99a8\u63d0\u793a")
                    .setMessage("\u5b9a\u4f4d\u670d\u52a1\u672a\u5f00\u542f\uff0c\u65e0\u6cd5\u5b9a\u4f4d\u5f53\u524d\u4f4d\u7f6e\uff0c\u8bf7\u95ee\u662f\u5426\u5207\u6362\u5230\u5b9a\u4f4d\u8bbe\u7f6e\u9875\u9762")
                    .setCancelable(true).setPositiveButton("\u5207\u6362", new LocationSettingsClickListener(this))
                    .setNegativeButton("\u53d6\u6d88", new LocationCancelClickListener(this)).create().show();
            AppGlobals.needLocationAlert = false;
        }
    }

    /**
     * When offline, only the network dialog is shown and nothing is built. Otherwise initViews
     * must come first, because startLocating's results and bindListeners both use headerView and
     * viewPager.
     */
    final void loadAfterNetworkCheck() {
        if (!AppUtils.isConnected(context)) {
            showNetworkError();
        } else {
            initViews();
            checkOrderShare();
            startLocating();
            bindListeners();
        }
    }

    private void checkOrderShare() {
        // The share prompt runs only for a logged-in user and when OrderShareHandleUtil allows it
        // at the current time.
        if (AppPrefs.isLogin() && OrderShareHandleUtil.isCanOrderShareAtTime()) {
            OrderShareAlertTask task = new OrderShareAlertTask();
            task.setData(context);
            task.setListener(new OrderShareListener(this));
            task.execute(new String[0]);
        }
    }

    final void checkCityChange() {
        // Runs only after loading, when the located city name differs from the stored one and the
        // helper reports a city page. isLoading is set to true at once, so later calls return
        // early. The dialog needs a nonzero city id and a non-empty name.
        if (!isLoading && !cityOrCountry.equals(myCity.getCityName()) && locationHelper.isHasCityMain()) {
            isLoading = true;
            if (myCity.getCityId() != 0 && !datetime.util.StringUtils.isEmpty(myCity.getCityName())) {
                new CustomDialogBuilder(context).setTitle("\u5207\u6362\u57ce\u5e02")
                        .setMessage("\u662f\u5426\u5207\u6362\u4e3a\u5f53\u524d\u57ce\u5e02(" + myCity.getCityName() + ")")
                        .setCancelable(false).setPositiveButton("\u5207\u6362", new SwitchCityClickListener(this))
                        .setNegativeButton("\u4e0d\u5207\u6362", new KeepCityClickListener(this)).create().show();
            }
            isCityChecked = false;
        }
    }

    private void showYybDialog() {
        // Shown only to users who are not logged in, on page 0, after the splash, and only while
        // the preference flag is unset; the flag is then set, so it appears once.
        if (!AppPrefs.isYYBOpened() && !isLoading && viewPager.getCurrentItem() == 0
                && !AppPrefs.isLogin()) {
            Map<Integer, ActivityDialog.DialogAction> actions = new HashMap<>();
            // Dialog action ids 6, 7 and 8 share one common handler, while id 2 has its own
            // primary action.
            actions.put(2, new ActivityDialogPrimaryAction(this));
            ActivityDialogCommonAction commonAction = new ActivityDialogCommonAction(this);
            actions.put(6, commonAction);
            actions.put(7, commonAction);
            actions.put(8, commonAction);
            DialogUtils.showActivityDialog(context, actions);
            AppPrefs.setYYBOpened(true);
        }
    }

    /**
     * 创建各tab对应的视图
     */
    private View createTabView(Context context, int i) {
        View view = null;
        // Pages 0, 2, 3 and 4 create their view once and reuse it on later builds, while page 1
        // chooses a new view each time from the destination flags. Any other position returns
        // null, which instantiateItem tolerates.
        switch (i) {
            case 0:
                if (hasTitleBanner) {
                    headerView.initForTitleBanner();
                }
                // On a rebuild the existing featured view is reused and the header's hot words are
                // reshuffled; initForLoad runs on every build.
                if (featuredView == null) {
                    featuredView = new FeaturedView(context, this);
                    featuredView.setHandler(mainHandler);
                } else {
                    headerView.RandomMainHotsWord();
                }
                featuredView.initForLoad();
                view = featuredView;
                break;
            case 1:
                // The stored destination must be re-read before the branch below decides which
                // view page 1 shows.
                restoreDestState();
                if (isMoreDest) {
                    view = destView;
                    isMoreDest = false;
                } else {
                    isHomeTab = false;
                    destView = new DestView(context, isFirstDest);
                    // Example: destTabState 0, goCityFlag false, hasDestCache true, destSpelling
                    // non-empty and isCityGoing false lead to the city page. With isCityGoing
                    // true, the same inputs lead to the picker.
                    if (destTabState != 1 && !goCityFlag) {
                        /**判断上次是否还存有目的地**/
                        if (!hasDestCache || datetime.util.StringUtils.isEmpty(destSpelling) || isCityGoing) {
                            // The picker hides the tab bar and shows its cancel control only when
                            // this is not the first destination, the intent asked for tab 1, and a
                            // spelling exists; otherwise the tab bar stays visible and cancel is
                            // hidden.
                            if (!isFirstDest && intentTab == 1 && !datetime.util.StringUtils.isEmpty(destSpelling)) {
                                mainTab.setVisibility(View.GONE);
                                destView.setHideCancel(false);
                                destView.setIsFrist(isFirstDest);
                            } else {
                                mainTab.setVisibility(View.VISIBLE);
                                destView.setHideCancel(true);
                                destView.setIsFrist(isFirstDest);
                            }
                            destView.initForLoad();
                            view = destView;
                        } else {
                            cityMainView = new CityMainActivity(context, destSpelling);
                            mainTab.setVisibility(View.VISIBLE);
                            view = cityMainView;
                        }
                    } else {
                        // A forced city page consumes goCityFlag and clears isCityGoing so the
                        // next build goes through the normal check.
                        goCityFlag = false;
                        isCityGoing = false;
                        cityMainView = new CityMainActivity(context, destSpelling);
                        mainTab.setVisibility(View.VISIBLE);
                        view = cityMainView;
                    }
                }
                break;
            case 2:
                if (discoverView == null) {
                    discoverView = new DiscoverView(this.context);
                } else {
                    discoverView.resume();
                }
                view = discoverView;
                break;
            case 3:
                if (tripView == null) {
                    tripView = new TripView(this.context);
                }
                view = tripView;
                break;
            case 4:
                if (mySelfView == null) {
                    mySelfView = new MySelfView(context);
                    mySelfView.setMainHandler(mainHandler);
                }
                view = mySelfView;
                break;
        }
        return view;
    }

    /**
     * Set from a "city_main" event and consumed by the next build of page 1.
     */
    private boolean goCityFlag = false;

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        //判断默认返回键
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (locationPopup != null && locationPopup.isShowing()) {
                locationPopup.dismiss();
                return true;
            }
            boolean allowBack = true;
            if (destView != null && intentTab == 1) {
                allowBack = !destView.resetSearchLayout();
            }
            if (!allowBack) {
                return true;
            }
            if (isPageLoaded) {
                // Example: lastBackPressTime starts at 0, so the first press gives a huge gap and
                // shows the toast. A second press 1500 ms later is within 2000 ms and exits.
                long backPressTime = System.currentTimeMillis() - lastBackPressTime;
                lastBackPressTime = System.currentTimeMillis();

                if (backPressTime > 2000) {
                    Toast mToast = Toast.makeText(context, R.string.exit_app, Toast.LENGTH_SHORT);
                    mToast.show();
                    VdsAgent.showToast((Toast) mToast);
                } else {
                    // Broadcasts the exit action to any listening components, records the exit and
                    // signals the kill before finishing.
                    context.sendBroadcast(new Intent("exit_ixnorix"));
                    StatUtil.exit();
                    AppGlobals.signKill();
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showNetworkError() {
        // Confirm opens network settings, retry dismisses the dialog and cancel exits; the dialog
        // is not shown if the activity is already finishing.
        NetworkErrorDialog2.NetworkErrorDialogBuilder builder = new NetworkErrorDialog2.NetworkErrorDialogBuilder(context);
        builder.setConfirmButton(new NetworkSettingsListener(this));
        builder.setRetryButton(new DialogDismissListener(this));
        builder.setCancelButtonClickListener(new ExitOnDismissListener(this));
        NetworkErrorDialog2 dialog = builder.create();
        if (!isFinishing()) {
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * Despite its name, it is registered for LoginLauncher.LOGIN_ACTION.
     */
    private BroadcastReceiver exitReceiver;

    private ImageView loadImageView;

    /**
     * 刷新未读消息个数
     */
    final void refreshBusiness() {
        // The unread-count work runs on the shared business handler rather than the main thread,
        // and its result returns through the unread-message broadcast.
        AppGlobals.getBusinessHandler().post(new UnreadMessageBroadcaster(this));
    }


    private void registerUnreadReceiver() {
        // Registered only at the end of a successful initViews, so it exists only after loading.
        unreadMessageReceiver = new MessageCountReceiver2(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixnorix.unreadmessage");
        context.registerReceiver(unreadMessageReceiver, intentFilter);
    }

    private void unregisterUnreadReceiver() {
        // The null check skips unregistering when loading never reached registerUnreadReceiver.
        if (null != unreadMessageReceiver) {
            context.unregisterReceiver(unreadMessageReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 16 continues loading whatever the grant results are. Code 32 tells the header only
        // when the first permission was granted.
        switch (requestCode) {
            case 16:
                refreshAfterPermission();
                loadAfterNetworkCheck();
                initUpdateTime();
                break;
            case 32:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (headerView != null) {
                        headerView.afterPermissionGranted();
                    }
                }
        }
    }

    public Activity getMainActivity() {
        return this;
    }

    private void registerExitReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LoginLauncher.LOGIN_ACTION);
        // The null check stops a second registration within this instance.
        if (exitReceiver == null) {
            exitReceiver = new LoginStateReceiver2(this);
            registerReceiver(exitReceiver, filter);
        }
    }

    private void unregisterExitReceiver() {
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
        }
    }

    private void refreshAfterPermission() {
        // Device-id collection is posted to the main handler once the permission dialog has been
        // answered.
        Handler handler = AppGlobals.getMainHandler();
        handler.post(new DeviceIdCollector(this));
    }

    final String getMetaDataString() {
        // Returns null when the package lookup fails or the application has no metadata bundle.
        String value = null;
        try {
            if(this!=null){
                PackageManager pm = this.getPackageManager();
                if(pm!=null){
                    ApplicationInfo appInfo = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                    if(appInfo!=null && appInfo.metaData!=null){
                        value = appInfo.metaData.getString("");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取本机第一个非回环地址
     */
    final String getLocalIpAddress() {
        // Walks the interfaces in the order the system lists them and returns the first
        // non-loopback address, which may be IPv6; it returns null when none is found or a
        // SocketException occurs.
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress()) {
                        return address.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
        }
        return null;
    }

    public void parseData(Context context, String data) {
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.has("openType")) {
                int openType = obj.getInt("openType");
                String openAddr = obj.getString("openAddr");
              reportPushOpen(obj.getString("id"));
                String url  = "";
                switch (openType) {
                    case 1000:
                        try {
                            // For type 1000, openAddr is Base64-encoded and then URL-encoded so it
                            // can travel as the url query value.
                            url = "itrip://webinfo?url=" + URLEncoder.encode(Base64.encodeToString(openAddr.getBytes(), Base64.DEFAULT));
                        } catch (Exception e) {
                        }
                        break;
                    case 2000:
                        url = openAddr;
                        break;
                    case 2001:
                        url = "itrip://productdetail?id=" + openAddr;
                        break;
                    case 2002:
                        url = "itrip://couponlist";
                        break;
                    case 2003:
                        url = "itrip://orderlist";
                        break;
                    case 2004:
                        url = "itrip://ticketlist";
                        break;
                    case 2005:
                        url = "itrip://orderdetail?id=" + openAddr;
                        break;
                    case 2006:
                        url = "itrip://commentlist";
                        break;
                    case 2007:
                        url = "itrip://win";
                        break;
                    default:
                        break;
                }

                if (!TextUtils.isEmpty(url)) {
                    final Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    List<ResolveInfo> list = context.getApplicationContext()
                            .getPackageManager()
                            .queryIntentActivities(intent, 0);
                    // The link is launched only if some activity resolves it, and then after a
                    // one-second delay on the main handler.
                    if (null != list && !list.isEmpty()) {
                        AppGlobals.getMainHandler().postDelayed(new StartActivityRunnable(this, context, intent), 1000);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    private void reportPushOpen(String id) {
        // The status report runs on its own thread so the push handling is not blocked.
        new Thread(new MessageStatusUpdater(this, id)).start();
    }

    private void startBackgroundThread() {
        new Thread(new BackgroundTaskRunnable(this)).start();
    }

    /**
     * ViewPager adapter
     */
    private class MainPagerAdapter extends PagerAdapter implements TitleProvider {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view does not discard it: the tab views are kept in fields and can be
            // added again later.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Five pages, matching cases 0–4 in createTabView.
            return 5;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View child = createTabView(Main1.this, position);
            if (child != null) {
                try {
                    // Reused tab views may still have a parent, and adding them again would throw,
                    // so only detached views are inserted, at index 0.
                    if (child.getParent() == null) {
                        container.addView(child, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return child;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the view itself, so identity is enough.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved; pages are rebuilt from the activity's fields instead.
            return null;
        }

        @Override
        public String getTitle(int position) {
            return "title";
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page whenever it refreshes.
            return POSITION_NONE;
        }

    }

    private class CityPickListener implements LocationAndSelectView.LocationListener2 {
        @Override
        public void selectedItem(CityEntity city) {
            if (!isSameCity(AppGlobals.lastCity, city) && city != null) {
                applySelectedCity(city);
                AppPrefs.setLastLocationCity(city);
                featuredView.doWhenChange();
            }
            locationPopup.dismiss();
        }
    }

    private void applySelectedCity(CityEntity entity) {
        // Copies four fields into the shared lastCity object instead of replacing it, so other
        // holders of that reference see the change.
        AppGlobals.lastCity.setCityId(entity.getCityId());
        AppGlobals.lastCity.setCityName(entity.getCityName());
        AppGlobals.lastCity.setCountryId(entity.getCountryId());
        AppGlobals.lastCity.setRegionId(entity.getRegionId());
    }

    private int statusBarHeight;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    public interface RegionsCallback {
        void getRegions(boolean result);
    }

    TextView jumpText;

    private void initViews() {
        // The view setup only ends the splash phase if both splash views are found: that is what
        // clears isLoading, sets isPageLoaded, registers the unread receiver and starts the data
        // loads.
        mainLayout = (RelativeLayout) findViewById(R.id.main_view);
        mainLayout.setVisibility(View.INVISIBLE);
        loadImageView = (ImageView) findViewById(R.id.load_image);
        loadingView = findViewById(R.id.loading_view);

        jumpText = (TextView) findViewById(R.id.jump_tv);
        jumpText.setClickable(true);

        headerView = (MainHeaderView) findViewById(R.id.header_view);
        headerView.initForMain();
        headerView.setAlpha(true);
        headerView.setVisibility(View.GONE);
        mainTab = (MainTab) findViewById(R.id.main_tab);
        errorRefreshView = (ErrorRefreshView) findViewById(R.id.refresh_page);
        viewPager = (LeViewPager) findViewById(R.id.viewpager);
        viewPager.setDrawingCacheEnabled(true);
        viewPager.setCanScroll(false);
        // With five pages and a limit of 3, all pages stay alive while page 1 or 2 is showing.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        mainTab.setViewPager(viewPager);
        mainLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);

	    jumpText.setVisibility(View.GONE);

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clearing the fullscreen and no-limits flags makes the main screen lay out below the
        // status bar once the splash ends.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        if (null != loadImageView && null != loadingView) {
            loadImageView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            loadImageView.clearAnimation();
            ImageUtil.recycleImageView(loadImageView);
            loadImageView.setBackgroundDrawable(null);
            loadingView.setBackgroundDrawable(null);
            mainLayout.removeView(loadingView);
            loadImageView = null;
            loadingView = null;
            isLoading = false;
            headerView.setVisibility(View.VISIBLE);
            MobclickAgent.onPageEnd("Splash");
            if (hasPendingOrderShare) {
                OrderShareHandleUtil.handleOrderShareAlert(context, paySuccessEntity.getMessage(), paySuccessEntity.getPoster(), paySuccessEntity.getOrderId());
                hasPendingOrderShare = false;
                paySuccessEntity = null;
            }
            showLocationDisabledDialog();
            mainLayout.setVisibility(View.VISIBLE);
            // From here on, back presses count toward the two-press exit.
            isPageLoaded = true;
            viewPager.setVisibility(View.VISIBLE);
            AppDataCache.loadParams(context);
            registerUnreadReceiver();
            loadHomeData();
            loadSecondaryData();
        }
    }

    @Override
    protected void onPause() {
        if (featuredView != null) {
            featuredView.pause();
        }
        super.onPause();
    }

    private void loadHomeData() {
        new LoadingImageLoadTask(this).execute(new String[0]);
    }

    private void loadSecondaryData() {
        new OrderCategoriesLoadTask(this).execute(new String[0]);
    }

    private LoadingImageUrlEntity.LoadingImageEntity loadingImageEntity = null;
    /**
     * 展示闪屏广告
     */
    private void showLoadingImage() {
        // Picks a random cached splash image. Math.round(Math.random() * (size - 1)) with size 3
        // spans [0, 2), giving index 0 for values below 0.5, 1 for values from 0.5 up to 1.5, and
        // 2 from 1.5 up; the middle index is about twice as likely as each end. Size 1 always
        // gives 0.
        List<LoadingImageUrlEntity.LoadingImageEntity> imageUrls = AppPrefs.getNoExpiredLoadedLoadingImageUrls();
        if (imageUrls.size() > 0) {
            int index = (int) Math.round(Math.random() * (imageUrls.size() - 1));
            loadingImageEntity = imageUrls.get(index);
            Drawable d = AsyncImageLoader.getDrawableFromLocal(imageUrls.get(index).getImg(), null);
            if (d != null) {
                if (loadImageView.getVisibility() == View.VISIBLE) {
                    int screen_width = AppUtils.getDisplayMetrics(context).widthPixels;
                    ViewGroup.LayoutParams params = loadImageView.getLayoutParams();
                    // The image height is 3/2 of the screen width; for example, 1080 px wide gives
                    // 1620 px.
                    params.height = screen_width * 3 / 2;
                    loadImageView.setLayoutParams(params);
                    loadImageView.setBackgroundDrawable(d);
                }
            } else {
                // 已经失效则删除缓存
                AppPrefs.saveLoadedLoadingImageUrls(new ArrayList<LoadingImageUrlEntity.LoadingImageEntity>());
                int screen_width = AppUtils.getDisplayMetrics(context).widthPixels;
                ViewGroup.LayoutParams params = loadImageView.getLayoutParams();
                params.height = screen_width * 3 / 2;
                loadImageView.setLayoutParams(params);
                loadImageView.setBackgroundDrawable(new BitmapDrawable());
            }
        } else {
            int screen_width = AppUtils.getDisplayMetrics(context).widthPixels;
            ViewGroup.LayoutParams params = loadImageView.getLayoutParams();
            params.height = screen_width * 3 / 2;
            loadImageView.setLayoutParams(params);
            loadImageView.setBackgroundDrawable(new BitmapDrawable());
        }
    }

    private void cacheLoadingImages(List<LoadingImageUrlEntity.LoadingImageEntity> imageUrls) {
        Handler handler = AppGlobals.getBusiness1Handler();
        // Image prefetching is posted to a separate business handler.
        handler.post(new LoadingImagePrefetchTask(this, imageUrls));
    }

    /**
     * 比较两个城市对象是不是相同的城市
     *
     * @param cityArg1 第一个城市对象
     * @param cityArg2 第二个城市对象
     * @return 是否为相同城市
     */
    private boolean isSameCity(CityEntity cityArg1, CityEntity cityArg2) {
        boolean isSameCity = false;
        // Two cities match only when both are non-null, their ids are equal and the first name is
        // non-null and equal to the second.
        if (cityArg2 != null && cityArg1 != null) {
            if (cityArg1.getCityId() == cityArg2.getCityId() && cityArg1.getCityName() != null && cityArg1.getCityName().equals(cityArg2.getCityName())) {
                isSameCity = true;
            }
        }
        return isSameCity;
    }

    @Override
    public void setBlue() {
        // Posting to the header runs the colour change on the UI thread after work already queued
        // on that view.
        headerView.post(new HeaderBlueRunnable(this));
    }

    @Override
    public void setDefault() {
        headerView.post(new HeaderAlphaRunnable(this));
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        // selectTab runs last, after the page-change listener is attached, so the tab requested by
        // the intent is shown and reported.
        headerView.setHeaderLocationClickListener(new TabDestClickListener(this));
        viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
        selectTab(intentTab);
    }

    public void setHeaderViewGone() {
        headerView.post(new HideHeaderRunnable(this));
    }

    /**
     * Set to null in initViews after its order-share alert has been shown.
     */
    PaySuccessEntity paySuccessEntity;
}
