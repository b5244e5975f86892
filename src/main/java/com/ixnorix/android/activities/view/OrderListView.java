/*
 * Shows a paged list of orders for the type set through setType, with an optional banner image
 * above it. initForLoad and refresh requests start LoadTask through runAsyncTask, which fetches a
 * page in the background. onFetchDone then sends the stored action through dispatchAction, which
 * rebuilds the adapter or posts an update, advances pageIndex, and drops the footer once the
 * result reports it is finished. Stopping a scroll at the end of the list requests the next page
 * as "load". The background work and the UI callbacks share state held in fields (action,
 * listResult, pageIndex, finished, loadingMore), and the static refreshing flag is shared by every
 * instance.
 */
package com.ixnorix.android.activities.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixnorix.android.application.SampleApplicationLike;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.OrderTypeEntity;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.phone.provider.result.OrderListDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.RoundedBitmapTransformation;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.view.callback.ViewLifecycle;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListView extends FrameLayout implements View.OnClickListener,
        ViewLifecycle {

    AutoReFreshListView listView;
    com.ixnorix.android.activities.adapter.OrderListAdapter adapter;
    /**
     * Set once a result reports isFinished, and it blocks further load requests until init or
     * update clears it.
     */
    private boolean finished = false;
    private View noDataView;
    private View refreshButton;
    Context context;
    /**
     * Index of the next page to request; dispatchAction increments it after every successful
     * result.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    View refreshPage;
    View loadingPage;
    private ListFooterView footerView;
    OrderListDataResult listResult;
    /**
     * True while a LoadTask runs; a task started meanwhile cancels itself.
     */
    private boolean loadingMore = false;
    private OrderTypeEntity orderType;
    /**
     * Action of the current task, written by runAsyncTask, written again on the background thread
     * by fetchOrders, and read in onFetchDone.
     */
    String action = "";
    /**
     * Static, so setting it affects every OrderListView. initForLoad refetches while it is true,
     * and onFetchDone clears it.
     */
    public static boolean refreshing = false;
    private boolean initRunning = false;
    Banner banner;
    private ImageView bannerImage;

    public OrderListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public OrderListView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initView();
    }


    public OrderListView(final Context context, final AttributeSet attr,
                         final int defaultStyle) {
        super(context, attr, defaultStyle);
        this.context = context;
        initView();
    }

    /**
     * If inflating fails, the method returns early and listView stays null, which initForLoad
     * checks to try again.
     */
    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        setBackgroundColor(0x00000000);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            inflater.inflate(R.layout.order_list_view, this, true);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        listView = (AutoReFreshListView) findViewById(R.id.listView);
        refreshPage = findViewById(R.id.refresh_page);
        noDataView = findViewById(R.id.nodata_view);
        refreshButton = refreshPage.findViewById(R.id.refresh);
        loadingPage = findViewById(R.id.page_loading);
        bannerImage = (ImageView) findViewById(R.id.item_banner);
        ensureFooter(this.getContext());
        // Adds the footer only once, even if initView runs again.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
        listView.setDivider(null);
        listView.setFadingEdgeLength(0);
        // Paging is driven by ScrollListener, so the list's own load-more stays off while
        // pull-to-refresh stays on.
        listView.setCanLoadMore(false);
        listView.setCanRefresh(true);
        listView.setAutoLoadMore(false);
        listView.addMyHeadView("arfl_head");
        listView.setOnRefreshListener(new RefreshListener(this));
        bindListeners();
    }

    private void bindListeners() {
        refreshButton.setOnClickListener(new ReloadClickListener2(this));
        listView.setmMyScrollListener(new ScrollListener());
    }



    public void updateForInit() {
        // Builds a new adapter over only the current result's list, so an update replaces earlier
        // pages rather than appending.
        adapter = new com.ixnorix.android.activities.adapter.OrderListAdapter(context, listResult.getDataList(),banner);
        listView.setAdapter(adapter);
        if (listResult.getDataList().size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }

        int width = getWidth();
        if (banner != null) {
            bannerImage.setVisibility(VISIBLE);
            // One device brand loads the banner through ImageUtil, and all others use the
            // rounded-bitmap loader.
            if("nubia".equals(Build.BRAND)){
                ImageUtil.setDrawable(bannerImage, banner.getImg());
            }else{
                RoundedBitmapTransformation.loadWindowTaget(context, bannerImage, banner.getImg());
            }
            bannerImage.setOnClickListener(new AdpClickListener(this));
        } else {
            bannerImage.setVisibility(GONE);
        }


    }

    public void updateForUpdate() {
        updateForInit();
    }

    public void updateForLoad() {
        // The change is posted to the main-thread handler rather than applied directly.
        AppGlobals.getMainHandler().post(new OrderListUpdater(this));
    }

    private void ensureFooter(Context context) {
        if (footerView == null) {
            // The cast requires this view to be created with an Activity context; any other
            // context type throws ClassCastException.
            footerView = new ListFooterView((Activity) context);
        }
    }

    class ScrollListener implements AutoReFreshListView.OnScrollCallback {

        @Override
        public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onScrollStateChanged(AbsListView arg0, int arg1) {
            // Checks for more pages only when scrolling stops, not on every scroll frame.
            if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                loadMoreIfNeeded();
            }
        }
    }

    @Override
    public void initForLoad() {
        // Runs initView again when an earlier inflate failed.
        if (listView == null) {
            initView();
        }
        // With no data yet, paging restarts from page 0. If refreshing is also true, runAsyncTask
        // is called a second time, and that task finds loadingMore already set by the first one
        // and cancels itself in onPreExecute.
        if (listResult == null || listResult.getDataList() == null
                || listResult.getDataList().size() == 0) {
            pageIndex = 0;
            finished = false;
            runAsyncTask("init");
        }
        if (refreshing) {
            runAsyncTask("init");
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {


    }

    @Override
    public void destroy() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
    }

    /**
     * Runs on the main thread after a successful fetch. For init it rebuilds the list and sends an
     * app_order tracking event with whether orders exist, the first order's booking date, the push
     * id and, if logged in, the user id. Every successful action then increments pageIndex: an
     * init fetches page 0 and leaves pageIndex at 1, so the next load asks for page 1.
     */
    private void dispatchAction(String action) {
        if (action.equals("init")) {
            updateForInit();
            JSONObject jsonObj = new JSONObject();
            try {
                if (listResult.getDataList() != null && listResult.getDataList().size() > 0) {
                    jsonObj.put("order_status", "1");
                    jsonObj.put("order_time", listResult.getDataList().get(0).getBookingDate());
                } else {
                    jsonObj.put("order_status", "0");
                }
                jsonObj.put("push_id", AppPrefs.getPushId() + "");
                if (AppPrefs.getUserInfo() != null) {
                    jsonObj.put("user_id", AppPrefs.getUserInfo().getUserId() + "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            GrowingIO.getInstance().track("app_order", jsonObj);
        } else if (action.equals("load")) {


            updateForLoad();
        } else if (action.equals("update")) {

            updateForUpdate();
        }
        // Once the result reports no more pages, the footer is removed and loadMoreIfNeeded stops
        // requesting.
        if (listResult.isFinished()) {
            finished = true;
            listView.removeFooterView(footerView);
        }
        pageIndex++;
    }

    private void loadMoreIfNeeded() {

        if (!loadingMore) {
            // getLastVisiblePosition also counts header and footer rows, while getCount counts
            // only adapter items. With 10 items, a request fires once the last visible position is
            // 10 or more.
            int last = listView.getLastVisiblePosition();
            if (!finished && adapter != null && last >= adapter.getCount()) {
                runAsyncTask("load");
            }
        }
    }

    /**
     * Reads the cached order list for the current type. initRunning keeps a second copy from
     * running alongside.
     */
    protected class InitTask extends IxnorixAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return queryCache((String[]) params);
        }

        @Override
        protected void onPostExecute(final Object result) {
            onCacheLoaded((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            // A task started while another runs cancels itself before doInBackground.
            if (initRunning) {
                cancel(true);
            } else {
                refreshPage.setVisibility(GONE);
                initRunning = true;
                super.onPreExecute();
            }
        }

        protected Boolean queryCache(final String... params) {
            ApiDataProvider provider = new ApiDataProvider();
            action = params[0];
            Boolean result = false;
            if (action.equals("init")) {
                listResult = provider.getOrderListResultFromCache(context,
                        orderType.getValue());
                result = listResult.isSuccess();
            }
            return result;
        }

        protected void onCacheLoaded(final Boolean result) {

            if (result != null && result) {
                // On a cached success it dispatches init and shows the header and loading
                // indicators.
                dispatchAction("init");
                loadingPage.setVisibility(View.VISIBLE);
                listView.showHeaderView();
                refreshPage.setVisibility(GONE);
                noDataView.setVisibility(GONE);
            }
            initRunning = false;
            super.onPostExecute(result);
        }
    }

    protected class LoadTask extends IxnorixAsyncTask {

        @Override
        protected Object doInBackground(final Object[] params) {
            return fetchOrders((String[]) params);
        }

        @Override
        protected void onPostExecute(final Object result) {
            onFetchDone((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            // A task started while one runs cancels itself. The running task's action stays in the
            // field, because runAsyncTask only overwrites it when loadingMore is false.
            if (loadingMore) {
                cancel(true);
            } else {
                if (refreshing) {
                    loadingPage.setVisibility(View.VISIBLE);
                    refreshPage.setVisibility(View.GONE);
                    noDataView.setVisibility(View.GONE);
                }
                footerView.toLoadingView();
                loadingMore = true;
                super.onPreExecute();
            }
        }

        protected Boolean fetchOrders(final String... params) {
            ApiDataProvider provider = new ApiDataProvider();
            action = params[0];
            Boolean result = false;
            // init and update both restart at page 0 and clear finished. Only init replaces the
            // banner, so an update keeps the banner from the last init.
            if (action.equals("init")) {
                pageIndex = 0;
                finished = false;
                listResult = provider.getOrderListResult(context,
                        orderType.getValue(), pageIndex, pageSize);
                banner = listResult.getBanner();
                result = listResult.isSuccess();
            } else if (action.equals("load")) {
                listResult = provider.getOrderListResult(context,
                        orderType.getValue(), pageIndex, pageSize);
                result = listResult.isSuccess();
            } else if (action.equals("update")) {
                pageIndex = 0;
                finished = false;
                listResult = provider.getOrderListResult(context,
                        orderType.getValue(), pageIndex, pageSize);
                result = listResult.isSuccess();
            }
            return result;
        }

        protected void onFetchDone(final Boolean result) {
            try {
                // On success, the stored action decides how the list changes.
                if (result != null && result) {
                    dispatchAction(action);
                    refreshPage.setVisibility(GONE);
                } else {
                    // A failed page load only marks the footer and keeps the rows already shown. A
                    // failed init or update shows a toast and, if the list has no real rows, the
                    // retry page.
                    if (action.equals("load")) {
                        footerView.toErrorView();
                    } else {
                        if (!isCancelled()) {
                            Toast T = Toast.makeText(SampleApplicationLike.getAppContext(), "刷新数据失败", Toast.LENGTH_SHORT);
                            T.show();
                            VdsAgent.showToast(T);

                        }
                        if (adapter == null) {
                            refreshPage.setVisibility(VISIBLE);
                        } else {
                            if (adapter.getRealCount() == 0) {
                                refreshPage.setVisibility(VISIBLE);
                            }
                        }
                    }
                    // When the result carries error code 4003, the user is logged out through
                    // LoginLauncher.
                    if (listResult.getErrorCode() == 4003) {
                        LoginLauncher.logout(context, null);
                    }
                }
                // Only update ends the pull-to-refresh state here. The flags and indicators below
                // are reset on success and failure alike, which lets the next task run.
                if (action.equals("update")) {
                    listView.onRefreshComplete();
                }
                refreshing = false;
                listView.dismissHeaderView();
                loadingPage.setVisibility(GONE);
                loadingMore = false;
            } catch (Exception e) {
                LogUtils.d(this.getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Every action, including "init", goes through LoadTask and its network query. The action is
     * stored first, unless a task is already running, so the field matches the task that runs.
     */
    public void runAsyncTask(final String action) {
        if (!loadingMore) {
            this.action = action;
        }
        loadingPage.setVisibility(View.VISIBLE);
        // passed as a String[] so that doInBackground receives it unwrapped
        new LoadTask().execute(new String[]{action});
    }

    /**
     * Must be called before any task runs, since every fetch path reads orderType.getValue().
     */
    public void setType(final OrderTypeEntity orderType) {
        this.orderType = orderType;
    }

    public OrderTypeEntity getType() {
        return orderType;
    }


}
