/*
 * Paged coupon list in a FrameLayout that fetches coupons through ApiDataProvider and shows them
 * in a pull-to-refresh list. setType picks the coupon type and list type. List types below 2 use
 * CouponListDataResult in dataResult; the others use CouponListTowDataResult in dataResultTow.
 * initForLoad, the scroll listener and runAsyncTask start LoadTask with an init, load or update
 * action. LoadTask fetches page pageIndex in the background, and dispatchAction rebuilds or
 * extends the adapter, marks the list finished and advances pageIndex. An update also needs
 * setHandler called first, because it sends a message to that handler.
 */
package com.ixnorix.android.activities.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.adapter.CouponListAdapter;
import com.ixnorix.android.activities.view.callback.ViewLifecycle;
import com.ixnorix.android.application.SampleApplicationLike;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.result.CouponListDataResult;
import com.ixnorix.android.phone.provider.result.CouponListTowDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class CouponListView extends FrameLayout implements View.OnClickListener, ViewLifecycle {
    View refreshPage;
    AutoReFreshListView listView;
    private View refreshButton;
    private View noDataView;
    View loadingView;
    private ListFooterView footerView;
    CouponListAdapter adapter;
    /**
     * Passed to every provider call and to the adapter; it is set through setType.
     */
    private int couponType;
    /**
     * Receives message 2 after each successful update, so it must be set through setHandler before
     * an update action completes.
     */
    Handler handler;
    CouponListDataResult dataResult;
    /**
     * Result holder used when listType is 2 or more.
     */
    CouponListTowDataResult dataResultTow;
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Chooses the result type: values below 2 use dataResult and the others use dataResultTow. The
     * cache task handles only the exact values 1 and 2.
     */
    int listType = 1;
    String action = "";
    Context context;
    /**
     * Becomes true through hideFooter once the current result reports the last page, which stops
     * checkLoadMore from requesting more.
     */
    private boolean finished = false;
    /**
     * Limits the end-of-list toast to one showing until the next load request clears it.
     */
    private boolean endToastShown;

    private boolean isLoading = false;
    private boolean isInitLoading = false;

    public CouponListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CouponListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CouponListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void init() {
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(0);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            inflater.inflate(R.layout.coupon_list_view, this, true);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        listView = (AutoReFreshListView) findViewById(R.id.listView);
        refreshPage = findViewById(R.id.refresh_page);
        noDataView = findViewById(R.id.no_data_view);
        refreshButton = refreshPage.findViewById(R.id.refresh);
        loadingView = findViewById(R.id.page_loading);

        initFooter(getContext());

        // The footer is attached once at creation and stays until hideFooter removes it; the count
        // check prevents adding it twice when init runs again.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
        listView.setDivider(null);
        listView.setFadingEdgeLength(0);

        listView.setCanLoadMore(false);
        listView.setCanRefresh(true);
        // Automatic load-more is off, and paging comes from checkLoadMore when scrolling stops.
        listView.setAutoLoadMore(false);
        listView.addMyHeadView("arfl_head");
        listView.setOnRefreshListener(new CouponRefreshListener(this));

        loadingView.setVisibility(View.VISIBLE);
        bindListeners();
    }

    private void bindListeners() {
        refreshButton.setOnClickListener(new CouponReloadClickListener(this));
        listView.setmMyScrollListener(new ScrollListener());
    }

    class ScrollListener implements AutoReFreshListView.OnScrollCallback {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                checkLoadMore();
            }
        }
    }

    /**
     * Every call replaces the adapter with a new one over the current result's list, so the result
     * object for the active list type must be non-null here.
     */
    public void updateForInit() {
        if (listType < 2) {
            adapter = new CouponListAdapter(context, dataResult.getDataList(), couponType,listType);
        } else {
            adapter = new CouponListAdapter(context, dataResultTow.getDataList(), couponType);
        }
        listView.setAdapter(adapter);


        // Shows the list when either result has rows and the empty view when the existing results
        // have none. If both results are null, neither visibility changes, and any exception is
        // caught without action.
        try {
            if (dataResult != null || dataResultTow != null) {
                if (dataResult != null && dataResult.getDataList().size() > 0) {
                    listView.setVisibility(VISIBLE);
                    noDataView.setVisibility(GONE);
                } else if (dataResultTow != null && dataResultTow.getDataList().size() > 0) {
                    listView.setVisibility(VISIBLE);
                    noDataView.setVisibility(GONE);
                } else {
                    listView.setVisibility(GONE);
                    noDataView.setVisibility(VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the list the same way as an init, then sends message 2 to the handler set through
     * setHandler.
     */
    public void updateForUpdate() {
        updateForInit();
        handler.sendEmptyMessage(2);
    }

    public void updateForLoad() {
        // The page append is posted through the main handler, so it runs after onNetworkLoaded has
        // returned.
        AppGlobals.getMainHandler().post(new CouponDataUpdater(this));
    }

    private void initFooter(Context context) {
        if (footerView == null) {
            footerView = new ListFooterView((Activity) context);
        }
    }

    @Override
    public void initForLoad() {
        if (listView == null) {
            init();
        }
        // Only dataResult is checked. With listType 2 or above, where results go to dataResultTow,
        // every call starts an init load. pageIndex and finished are reset here and again in
        // loadFromNetwork.
        if (dataResult == null || dataResult.getDataList() == null || dataResult.getDataList().size() == 0) {
            pageIndex = 0;
            finished = false;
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
        VdsAgent.onClick(this, v);
    }

    /**
     * Runs on the UI thread after a successful fetch. After the update, it checks dataResult
     * before dataResultTow and marks the list finished when that result says so, then advances
     * pageIndex. For example, an update resets pageIndex to 0 and leaves it at 1.
     */
    private void dispatchAction(String action) {
        if (action.equals("init")) {
            updateForInit();
        } else if (action.equals("load")) {
            updateForLoad();
        } else if (action.equals("update")) {
            updateForUpdate();
        }

        if (dataResult != null || dataResultTow != null) {
            if (dataResult != null && dataResult.isFinished()) {
                hideFooter();
            } else if (dataResultTow != null && dataResultTow.isFinished()) {
                hideFooter();
            }
        }
        pageIndex++;
    }

    /**
     * Marks the list as finished and removes the footer.
     */
    private void hideFooter() {
        finished = true;
        listView.removeFooterView(footerView);
    }

    /**
     * Loading more stuff if needed
     */
    private void checkLoadMore() {
        // Nothing happens while a fetch is running or before the first adapter exists.
        if (isLoading || adapter == null) {
            return;
        }

        // List positions include header and footer rows. With 10 coupons and no header, position
        // 10 is the row after the last coupon, such as the footer.
        int lastVisible = listView.getLastVisiblePosition();
        // The end-of-list toast appears when exactly that position is the last visible one, and
        // only once until a load clears endToastShown.
        if (lastVisible == adapter.getCount() && !endToastShown){
            Toast toast = Toast.makeText(context, "亲~没有更多券啦~", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            endToastShown =true;
        }

        // A page load starts only while not finished. Clearing endToastShown lets the toast show
        // again after the new rows arrive.
        if (!finished && lastVisible >= adapter.getCount()) {
            runAsyncTask("load");
            endToastShown = false;
        }
    }

    /**
     * Calls the LoadTask asynchronously
     */
    public void runAsyncTask(String param) {
        // The stored action changes only when no load is running, so a running task's action is
        // not replaced. A LoadTask is still created every time, and it cancels itself in
        // onPreExecute when isLoading is set.
        if (!isLoading) {
            action = param;
        }
        (new LoadTask()).execute(new String[]{param});
    }

    /**
     * Loads a page of coupons (init, load or update) in the background and updates the list.
     */

    protected class LoadTask extends IxnorixAsyncTask {
        @Override
        protected void onPreExecute() {
            // The task cancels itself when another load is running. Otherwise it hides the refresh
            // page, switches the footer to loading and sets isLoading.
            if (isLoading) {
                cancel(true);
            } else {
                refreshPage.setVisibility(View.GONE);
                if (action.equals("init")) {
                }
                footerView.toLoadingView();
                isLoading = true;
                super.onPreExecute();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadFromNetwork((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onNetworkLoaded((Boolean) result);
        }

        /**
         * Runs off the UI thread. Init and update both restart at page 0 and clear finished, while
         * load keeps the current pageIndex. Each action fetches into dataResult when listType is
         * below 2 and into dataResultTow otherwise, and returns that result's success; an unknown
         * action returns false.
         */
        protected Boolean loadFromNetwork(String... params) {
            ApiDataProvider apiDataProvider = new ApiDataProvider();
            boolean success = false;
            action = params[0];
            if (action.equals("init")) {
                pageIndex = 0;
                finished = false;
                if (listType < 2) {
                    dataResult = apiDataProvider.getCouponListResult(context, pageIndex, pageSize, couponType);
                    success = dataResult.isSuccess();
                } else {
                    // The overload that also takes listType returns the second result type.
                    dataResultTow = apiDataProvider.getCouponListResult(context, pageIndex, pageSize, couponType, listType);
                    success = dataResultTow.isSuccess();
                }
            } else if (action.equals("load")) {
                if (listType < 2) {
                    dataResult = apiDataProvider.getCouponListResult(context, pageIndex, pageSize, couponType);
                    success = dataResult.isSuccess();
                } else {
                    dataResultTow = apiDataProvider.getCouponListResult(context, pageIndex, pageSize, couponType, listType);
                    success = dataResultTow.isSuccess();
                }
            } else if (action.equals("update")) {
                pageIndex = 0;
                finished = false;
                if (listType < 2) {
                    dataResult = apiDataProvider.getCouponListResult(context, pageIndex, pageSize, couponType);
                    success = dataResult.isSuccess();
                } else {
                    dataResultTow = apiDataProvider.getCouponListResult(context, pageIndex, pageSize, couponType, listType);
                    success = dataResultTow.isSuccess();
                }
            }

            return success;
        }

        /**
         * Runs on the UI thread with the fetch result; a null result counts as failure. Any
         * exception thrown here is only logged.
         */
        protected void onNetworkLoaded(Boolean success) {
            try {
                if (success != null && success) {
                    dispatchAction(action);
                    refreshPage.setVisibility(View.GONE);
                } else {
                    // When a page load fails, the footer switches to its error state. When an init
                    // or update fails, a failure toast is shown unless the task was cancelled,
                    // plus the refresh page when no rows are loaded.
                    if (action.equals("load")) {
                        footerView.toErrorView();
                    } else {
                        if (!isCancelled()) {
                            Toast toast = Toast.makeText(SampleApplicationLike.getAppContext(), "刷新数据失败", Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }
                        if (adapter == null) {
                            refreshPage.setVisibility(View.VISIBLE);
                        } else if (adapter.getRealCount() == 0) {
                            refreshPage.setVisibility(View.VISIBLE);
                        }
                    }

                    // Relogin is checked only for the first result type and only on error code
                    // 4003.
                    if (listType < 2 && dataResult != null && dataResult.getErrorCode() == 4003) {
                        reLogin();
                    }
                }
                // Only an update ends the pull-to-refresh state; the header and loading view are
                // dismissed for every action.
                if (action.equals("update")) {
                    listView.onRefreshComplete();
                }
                listView.dismissHeaderView();
                loadingView.setVisibility(View.GONE);
                isLoading = false;

            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }

            super.onPostExecute(success);
        }
    }

    /**
     * Shows the first page from the provider's cache for list types 1 and 2, guarded by its own
     * isInitLoading flag rather than isLoading.
     */
    protected class InitCacheTask extends IxnorixAsyncTask {
        @Override
        protected void onPreExecute() {
            if (isInitLoading) {
                cancel(true);
            } else {
                loadingView.setVisibility(View.VISIBLE);
                refreshPage.setVisibility(View.GONE);
                isInitLoading = true;
                super.onPreExecute();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadFromCache((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onCacheLoaded((Boolean) result);
        }

        protected Boolean loadFromCache(String... params) {
            ApiDataProvider apiDataProvider = new ApiDataProvider();
            boolean success = false;
            action = params[0];
            // Any other list type or action returns false and leaves both results unchanged.
            if (action.equals("init") && listType == 1) {
                dataResult = apiDataProvider.getCouponListResultFromCache(context, couponType);
                success = dataResult.isSuccess();
            } else if (action.equals("init") && listType == 2) {
                dataResultTow = apiDataProvider.getCouponListTowResultFromCache(context, couponType);
                success = dataResultTow.isSuccess();
            }
            return success;
        }

        /**
         * On success the cached page is dispatched as init, which also advances pageIndex. The
         * list header is then shown, and the loading and refresh views are hidden.
         */
        protected void onCacheLoaded(Boolean success) {
            if (success != null && success) {
                dispatchAction("init");
                listView.showHeaderView();
                loadingView.setVisibility(View.GONE);
                refreshPage.setVisibility(View.GONE);
            }
            isInitLoading = false;

            super.onPostExecute(success);
        }
    }

    public void reLogin() {
        // Logs out through LoginLauncher, passing a callback bound to this view.
        LoginLauncher.logout(context, new CouponLoginCallback(this));
    }

    /**
     * Must be called before loading, because every fetch and every adapter built reads these
     * values.
     */
    public void setType(int couponType, int listType) {
        this.couponType = couponType;
        this.listType = listType;
    }

    /**
     * Leaves listType at its current value, which is 1 unless it was changed.
     */
    public void setType(int couponType) {
        this.couponType = couponType;
    }

}
