/*
 * Shows the user's orders as a pager of OrderListView pages, one per order type fetched through
 * ApiDataProvider, with a title indicator, a category popup in the header and a refresh page for
 * failed loads. onCreateView binds views and listeners on a reused root view. initData or onResume
 * then starts OrderTypeLoadTask, which stores its background result in orderTypeResult and, on
 * success, calls populatePages to rebuild the pages and select a tab. The public static targetType
 * and pendingReload fields are read here to pick a tab or force a reload on the next resume.
 */
package com.ixnorix.android.activities.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LeTitlePageIndicator6;
import com.ixnorix.android.activities.view.LeViewPager;
import com.ixnorix.android.activities.view.OrderListView;
import com.ixnorix.android.activities.view.PageLoadingView;
import com.ixnorix.android.activities.view.callback.PopupController;
import com.ixnorix.android.activities.view.popwindow.OrderPopWindow;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.OrderCategpriesEntity;
import com.ixnorix.android.phone.provider.entity.OrderTypeEntity;
import com.ixnorix.android.phone.provider.result.OrderCategpriesResult;
import com.ixnorix.android.phone.provider.result.OrderTypeListDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.common.ScreenUtils;
import com.viewpagerindicator.TitleProvider;

import java.util.ArrayList;
import java.util.List;

import datetime.StringHelper;
import notchtools.geek.com.notchtools.NotchTools;

@Instrumented
public class OrderListFragment extends Fragment implements PopupController{
    private Context context;
    private View rootView;
    private ImageView tabIconAll;
    private ImageView tabIconPay;
    private ImageView tabIconTravel;
    private ImageView tabIconAfterSales;
    private FrameLayout listRoot;
    /**
     * Holds the page now shown. It is null until pages are built, and bindViews clears it, which
     * makes onResume skip its tab restore.
     */
    View currentView;
    private LeViewPager viewPager;
    private LeTitlePageIndicator6 titleIndicator;
    /**
     * Holds the latest order type response. loadOrderTypes writes it on the background thread, and
     * populatePages and onResume read it.
     */
    OrderTypeListDataResult orderTypeResult;
    /**
     * Holds one view per entry of orderTypes, in the same order; the pager adapter and the page
     * listeners index into it.
     */
    List<View> pageViews = new ArrayList<View>();
    /**
     * A value of -1 means no tab has been chosen yet, so findSelectedTab falls back to the
     * response's getSelectTab value.
     */
    int selectedTab = -1;
    /**
     * The slots start null and are filled by bindViews. Index order matches tabIconsNormal and
     * tabIconsSelected.
     */
    ImageView[] tabIcons = new ImageView[]{tabIconAll, tabIconPay, tabIconTravel, tabIconAfterSales};
    int[] tabIconsNormal = new int[]{R.drawable.orderlist_all, R.drawable.orderlist_topay_normal,R.drawable.orderlist_totravel_normal,R.drawable.orderlist_aftersales_normal};
    int[] tabIconsSelected = new int[]{R.drawable.orderlist_all_selected,R.drawable.orderlist_topay_selected,R.drawable.orderlist_totravel_selected,R.drawable.orderlist_aftersales_selected};

    private OrderPopWindow orderPopup;
    int pageIndex;
    /**
     * Set by setIsInit or by the first initData call. While it is true, initData resumes instead
     * of reloading, unless pendingReload is set.
     */
    private boolean initialized = false;
    private HeaderView headerView;
    private View loadingView;
    private View titleImage;
    private View refreshPage;
    private View refreshButton;
    private OrderCategpriesResult categoriesResult;

    public void setIsInit(boolean isInit) {
        this.initialized = isInit;
    }
    /**
     * A one-shot request to open the tab whose type value equals this number; findSelectedTab
     * clears it after use.
     */
    public static String targetType;
    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        // Before the first successful load currentView is null, so nothing happens here.
        // Afterwards this either refetches the types or reapplies the chosen tab to both the
        // indicator and the pager.
        if (currentView != null && AppPrefs.isLogin()) {//登陆
            if (pendingReload) {
                initOrderTypes();
            }else{
                selectedTab = findSelectedTab(orderTypeResult);
                titleIndicator.setCurrentItem(selectedTab);
                viewPager.setCurrentItem(selectedTab);
            }
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        if(orderPopup!=null){
            orderPopup.setPostionValue("玩乐订单");
        }
        super.onStop();
    }

    /**
     * Picks the tab index: the current selectedTab, or the response default while selectedTab is
     * -1, overridden by targetType when that is set. The scan keeps the last match, so with type
     * values [1, 2, 3] and targetType "3" the result is 2. With no match the earlier choice
     * stands, and targetType is cleared either way.
     */
    private int findSelectedTab(OrderTypeListDataResult data) {
        int currentTab = selectedTab == -1 ? data.getSelectTab() : selectedTab;
        if(!TextUtils.isEmpty(targetType)){
            int targetIntType = AppUtils.convertInteger(targetType);
            List<OrderTypeEntity> types = data.getDataList();
            for(int i=0;i<types.size();i++){
                if(types.get(i).getValue()==targetIntType){
                    currentTab = i;
                }
            }
            targetType = "";
        }
        return currentTab;
    }

    /**
     * When true, the next onResume or initData refetches the order types; creating a new view
     * resets it to false.
     */
    public static boolean pendingReload = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        pendingReload = false;
        // The root is inflated only once and kept across view re-creation, so the fragment's view
        // fields keep pointing at the same views.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.order_main_layout, null);
        // A reused root may still sit in its old container. A view can have only one parent, so it
        // is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        context = rootView.getContext();
        bindViews(rootView);
        bindListeners();
        return rootView;
    }

    private void bindViews(View rootView) {
        // Cleared so that onResume does nothing until the pages are rebuilt for this view.
        currentView = null;
        loadingView = (PageLoadingView) rootView.findViewById(R.id.page_loading1);
        listRoot = (FrameLayout) rootView.findViewById(R.id.list_root);
        loadingView.setVisibility(View.VISIBLE);
        tabIcons[0] = (ImageView) rootView.findViewById(R.id.image_1);
        tabIcons[1] = (ImageView) rootView.findViewById(R.id.image_2);
        tabIcons[2] = (ImageView) rootView.findViewById(R.id.image_3);
        tabIcons[3] = (ImageView) rootView.findViewById(R.id.image_4);
        headerView = ((HeaderView) rootView.findViewById(R.id.header_view));
        titleImage = rootView.findViewById(R.id.title_image);
        titleImage.setVisibility(View.VISIBLE);
        refreshPage = rootView.findViewById(R.id.refresh_page);
        refreshButton = rootView.findViewById(R.id.refresh);
        titleIndicator = (LeTitlePageIndicator6) rootView.findViewById(R.id.titles2);
        titleIndicator.setVisibility(View.VISIBLE);
        viewPager = (LeViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setDrawingCacheEnabled(true);
        headerView.initForOrder(getResources().getString(R.string.my_order),this);
        // 设置头部
        setupHeader();
        // 刘海屏时为头部留出空间
        if (NotchTools.getFullScreenTools().isNotchScreen(getActivity().getWindow())){
            // The header gains half the notch height in both its height and its top padding, so an
            // 80px notch adds 40px to each.
            int notchHeight = NotchTools.getFullScreenTools().getNotchHeight(getActivity().getWindow());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
            params.height = params.height + (notchHeight/2);
            headerView.setPadding(0,notchHeight/2,0,0);
            headerView.setLayoutParams(params);
        }

    }
    /**
     * Builds the header from the category JSON cached under "order_categpries". With more than one
     * category it creates the category popup and shows the first category's name beside the order
     * button; with one or none it hides the button and shows a fixed title. An empty cache leaves
     * the header as initForOrder set it, and any parse failure falls back to the fixed title.
     */
    private void setupHeader() {
        try{
            String jsonString = AppPrefs.getString("order_categpries","");
            if(!StringHelper.StringUtils.isEmpty(jsonString)){
                categoriesResult = new OrderCategpriesResult();
                categoriesResult.setOrderCategpriesEntity(new Gson().fromJson(jsonString,OrderCategpriesEntity.class));
                if(categoriesResult.getOrderCategpriesEntity().getResult().size()>1){
                    orderPopup = new OrderPopWindow(context,categoriesResult.getOrderCategpriesEntity(),this);
                    headerView.setOrderBtn(true);
                    headerView.getHeaderTxt().setText(categoriesResult.getOrderCategpriesEntity().getResult().get(0).getName());
                }else{
                    headerView.setOrderBtn(false);
                    headerView.getHeaderTxt().setText("我的订单");
                }
            }
        }catch (Exception e){
            headerView.setOrderBtn(false);
            headerView.getHeaderTxt().setText("我的订单");
        }

    }
    private void bindListeners() {
        titleIndicator.setOnPageChangeListener(new OrderPageChangeListener(this));
        headerView.setHeaderGoBackClickListener(new OrderListClickListener(this));
        refreshButton.setOnClickListener(new OrderFragmentClickListener(this));
    }
    /**
     * True while an OrderTypeLoadTask is between onPreExecute and the end of onLoaded.
     */
    private boolean loading = false;

    /**
     * Starts a fresh task on each call; loadOrderTypes ignores the argument array.
     */
    public void initOrderTypes() {
        OrderTypeLoadTask orderTypeLoadTask = new OrderTypeLoadTask();
        orderTypeLoadTask.execute(new String[]{""});
    }

    protected class OrderTypeLoadTask extends IxnorixAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return loadOrderTypes((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onLoaded((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            // A task started while another load is in flight requests its own cancellation, and
            // still shows the loading view and sets the flag below.
            if (loading)
                cancel(true);
            refreshPage.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loading = true;
            super.onPreExecute();
        }

        /**
         * Runs on the background thread. It stores the response in the fragment's orderTypeResult
         * and then returns that response's success flag.
         */
        protected Boolean loadOrderTypes(String... params) {
            ApiDataProvider dataProvider = new ApiDataProvider();
            orderTypeResult = dataProvider.getOrderTypeListResult(context);
            return orderTypeResult.isSuccess();
        }

        /**
         * Runs on the UI thread. Exceptions raised while rebuilding the pages or switching views
         * are logged and not rethrown.
         */
        protected void onLoaded(Boolean result) {
            try {
                // On failure, the loading view is hidden and the refresh page is shown.
                if (result != null && result) {
                    refreshPages();
                    refreshPage.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                } else {
                    refreshPage.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
                loading = false;
            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
    }

    private List<OrderTypeEntity> orderTypes;
    private PagerAdapter pagerAdapter;
    /**
     * Rebuilds every page from orderTypeResult. It creates one OrderListView per type, starts
     * loading only the selected one, installs a new adapter, and moves both the pager and the
     * indicator to selectedTab. It must run only after a successful load, because it reads the
     * response's list.
     */
    private void populatePages() {
        pageViews.clear();
        orderTypes = orderTypeResult.getDataList();
        selectedTab = findSelectedTab(orderTypeResult);
        // This static flag is shared by every OrderListView and is reset before the new pages are
        // made.
        OrderListView.refreshing = false;
        for (int i = 0; i < orderTypes.size(); i++) {
            OrderListView contentView = createPageView(context, orderTypes.get(i));
            pageViews.add(contentView);
            if (i == selectedTab) {
                currentView = contentView;
                contentView.initForLoad();
            }
        }
        tabIcons[0].setBackgroundResource(tabIconsSelected[0]);
        tabIcons[1].setBackgroundResource(tabIconsNormal[1]);
        tabIcons[2].setBackgroundResource(tabIconsNormal[2]);
        tabIcons[3].setBackgroundResource(tabIconsNormal[3]);
        pagerAdapter = new OrderPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new OrderPageChangeListener2(this));
        titleIndicator.setViewPager(viewPager);
        titleIndicator.setCurrentItem(selectedTab); // 默认
        viewPager.setCurrentItem(selectedTab);
        viewPager.setVisibility(View.VISIBLE);

    }
    @Override
    public void showPop() {
        try{
            if (orderPopup!=null&&!orderPopup.isShowing()) {
                orderPopup.getPopupWindow().setHeight(ScreenUtils.getWindowHeight()-headerView.getHeight());
                int xOffset = 0;
                int yOffset = headerView.getHeight();
                PopupWindow popupWindow = orderPopup.getPopupWindow();
                popupWindow.showAtLocation(headerView, Gravity.NO_GRAVITY, xOffset, yOffset);
                VdsAgent.showAtLocation(popupWindow, headerView, Gravity.NO_GRAVITY, xOffset, yOffset);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void setHideView(int position,String url) {
        if(position>0){
            AppUtils.goToWebUrl(context,url);
        }
    }
    /**
     * Serves the prebuilt pageViews instead of creating views, and takes the tab titles from
     * orderTypes by position.
     */
    private class OrderPagerAdapter extends PagerAdapter implements TitleProvider {
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }
        @Override
        public void finishUpdate(View container) {
        }
        @Override
        public int getCount() {
            return pageViews.size();
        }
        @Override
        public Object instantiateItem(View container, int position) {
            View view = pageViews.get(position);
            try {
                // 视图尚未挂载时才添加
                if (view.getParent() == null) {
                    ((ViewPager) container).addView(view, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
        @Override
        public Parcelable saveState() {
            return null;
        }
        @Override
        public void startUpdate(View container) {
        }
        @Override
        public String getTitle(int position) {
            return orderTypes.get(position).getName();
        }
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-request every page whenever the data set
            // changes.
            return POSITION_NONE;
        }
    }

    private OrderListView createPageView(Context context, OrderTypeEntity type) {
        OrderListView view = new OrderListView(context);
        view.setType(type);
        return view;
    }

    /**
     * This is the entry point for loading. The first call, or any call while pendingReload is set,
     * fetches the types; otherwise it reruns onResume to reapply the tab.
     */
    public void initData() {
        if (!initialized || pendingReload) {
            initialized = true;
            initOrderTypes();
        } else {
            this.onResume();
        }
    }
    private void refreshPages() {
        populatePages();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this,hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
