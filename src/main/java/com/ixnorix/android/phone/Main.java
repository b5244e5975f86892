/*
 * Runs the app's main screen: a five-page LeViewPager with swiping turned off, driven by MainTab,
 * with a header view above it. createActivityImpl reads the launch intent into currentPageType and
 * registers the login receiver. It then calls checkPermissions, and once permissions are granted
 * or the code-16 request returns, loadAfterNetworkCheck either shows a network-error dialog or
 * runs initViews, requestOrderShare, startLocating and bindListeners in that order. EventBus
 * HomeItem messages change the destination-page flags (isCityGoing, hasDestCache, destTabState,
 * isMoreDest, goCityFlag) and call resetPager, which rebuilds every page through createTabView so
 * page 1 is chosen from those flags. A Base64 push payload in the launch intent is parsed as JSON
 * and turned into an in-app URI that is opened after a delay.
 */
package com.ixnorix.android.phone;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixnorix.android.activities.CityMainActivity;
import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.activities.base.BaseActivityGroup;
import com.ixnorix.android.activities.dialogs.GridTouchDialog;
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
import com.ixnorix.android.activities.view.MessageDialog;
import com.ixnorix.android.activities.view.MySelfView;
import com.ixnorix.android.activities.view.TripView;
import com.ixnorix.android.activities.view.callback.ThemeSwitcher;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.application.SampleApplicationLike;
import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.phone.database.ProjectDatabaseHelper;
import com.ixnorix.android.phone.provider.entity.CityEntity;
import com.ixnorix.android.phone.provider.entity.LoadingImageUrlEntity;
import com.ixnorix.android.phone.provider.entity.PaySuccessEntity;
import com.ixnorix.android.utils.AnalyticsEvents;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppLaunchUtils;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.HomeItem;
import com.ixnorix.android.utils.LocationHelper;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.OrderShareHandleUtil;
import com.ixnorix.android.utils.OrderShareAlertTask;
import com.renrovel.analytics.AnalyticsFacade;
import com.renrovel.analytics.GrowingTracker;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TitleProvider;
import com.zzhoujay.richtext.RichText;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import datetime.util.StringUtils;
import notch.adapt.screen.tools.FullScreenProvider;
import notch.adapt.screen.tools.core.NotchCallback;
import notch.adapt.screen.tools.core.NotchInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class Main extends BaseActivityGroup implements
        NotchCallback, ThemeSwitcher {
    /**
     * Replaced by a fresh instance in resetPager; initViews installs whichever instance is current
     * at that moment.
     */
    private PagerAdapter pagerAdapter = new PagerAdapterImpl();
    /**
     * Time of the last BACK press in milliseconds; onKeyDown compares it with the next press to
     * detect a double press within 2000 ms.
     */
    private long lastBackPressTime = 0;
    /**
     * Requested with code 16 when checkPermissions finds any of them missing;
     * onRequestPermissionsResult then continues loading whatever the user answered.
     */
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    /**
     * Created and registered only in initViews, so it stays null if the network check failed;
     * unregisterUnreadReceiver skips the call in that case.
     */
    private BroadcastReceiver unreadMessageReceiver;
    private ErrorRefreshView errorRefreshView;
    private RelativeLayout mainLayout;
    Resources resources;

    /**
     * Set true at the end of initViews; until then onKeyDown consumes BACK without exiting.
     */
    private boolean isPageLoaded = false;
    String logTag = "Main";
    private final int initialTabIndex = 0;
    private PopupWindow locationPopup;
    private LocationAndSelectView locationSelectView;
    private View loadingView;
    Context context;
    /**
     * Starts true and is cleared in initViews. showLocationDisabledDialog, showYybDialog and
     * checkCityChange all require it to be false, and checkCityChange sets it back to true after
     * its first prompt.
     */
    boolean isLoading = true;
    boolean isCityChecked = false;
    private boolean isFirstLaunch = false;
    /**
     * Set by the header_banner event; the next creation of page 0 then switches the header into
     * title-banner mode.
     */
    private boolean hasTitleBanner;
    private int statusBarHeight;
    String pageTitle = "首页";
    boolean isOrderShareShown = false;
    /**
     * When this is true by the time initViews runs, paySuccessEntity is shown through
     * OrderShareHandleUtil and both are cleared.
     */
    boolean hasPendingOrderShare = false;
    int pageLimit = 3;
    /**
     * Snapshot of locationHelper.cityEntity taken in startLocating, before locating starts;
     * checkCityChange compares its name with cityOrCountry.
     */
    CityEntity myCity;
    /**
     * Loaded from preferences in createActivityImpl with an empty default, so checkCityChange can
     * call equals on it without a null check.
     */
    String cityOrCountry;
    /**
     * Registered for LoginLauncher.loginAction by registerExitReceiver and removed in
     * destroyActivityImpl.
     */
    private BroadcastReceiver exitReceiver;
    private boolean isFlagSet = false;
    /**
     * Tab index taken from the launch or new intent (0 home, 1 destination, 3 orders, 4 self).
     * createTabView reads it for page 1 and onKeyDown reads it to route BACK to destView.
     */
    int currentPageType = 0;
    /**
     * Set by restoreDestState and the city_main event; together with a non-empty destSpelling it
     * makes page 1 open the city view instead of DestView.
     */
    private boolean hasDestCache;
    private String destSpelling;

    // Content views
    FeaturedView featuredView;
    DestView destView;
    DiscoverView discoverView;
    TripView tripView;
    MainTab mainTab;
    LeViewPager viewPager;
    MainHeaderView headerView;
    MySelfView mySelfView;
    // service
    LocationHelper locationHelper;
    private CityMainActivity cityMainView;


    /**
     * Passed to each new DestView; the dest_main event clears it and more_dest sets it again.
     */
    boolean isFirstDest = true;

    /**
     * Toggled by both city_main and dest_main, so the effect of an event depends on how many came
     * before it; page 1 uses the cached city view only while this is false.
     */
    boolean isCityGoing = false;
    private int pendingTabIndex;
    /**
     * One-shot flag: when set, the next build of page 1 reuses the existing destView instead of
     * constructing a new one, and clears the flag.
     */
    boolean isMoreDest = false;
    boolean isHomeTab = true;
    /**
     * Static, so it outlives this activity. A value of 1 makes page 1 open the city view; it is
     * seeded from the BEFOR_EXISTDESTPAGE_NAME preference in createActivityImpl.
     */
    public static int destTabState;
    /**
     * Set true when a paySuccess order-list URI schedules MarketCountRunnable.
     */
    public static boolean pushDialogShown = false;
    /**
     * Shared with LocationHelper, FeaturedView and MySelfView; the main_handler event sends
     * message 1 to it.
     */
    Handler mainHandler = new MainMessageHandler(this);
    /**
     * One-shot request from the city_main event; consumed and cleared by the next build of page 1.
     */
    private boolean goCityFlag = false;

    /**
     * Parsed from the paySuccess query parameter in parseIntentTab; it keeps its last value when a
     * later URI has no such parameter.
     */
    Boolean paySuccessFlag = false;

    /**
     * Dispatches HomeItem events by message string; unknown messages are ignored. Several branches
     * end in resetPager, so their flag changes must be made before that call to take effect on the
     * rebuilt page 1.
     */
    @Subscribe
    public void onDataSynEvent(HomeItem event) {
        switch (event.getMessage()) {
            // isCityGoing is toggled, then forced false for destination events. Example: from
            // false with isDest false it becomes true and destTabState is left alone; a second
            // such event toggles it back to false and sets destTabState to 1, so page 1 opens the
            // city view.
            case "city_main":
                isCityGoing = !isCityGoing;
                if (event.isDest()) {
                    isCityGoing = false;
                }
                if (!isCityGoing) {
                    destTabState = 1;
                }
                hasDestCache = true;
                goCityFlag = event.isGoCity();
                // Building page 1 calls restoreDestState first, which reassigns hasDestCache and
                // may replace destSpelling from preferences, so the values set here can be
                // overwritten there.
                destSpelling = AppPrefs.getString("LOCAL_destSpelling_NAME", "");
                resetPager();
                isHomeTab = true;
                break;
            // Forces page 1 back to the DestView branch by resetting destTabState, but the
            // isCityGoing toggle still depends on its earlier value.
            case "dest_main":
                isHomeTab = false;
                hasDestCache = false;
                isFirstDest = false;
                isCityGoing = !isCityGoing;
                destTabState = 0;
                resetPager();
                break;
            // Restarts location lookup, which installs a fresh listener and city snapshot, before
            // the pages are rebuilt.
            case "location_main":
                startLocating();
                resetPager();
                break;
            // isMoreDest makes the rebuilt page 1 reuse the current destView, which is then reset
            // and reloaded in place.
            case "more_dest":
                isMoreDest = true;
                isFirstDest = true;
                isHomeTab = false;
                destTabState = 0;
                resetPager();
                destView.setIsInit(false);
                destView.initForLoad();
                break;
            case "header_banner":
                hasTitleBanner = true;
                headerView.initTitle(event.getUrl(), event.getImg(),
                        event.getOriginProductListPage(), event.getId());
                break;
            case "header_hots_words":
                headerView.initMainHotsWord(event.getHotwords());
                break;
            // Recreates the whole activity rather than only the pages, so createActivityImpl runs
            // again.
            case "header_transparent":
                restartActivity();
                break;
            // Jumps straight to page 2 without going through selectTab, so MainTab is not told
            // about the change here.
            case "go_discover":
                viewPager.setCurrentItem(2);
                headerView.setVisibility(View.GONE);
                break;
            case "main_handler":
                mainHandler.sendEmptyMessage(1);
                break;
            // The words go to the featured page, then are reposted as header_hots_words so the
            // header updates through the branch above.
            case "hot_word":
                featuredView.setHotWordList(event.getHotwords());
                HomeItem itemHotWords = new HomeItem("header_hots_words");
                itemHotWords.setHotwords(event.getHotwords());
                EventBus.getDefault().post(itemHotWords);
                break;
            default:
                break;
        }
    }

    private void restartActivity() {
        recreate();
    }

    /**
     * A new adapter makes the pager drop and re-instantiate every page through createTabView.
     * Cached views for pages 0, 2, 3 and 4 are reattached, while page 1 is rebuilt from the
     * current flags; the pager then lands on page 1.
     */
    private void resetPager() {
        pagerAdapter = new PagerAdapterImpl();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1);
    }

    /**
     * The views are null until initViews runs, so each resume call is guarded. The unread-count
     * refresh is posted to a background handler rather than run inline.
     */
    @Override
    protected void onResume() {
        if (featuredView != null) {
            featuredView.resume();
        }
        if (mySelfView != null) {
            mySelfView.resume();
        }
        if (destView != null) {
            destView.resume();
        }
        GrowingTracker.clearEvarJson();
        GrowingTracker.clearTrackJson();
        refreshBusiness();
        super.onResume();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * The tab is read from the new intent; if its URI matches no known host, the current tab is
     * kept.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        currentPageType = parseIntentTab(intent);
        selectTab(currentPageType);
        super.onNewIntent(intent);
    }

    /**
     * Maps a deep-link URI to a tab index and falls back to currentPageType. Example: host
     * orderlist gives 3 and sets the order-list filter and reload flag; host main with page=my
     * gives 4; host main with no page gives 0.
     */
    private int parseIntentTab(Intent intent) {
        int result = currentPageType;
        Uri url = intent.getData();
        if (null != url && !TextUtils.isEmpty(url.toString())) {
            if (url.getHost().equalsIgnoreCase("orderlist")) {
                OrderListFragment.targetType = url.getQueryParameter("type");
                String flag = url.getQueryParameter("paySuccess");
                if (!StringUtils.isEmpty(flag)) {
                    paySuccessFlag = Boolean.parseBoolean(flag);
                    // With paySuccess=true and the grade-dialog preference on, MarketCountRunnable
                    // is posted to run 3000 ms later.
                    if (paySuccessFlag && AppPrefs.isShowGradeDialog()) {
                        pushDialogShown = true;
                        AppGlobals.getMainHandler().postDelayed(new MarketCountRunnable(this),
                                3000);
                    }
                }
                OrderListFragment.pendingReload = true;
                result = 3;
            }
            // Checked after the orderlist test, so for this host the page parameter decides the
            // result: order 3, my 4, dest 1, anything else 0.
            if (url.getHost().equalsIgnoreCase("main")) {
                String targetPage = url.getQueryParameter("page");
                result = 0;
                if (!TextUtils.isEmpty(targetPage)) {
                    if (targetPage.equalsIgnoreCase("order")) {
                        result = 3;
                    } else if (targetPage.equalsIgnoreCase("my")) {
                        result = 4;
                    } else if (targetPage.equalsIgnoreCase("dest")) {
                        result = 1;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Does nothing until initViews has set mainTab and viewPager, so at startup the parsed tab
     * only takes effect when bindListeners calls this.
     */
    private void selectTab(int selectedIdx) {
        if (mainTab != null && viewPager != null) {
            mainTab.SetCurrentPager(selectedIdx);
            viewPager.setCurrentItem(selectedIdx);
        }
    }

    /**
     * Releases listeners, page views and both receivers. regionLoaded is reset so the next main
     * screen reloads region data, and the RichText caches are cleared.
     */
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
        this.unregisterExitReceiver();
        AppDataCache.regionLoaded = false;
        RichText.clear(context);
        RichText.recycle();
    }

    /**
     * context and resources must be assigned before anything that builds pages or dialogs.
     * checkPermissions starts the loading chain, and handlePushIntent runs last so parseData has
     * context available.
     */
    @Override
    protected void createActivityImpl() {
        AnalyticsFacade.countAppOpen(this);
        AnalyticsFacade.countView(pageTitle);
        LogUtils.d("thisMain", "进入主页");

        SampleApplicationLike.setMainActivity(this);

        this.setContentView(R.layout.main);
        context = this;
        resources = context.getResources();
        statusBarHeight = getStatusBarHeight();

        currentPageType = this.parseIntentTab(getIntent());

        this.registerExitReceiver();

        // destTabState and cityOrCountry are restored from the previous session's preferences
        // before any page is built.
        destTabState = AppPrefs.getInt("BEFOR_EXISTDESTPAGE_NAME", 0);
        cityOrCountry = AppPrefs.getString("BEFOR_CITYORCOUNTRY_NAME", "");

        AnalyticsEvents.luanch();
        AnalyticsEvents.luanchById();
        LogUtils.d("dev", "AnalyticsConfig.getChannel(mContext)=" + AnalyticsConfig.getChannel(context) + "app:curPkgChannel" + AppGlobals.getCurPkgChannel());
        checkPermissions();

        handlePushIntent();
    }

    /**
     * The transmission extra is Base64-decoded and the bytes are turned into a String with the
     * platform default charset before parsing.
     */
    private void handlePushIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("transmission")) {
            String msg = null;
            LogUtils.d("pushMessage", "transmission");
            msg = intent.getStringExtra("transmission");
            byte[] binaryData = Base64.decode(msg, Base64.DEFAULT);
            String jsonData = new String(binaryData);
            parseData(context, jsonData);
        }
    }

    /**
     * If any permission is missing, loading is deferred to onRequestPermissionsResult (code 16);
     * otherwise it starts at once. The upgrade check runs in both branches.
     */
    private void checkPermissions() {
        if (!AppUtils.checkCallingOrPermissionGranted(context, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 16);
            checkUpgrade();
        } else {
            checkUpgrade();
            loadAfterNetworkCheck();
            initUpdateTime();
        }
    }

    /**
     * Seeds the message update time only when none is stored yet, so later launches keep the first
     * value.
     */
    private void initUpdateTime() {
        long msgVsTime = AppPrefs.getMsgVsUpdateTime();
        if (msgVsTime == 0) {
            AppPrefs.setMsgVsUpdateTime(System.currentTimeMillis());
        }
    }

    /**
     * 恢复上次记录
     */
    final void restoreDestState() {
        AppPrefs.getString("BEFOR_CITYORCOUNTRY_NAME", "");
        // Preferences are tried in order: LOCAL, then USER_LOCAL, then BEFOR; the first flag equal
        // to 1 supplies destSpelling. If none matches, only hasDestCache is cleared and
        // destSpelling keeps its old value.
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

    /**
     * Null until page 3 has been instantiated at least once.
     */
    public View getTripView() {
        return tripView;
    }

    private void checkUpgrade() {
        Beta.checkUpgrade();
    }

    /**
     * The popup and its content view are built once and reused. It is not focusable but closes on
     * outside touches, and opening it also removes this activity's listener from LocationHelper.
     */
    private void showLocationPopup() {
        if (locationSelectView == null) {
            locationSelectView = new LocationAndSelectView(
                    context);
            locationSelectView.setData(0);
            locationSelectView.setLocationListener(new LocationSelectListener());
        }
        if (locationPopup == null) {
            locationPopup = new PopupWindow(locationSelectView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            locationPopup.setAnimationStyle(R.style.PopupWindowAnimation);
            locationPopup.setFocusable(false);
            locationPopup.setOutsideTouchable(true);
            locationPopup.setOnDismissListener(new PopupDismissListener(this));
        }
        if (!locationPopup.isShowing()) {
            locationPopup.showAsDropDown(headerView, 0, 0);
            headerView.arrowUp();
        }

        locationHelper.removeListener(getClass().getName());
    }

    /**
     * The listener is keyed by this class name, which is the key showLocationPopup later removes;
     * the city snapshot is read before startGetLoaction runs.
     */
    private void startLocating() {
        locationHelper = LocationHelper.getMyLocation(context);
        locationHelper.setMainHandler(mainHandler);
        myCity = locationHelper.cityEntity;
        locationHelper.addListener(getClass().getName(), new LocationResultListener(this));
        locationHelper.startGetLoaction();
    }

    /**
     * Shows a dialog offering to switch to the location settings page.
     */
    final void showLocationDisabledDialog() {
        // Shows only when AppGlobals.debugFlag is set, loading has finished and page 0 is current;
        // the flag is then cleared so later calls skip the dialog.
        if (AppGlobals.debugFlag && !isLoading
                // we are on the FirstPage Viewpager
                && viewPager.getCurrentItem() == 0) {
            new MessageDialog.Builder(context)
                    .setTitle("温馨提示")
                    .setMessage(
                            "定位服务未开启，无法定位当前位置，请问是否切换到定位设置页面")
                    .setCancelable(true)
                    .setPositiveButton("切换",
                            new LocationSettingsDialogListener(this))
                    .setNegativeButton("取消",
                            new CancelDialogListener(this)).create().show();
            AppGlobals.debugFlag = false;
        }
    }

    /**
     * initViews must run before startLocating and bindListeners, because both use the header and
     * pager it looks up. Without a connection only the error dialog appears, and its retry
     * listener decides what happens next.
     */
    final void loadAfterNetworkCheck() {
        // network check.
        if (!AppUtils.isConnected(context)) {
            this.showNetworkError();
        } else {
            initViews();
            requestOrderShare();
            startLocating();
            bindListeners();
        }
    }

    /**
     * Requests the order share alert for a logged-in user.
     */
    private void requestOrderShare() {
        // Runs only for a logged-in user inside the time window OrderShareHandleUtil allows; the
        // result arrives through OrderShareAlertCallback.
        if (AppPrefs.isLogin() && OrderShareHandleUtil.isCanOrderShareAtTime()) {
            OrderShareAlertTask orderShareRepository = new OrderShareAlertTask();
            orderShareRepository.setData(context);
            orderShareRepository
                    .setListener(new OrderShareAlertCallback(this));
            orderShareRepository.execute();
        }
    }

    /**
     * Check if city changed after location Only check once per restart.
     */
    final void checkCityChange() {
        // Runs only after loading has finished, when the located city name differs from the saved
        // cityOrCountry and the helper reports a city page. The dialog also needs a non-zero city
        // id and a non-empty name, but isLoading is set true either way, which blocks later
        // checks.
        if (!isLoading && !cityOrCountry.equals(myCity.getCityName()) && locationHelper.isHasCityMain()) {

            isLoading = true;

            if (myCity.getCityId() != 0
                    && !StringUtils.isEmpty(myCity.getCityName())) {
                new MessageDialog.Builder(context)
                        .setTitle("切换城市")
                        .setMessage(
                                "是否切换为当前城市(" + myCity.getCityName() + ")")
                        .setCancelable(false)
                        .setPositiveButton("切换",
                                new CityChangeConfirmListener(this))
                        .setNegativeButton("不切换", new ConfirmClickListener(this))
                        .create().show();
            }

            isCityChecked = false;
        }
    }

    /**
     * Shown at most once per install, since the preference is set right after, and only to a
     * logged-out user on page 0 after loading. Touch sections map to listeners: 2 dismisses, while
     * 6, 7 and 8 share one register listener.
     */
    private void showYybDialog() {
        if (!AppPrefs.isYYBOpened() && !isLoading
                && viewPager.getCurrentItem() == 0
                && !AppPrefs.isLogin()) {
            Map<Integer, GridTouchDialog.OnSectionTouchListener> sectionListeners = new HashMap<>();
            sectionListeners.put(2, new DialogDismissListener2(this));
            RegisterDialogListener registerDialogListener = new RegisterDialogListener(this);
            sectionListeners.put(6, registerDialogListener);
            sectionListeners.put(7, registerDialogListener);
            sectionListeners.put(8, registerDialogListener);

            DialogUtils.showActivityDialog(context, sectionListeners);

            AppPrefs.setYYBOpened(true);
        }
    }

    /**
     * Copies four fields into the shared AppGlobals.lastCity object instead of replacing it, so
     * every holder of that reference sees the new city.
     */
    private void saveSelectedCity(CityEntity cityEntity) {
        AppGlobals.lastCity.setCityId(cityEntity.getCityId());
        AppGlobals.lastCity.setCityName(cityEntity.getCityName());
        AppGlobals.lastCity.setCountryId(cityEntity.getCountryId());
        AppGlobals.lastCity.setRegionId(cityEntity.getRegionId());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initViews() {
        mainLayout = this.findViewById(R.id.main_view);
        // The layout stays hidden while its children are looked up and configured.
        mainLayout.setVisibility(View.INVISIBLE);
        loadingView = this.findViewById(R.id.loading_view);
        headerView = this.findViewById(R.id.mainheader_view);
        headerView.initForMain();
        headerView.setAlpha(true);
        headerView.setVisibility(View.GONE);
        mainTab = this.findViewById(R.id.main_tab);
        errorRefreshView = this.findViewById(R.id.refresh_page);
        viewPager = this.findViewById(R.id.viewpager);
        viewPager.setDrawingCacheEnabled(true);
        viewPager.setCanScroll(false);
        // Keeps up to three pages on each side alive. Example: on page 0, pages 0 to 3 stay
        // instantiated and page 4 is built only when the user moves closer; on page 1, all five
        // stay.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setAdapter(pagerAdapter);
        mainTab.setViewPager(viewPager);
        mainLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);

        // Clears the fullscreen and no-limits window flags so the status bar reappears once the
        // main content is up.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // The loading view is hidden, detached and dropped so its background can be released.
        loadingView.setVisibility(View.GONE);
        loadingView.setBackgroundDrawable(null);
        mainLayout.removeView(loadingView);
        loadingView = null;


        // isLoading is cleared here, before showLocationDisabledDialog below, because that dialog
        // requires it to be false.
        isLoading = false;
        headerView.setVisibility(View.VISIBLE);
        MobclickAgent.onPageEnd("Splash");

        // Shows an order-share alert that was deferred while views were loading, then clears it so
        // it appears only once.
        if (hasPendingOrderShare) {
            OrderShareHandleUtil.handleOrderShareAlert(context, paySuccessEntity
                    .getMessage(), paySuccessEntity.getPoster(),
                    paySuccessEntity.getOrderId());
            hasPendingOrderShare = false;
            paySuccessEntity = null;

        }

        showLocationDisabledDialog();

        mainLayout.setVisibility(View.VISIBLE);
        isPageLoaded = true;

        viewPager.setVisibility(View.VISIBLE);
        AppDataCache.loadParams(context);

        // Registered here rather than in createActivityImpl, so the receiver exists only when
        // views were built.
        registerUnreadReceiver();

        loadHomeData();
        loadSecondaryData();
        ProjectDatabaseHelper.CreateDatabase();
        // 全面屏层级提高 适配
        if (FullScreenProvider.getFullScreenTools().isNotchScreen(getWindow())) {
            int marginTopNotch = FullScreenProvider.getFullScreenTools().getNotchHeight(getWindow());
            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) headerView
                    .getLayoutParams();
            rParams.height = marginTopNotch + rParams.height;
            headerView.setLayoutParams(rParams);
        }

    }

    /**
     * The push-open report runs on a new thread so the UI thread does not wait on it.
     */
    private void reportPushOpen(final String messageId) {
        Runnable savePushRunnable = new MessageStatusSaver(this, messageId);
        new Thread(savePushRunnable).start();
    }

    /**
     * 解析推送消息
     */
    public void parseData(Context context, String data) {

        // Messages without openType, or missing openAddr or id, end silently: the first by the
        // early return, the others through the JSONException catch. The open is reported before
        // the switch, so unknown types are still reported.
        try {
            JSONObject jo = new JSONObject(data);
            if (!jo.has("openType"))
                return;

            int openType = jo.getInt("openType");
            String openAddr = jo.getString("openAddr");

            reportPushOpen(jo.getString("id"));

            String schemeUri = "";
            //点击推送时，处理 消息跳转
            switch (openType) {
                //链接
                case 1000:
                    // If encoding fails, schemeUri stays empty and nothing is opened.
                    try {
                        // The link is Base64-encoded and then URL-encoded, so it survives as the
                        // url query value.
                        String encodeUrl = URLEncoder.encode(Base64.encodeToString(openAddr.getBytes(), Base64.DEFAULT));
                        schemeUri = "itrip://webinfo?url=" + encodeUrl;
                    } catch (Exception e) {
                        openAddr = "";
                    }
                    break;
                //APP首页
                case 2000:
                    // This type supplies the full URI in openAddr unchanged.
                    schemeUri = openAddr;
                    break;
                //商品详情
                case 2001:
                    schemeUri = "itrip://productdetail?id=" + openAddr;
                    break;
                //优惠券列表
                case 2002:
                    schemeUri = "itrip://couponlist";
                    break;
                //订单列表
                case 2003:
                    schemeUri = "itrip://orderlist";
                    break;
                //预定券列表
                case 2004:
                    schemeUri = "itrip://ticketlist";
                    break;
                //订单详情
                case 2005:
                    schemeUri = "itrip://orderdetail?id=" + openAddr;
                    break;
                // Opens the product list directly with the address as its url extra; schemeUri
                // stays empty, so the generic block below is skipped.
                case 2010://专题
                    Intent intentProductList = new Intent(this.context, ProductListActivityV3.class);
                    intentProductList.putExtra("url", openAddr);
                    this.context.startActivity(intentProductList);
                    break;
                case 2006:
                    schemeUri = "itrip://commentlist";
                    break;
                //转盘活动
                case 2007:
                    schemeUri = "itrip://win";
                    break;
                default:
                    break;

            }
            //跳转处理
            if (!TextUtils.isEmpty(schemeUri)) {

                // The view intent is limited to this app's package, and it is started only if at
                // least one activity resolves it, so an unknown scheme is dropped instead of
                // failing at launch.
                Intent webIntent = new Intent();
                webIntent.setAction(Intent.ACTION_VIEW);
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                webIntent.setData(Uri.parse(schemeUri));
                webIntent.setPackage(context.getPackageName());
                List<ResolveInfo> activities = context.getApplicationContext().getPackageManager()
                        .queryIntentActivities(webIntent, 0);
                if (activities != null && !activities.isEmpty()) {
                    //推迟1秒跳转
                    AppGlobals.getMainHandler().postDelayed(
                            new ActivityStarter(this, context, webIntent),
                            1000);
                }


            }
        } catch (JSONException e) {
            return;
        }

    }


    /**
     * CountdownTask runs on its own new thread, off the UI thread.
     */
    private void startBackgroundThread() {
        Runnable task = new CountdownTask(this);
        Thread backgroundThread = new Thread(task);
        backgroundThread.start();
    }

    /**
     * Both loads run as tasks holding this activity; they are started from initViews after the
     * receiver is registered.
     */
    private void loadHomeData() {
        new LoadingImageTask(this).execute();
    }

    private void loadSecondaryData() {
        new OrderCategoriesTask(this).execute();
    }

    private void noOp() {

    }

    /**
     * Image caching is posted to the handler from AppGlobals.getBusiness1Handler() rather than run
     * inline.
     */
    void cacheLoadingImages(final List<LoadingImageUrlEntity.LoadingImageEntity> imageList) {
        Runnable imgCache = new LoadingImageLoader(this, imageList);
        AppGlobals.getBusiness1Handler().post(imgCache);
    }

    /**
     * True only when both are non-null, their ids match and the first name is non-null and equal
     * to the second. Example: ids 10 and 10 with names null and "x" give false.
     */
    private boolean isSameCity(CityEntity a, CityEntity b) {
        if (b != null && a != null && a.getCityId() == b.getCityId()
                && a.getCityName() != null
                && a.getCityName().equals(b.getCityName())) {
            return true;
        } else {
            return false;
        }

    }

    // from ThemeSwitcher
    @Override
    public void setBlue() {
        // Posted to the header so the change runs through its message queue rather than inside the
        // caller.
        headerView.post(new BlurBackgroundTask(this));
    }

    @Override
    public void setDefault() {
        headerView.post(new ClearBackgroundTask(this));
    }

    //头部高度 适配全面屏 加上刘海高度
    @Override
    public void onNotchPropertyCallback(NotchInfo notchProperty) {
        // Adds the notch margin to the header's current height each time it is called.
        int marginTopNotch = notchProperty.getMarginTop();
        RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        rParams.height = marginTopNotch + rParams.height;
        headerView.setLayoutParams(rParams);
    }

    /**
     * selectTab here is where the tab parsed in createActivityImpl is finally applied, since the
     * pager and tab bar exist only after initViews.
     */
    private void bindListeners() {
        headerView.setHeaderLocationClickListener(new TabSwitchClickListener(
                this));
        viewPager.setOnPageChangeListener(new MainPageChangeListener2(this));
        selectTab(currentPageType);
    }


    /**
     * Posted to the header view's queue instead of hiding it inline.
     */
    public void setHeaderViewGone() {
        headerView.post(new HideViewRunnable(this));
    }

    @Override
    protected void onPause() {
        if (featuredView != null) {
            featuredView.pause();
        }

        super.onPause();
    }

    /**
     * Called from instantiateItem each time the pager builds a page. Pages 0, 2, 3 and 4 create
     * their view once and reuse it afterwards, while page 1 builds a new view on every call unless
     * isMoreDest is set; unknown indexes return null.
     */
    private View createTabView(Context context, int index) {
        View view = null;

        switch (index) {
            case 0: {
                if (hasTitleBanner) {
                    headerView.initForTitleBanner();
                }
                if (featuredView == null) {
                    featuredView = new FeaturedView(context, this);
                    featuredView.setHandler(mainHandler);
                    String tag = resources.getString(R.string.main_tab_main);
                    if (!StringUtils.isEmpty(tag) && featuredView != null) {
                        featuredView.setTag(tag);
                    }
                } else {
                    // A reused page 0 only rotates the header hot word before reloading.
                    headerView.RandomMainHotsWord();
                }
                featuredView.initForLoad();
                view = featuredView;
            }
            break;
            case 1: {
                // Runs on every page-1 build, so hasDestCache and destSpelling reflect preferences
                // here, overriding earlier event values.
                restoreDestState();
                if (isMoreDest) {
                    isMoreDest = false;
                    view = destView;
                } else {
                    isHomeTab = false;
                    destView = new DestView(context, isFirstDest);

                    String tag = resources.getString(R.string.main_tab_dest);
                    if (!StringUtils.isEmpty(tag) && featuredView != null) {
                        featuredView.setTag(tag);
                    }
                    // Branches in priority order: destTabState 1 or goCityFlag opens the city view
                    // and clears both one-shot flags; a cached spelling with isCityGoing false
                    // opens it too; otherwise DestView loads. Example: destTabState 0, goCityFlag
                    // false, hasDestCache true, a non-empty spelling and isCityGoing false give
                    // the city view.
                    if (destTabState == 1 || goCityFlag) {
                        goCityFlag = false;
                        isCityGoing = false;
                        cityMainView = new CityMainActivity(context, destSpelling);
                        mainTab.setVisibility(View.VISIBLE);
                        view = cityMainView;
                    } else if (hasDestCache && !StringUtils.isEmpty(destSpelling) && !isCityGoing) {
                        cityMainView = new CityMainActivity(context, destSpelling);
                        mainTab.setVisibility(View.VISIBLE);
                        view = cityMainView;
                    } else {
                        // The tab bar is hidden only when this is not the first destination visit,
                        // tab 1 is current and a spelling exists.
                        if (!isFirstDest && currentPageType == 1 &&
                                !StringUtils.isEmpty(destSpelling)) {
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
                    }
                }
            }
            break;
            case 2: {
                // A reused discover view is resumed instead of rebuilt.
                if (discoverView == null) {
                    discoverView = new DiscoverView(this.context);
                    String tag = resources.getString(R.string.main_tab_find);
                    if (!StringUtils.isEmpty(tag) && featuredView != null) {
                        featuredView.setTag(tag);
                    }
                } else {
                    discoverView.resume();
                }

                view = discoverView;
            }
            break;
            case 3: {
                if (tripView == null) {
                    tripView = new TripView(this.context);
                    String tag = resources.getString(R.string.main_tab_trip);
                    if (!StringUtils.isEmpty(tag) && featuredView != null) {
                        featuredView.setTag(tag);
                    }
                }
                view = tripView;
            }
            break;
            case 4: {
                if (mySelfView == null) {
                    mySelfView = new MySelfView(context);
                    String tag = resources.getString(R.string.main_tab_trip);
                    if (!StringUtils.isEmpty(tag) && featuredView != null) {
                        featuredView.setTag(tag);
                    }
                    mySelfView.setMainHandler(mainHandler);
                }
                view = mySelfView;
            }
            break;
            default:
                break;
        }

        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean result = true;
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (locationPopup != null && locationPopup.isShowing()) {
                locationPopup.dismiss();
                return true;
            }
            // handle destView BACK key.
            if (destView != null && currentPageType == 1) {
                boolean resetResults = this.destView.resetSearchLayout();
                if (resetResults) {
                    result = false;
                } else {
                    result = true;
                }
            }

            if (!result || !isPageLoaded) {
                return true;
            }

            // lastBackPressTime starts at 0, so the first press yields the full clock value and
            // always shows the toast.
            long keyIntervalTime = System.currentTimeMillis() - lastBackPressTime;
            lastBackPressTime = System.currentTimeMillis();
            if (keyIntervalTime > 2000) {
                Toast toast = Toast.makeText(context,
                        R.string.exit_app,
                        Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // The exit_ixnorix broadcast is sent before finish() so other screens listening
                // for it can close too.
                context.sendBroadcast(new Intent("exit_ixnorix"));
                AnalyticsEvents.exit();
                AppGlobals.signKill();
                finish();
            }

            return true;
        }
        // Keys other than BACK go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirm, retry and cancel each get a listener holding this activity; the dialog is skipped
     * if the activity is already finishing.
     */
    private void showNetworkError() {
        NetworkErrorDialog2.NetworkErrorDialogBuilder builder = new NetworkErrorDialog2.NetworkErrorDialogBuilder(
                context);
        builder.setConfirmButton(new NetworkSettingsClickListener(this));

        builder.setRetryButton(new RetryDismissListener(this));

        builder.setCancelButtonClickListener(new ExitOnDismissListener2(this));

        NetworkErrorDialog2 dialog = builder.create();
        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Posted to the business handler; called on every resume.
     */
    final void refreshBusiness() {
        Runnable start = new UnreadMessageBroadcastRunnable(this);
        AppGlobals.getBusinessHandler().post(start);
    }

    /**
     * Listens only for the com.ixnorix.unreadmessage action, through the receiver kept in
     * unreadMessageReceiver.
     */
    private void registerUnreadReceiver() {
        unreadMessageReceiver = new MessageCountReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixnorix.unreadmessage");
        context.registerReceiver(unreadMessageReceiver, intentFilter);
    }

    /**
     * Unregisters only if registration happened; the field is not cleared afterwards.
     */
    private void unregisterUnreadReceiver() {
        if (unreadMessageReceiver != null)
            context.unregisterReceiver(unreadMessageReceiver);
    }

    /**
     * Five fixed pages whose item objects are the views themselves. Saved state is disabled and
     * every title is the same constant.
     */
    private class PagerAdapterImpl extends PagerAdapter implements TitleProvider {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {// 滑动的时候调用
            View view = createTabView(Main.this, position);
            if (view != null) {
                try {
                    // Cached views may still be attached from an earlier instantiation, so they
                    // are added only when they have no parent; any add failure is logged and the
                    // view is still returned.
                    if (view.getParent() == null) {
                        container.addView(view, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the cached fields keep it, so a later instantiateItem can
            // reattach it.
            container.removeView((View) object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public String getTitle(int position) {
            return "title";
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed, so all of them are
            // rebuilt through createTabView when data changes.
            return PagerAdapter.POSITION_NONE;
        }

    }

    public Activity getMainActivity() {
        return this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Code 16 continues loading regardless of grants. Code 32 acts only when the first
            // permission is granted.
            case 16:
                // DeviceInfoLoader is queued on the main handler rather than run inline, and
                // loading then continues exactly as when permissions were already granted.
                refreshAfterPermission();
                loadAfterNetworkCheck();
                initUpdateTime();
                break;
            case 32:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The header exists only after initViews, so a code-32 result arriving earlier
                    // is ignored.
                    if (headerView != null) {
                        headerView.afterPermissionGranted();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Listen to user login.
     */
    private void registerExitReceiver() {
        // The null check keeps the receiver from being registered twice when this is called again.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LoginLauncher.loginAction);
        if (exitReceiver == null) {
            exitReceiver = new LoginStateReceiver(this);
            registerReceiver(exitReceiver, intentFilter);
        }
    }

    /**
     * The receiver is unregistered only if it was created; the field keeps its reference
     * afterwards.
     */
    private void unregisterExitReceiver() {
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
        }
    }

    private void refreshAfterPermission() {
        AppGlobals.getMainHandler().post(new DeviceInfoLoader(this));
    }

    /**
     * Returns null if the package manager, the application info or its metadata bundle is missing,
     * or if the package lookup fails.
     */
    final String getMetaDataString() {
        if (this == null) {
            return null;
        }
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getPackageManager();
            if (packageManager == null) {
                return null;
            }
            applicationInfo = packageManager.getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null || applicationInfo.metaData == null) {
                return null;
            }
            return applicationInfo.metaData.getString("");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first non-loopback address in interface enumeration order, which may be IPv4 or
     * IPv6; null if none is found or enumeration throws SocketException.
     */
    final String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) { return inetAddress
                            .getHostAddress().toString(); }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    /**
     * 根据渠道，应用商店
     */
    final void selectMarketByChannel() {

        // Each known channel name maps to one market package and is checked against the installed
        // market list; any other channel falls to the default branch.
        String channel = AnalyticsConfig.getChannel(context);
        ArrayList<String> marketPackages = AppLaunchUtils.queryInstalledMarketPkgs(context);

        switch (channel) {
            // 应用宝
            case "yingyongbao":
                checkMarketInstalled("com.tencent.android.qqdownloader", marketPackages);
                break;

            case "xiaomi"://小米
                checkMarketInstalled("com.xiaomi.market", marketPackages);
                break;

            case "_360":
                checkMarketInstalled("com.qihoo.appstore", marketPackages);
                break;

            case "baidu":
                checkMarketInstalled("com.baidu.appsearch", marketPackages);
                break;
            case "huawei":
                checkMarketInstalled("com.huawei.appmarket", marketPackages);
                break;

            case "anzhuo":
                checkMarketInstalled("com.hiapk.marketpho", marketPackages);
                break;

            case "google":
                checkMarketInstalled("com.android.vending", marketPackages);
                break;
            case "91":
                checkMarketInstalled("com.dragon.android.pandaspace", marketPackages);
                break;
            //系统安装
            default:
                checkMarketInstalled("", marketPackages);
                break;
        }
    }

    /**
     * One package skips the installed-list check and opens the grade dialog directly. If the
     * activity is finishing, that test fails and the scan below runs, but each dialog there is
     * again guarded by isFinishing, so nothing is shown.
     */
    void checkMarketInstalled(String packageName, List<String> list) {
        // 华为市场不查已安装列表
        if (packageName.equals("com.huawei.appmarket") && !isFinishing()) {
            DialogUtils.showGradeDialog(context, getPackageName(), packageName);
            return;
        }
        boolean isAppInstalled = false;
        // The first exact match opens the grade dialog for that market; with no match the dialog
        // opens with an empty package name.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(packageName)) {
                if (!isFinishing()) {
                    DialogUtils.showGradeDialog(context, getPackageName(), packageName);
                }
                isAppInstalled = true;
                break;
            }
        }
        if (!isAppInstalled && !isFinishing() && !isFinishing()) {
            DialogUtils.showGradeDialog(context, getPackageName(), "");
        }
    }

    private class LocationSelectListener implements
            LocationAndSelectView.LocationListener2 {

        @Override
        public void selectedItem(CityEntity cityEntity) {
            // Only a non-null city that differs from AppGlobals.lastCity updates the shared city,
            // the saved preference and the featured page; the popup closes in every case.
            if (!isSameCity(AppGlobals.lastCity, cityEntity)
                    && cityEntity != null) {
                saveSelectedCity(cityEntity);
                AppPrefs.setLastLocationCity(cityEntity);
                featuredView.doWhenChange();
            }
            locationPopup.dismiss();

        }

    }

    public interface RegionListener {
        void getRegions(boolean stopRefresh);
    }

    /**
     * Consumed and cleared by initViews when hasPendingOrderShare is set.
     */
    PaySuccessEntity paySuccessEntity;

    private boolean isRegionsLoaded = false;

    private LoadingImageUrlEntity.LoadingImageEntity loadingImageEntity = null;
}
