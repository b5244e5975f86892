/*
 * Paged comment list in a FrameLayout that inflates its own layout, sets up a pull-to-refresh list
 * and fetches comments through ApiDataProvider on a background task. initForLoad calls
 * runAsyncTask, which adds the loading footer and starts LoadTask. LoadTask fetches page pageIndex
 * for the status set by setType, and on the UI side dispatchAction posts a list update to the main
 * handler and advances pageIndex. The isLoading, finished, action, dataResult and pageIndex fields
 * are shared by these steps and by the scroll listener, which asks for the next page when the list
 * comes to rest at its end. setType must be called before any load, because both tasks read
 * commentPageStatus.
 */
package com.ixnorix.android.activities.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.CommentListActivity;
import com.ixnorix.android.activities.adapter.CommentAdapter2;
import com.ixnorix.android.activities.view.callback.ViewLifecycle;
import com.ixnorix.android.application.SampleApplicationLike;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.result.CommentListDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class CommentListView extends FrameLayout implements View.OnClickListener, ViewLifecycle {
    View refreshPage;
    AutoReFreshListView listView;
    private View refreshButton;
    View noDataView;
    View loadingView;
    private ListFooterView footerView;
    CommentAdapter2 adapter;
    /**
     * Supplies the status value passed to every comment request; it is set only through setType.
     */
    private CommentListActivity.CommentPageStatus commentPageStatus;

    /**
     * Holds the latest page result from either task; its isFinished flag and error code are read
     * after each network load.
     */
    CommentListDataResult dataResult;
    /**
     * Zero-based index of the next page to request. An init load resets it to 0 and each
     * successful dispatch adds one, so once page 0 arrives the next load asks for page 1.
     */
    private int pageIndex = 0;

    private int pageSize = 10;

    String action = "";
    Context context;
    /**
     * Starts true, so no paging happens before initForLoad clears it. It is set true again when a
     * result reports it is finished, which stops further load requests from the scroll listener.
     */
    private boolean finished = true;
    /**
     * When true, initForLoad forces an init load and LoadTask shows the full-page loading view; it
     * is cleared after every network result.
     */
    public Boolean showLoadingView = false;

    /**
     * Guards against overlapping network loads. LoadTask.onPreExecute sets it, and it is cleared
     * when the result is handled, including in the exception path.
     */
    private boolean isLoading = false;
    /**
     * Separate guard used only by the cache task.
     */
    private boolean isInitLoading = false;

    public CommentListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // Fills the parent with a transparent background, so only the inflated layout is drawn.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(0);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If inflation fails, init returns early and every child view field stays null;
        // initForLoad checks listView and calls init again.
        try {
            inflater.inflate(R.layout.comment_list_view, this, true);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        listView = (AutoReFreshListView) findViewById(R.id.listView);
        refreshPage = findViewById(R.id.refresh_page);
        noDataView = findViewById(R.id.no_data_view);
        // The retry button is inside the refresh page, so it is looked up there and not on the
        // whole view.
        refreshButton = refreshPage.findViewById(R.id.refresh);
        loadingView = findViewById(R.id.page_loading);

        // The footer has to exist before runAsyncTask adds it to the list.
        initFooter(getContext());

        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.f4f5f5)));
        listView.setDividerHeight(15);
        listView.setFadingEdgeLength(0);

        // Paging comes from ScrollListener calling loadMoreIfNeeded, while pull-to-refresh stays
        // enabled.
        listView.setCanLoadMore(false);
        listView.setCanRefresh(true);
        listView.setAutoLoadMore(true);
        listView.addMyHeadView("arfl_head");

        // The full-page spinner stays up until the first network result hides it.
        loadingView.setVisibility(View.VISIBLE);
        bindListeners();
    }

    private void bindListeners() {
        refreshButton.setOnClickListener(new CommentMoreClickListener(this));
        listView.setmMyScrollListener(new ScrollListener());
        listView.setOnRefreshListener(new CommentRefreshListener(this));
    }

    class ScrollListener implements AutoReFreshListView.OnScrollCallback {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The check runs only when scrolling stops, so a fling triggers at most one check.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                loadMoreIfNeeded();
            }
        }
    }

    public void updateForInit() {
        // The update is posted through the main handler instead of running inline, so it runs on a
        // later pass of that handler, after onNetworkLoaded has returned.
        AppGlobals.getMainHandler().post(new CommentListAdapterUpdater(this));
    }

    public void updateForLoad() {
        AppGlobals.getMainHandler().post(new CommentListAppendRunnable(this));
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
        // Clearing finished lets the scroll listener request further pages again.
        finished = false;
        if (listView.getFooterViewsCount() == 0) {
        }

        // An init load runs when there is no data yet. When showLoadingView is also true,
        // runAsyncTask is called a second time, and only the isLoading checks in runAsyncTask and
        // onPreExecute stop the two from overlapping.
        if (dataResult == null || dataResult.getDataList() == null || dataResult.getDataList().size() == 0) {
            runAsyncTask("init");
        }

        // A pending loading-view request forces a fresh init load even when data is already
        // present.
        if (showLoadingView) {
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
        // Clicks are only forwarded to VdsAgent; nothing else is done with them here.
        VdsAgent.onClick(this, v);
    }

    /**
     * Runs on the UI thread after a successful fetch. A load result is not shown once finished is
     * set. pageIndex advances on every call, init included: an init fetches page 0 and leaves
     * pageIndex at 1.
     */
    private void dispatchAction(String action) {
        if (action.equals("init")) {
            updateForInit();
        } else if (action.equals("load")) {
            if (!finished) {
                updateForLoad();
            }
        }

        // Once finished, the footer is removed so no loading row stays below the last comment.
        if (finished) {
            listView.removeFooterView(footerView);
        }
        pageIndex++;
    }

    /**
     * Loading more stuff if needed
     */
    private void loadMoreIfNeeded() {
        // While a fetch is running this does nothing, so scroll-idle events during a fetch do not
        // add more requests.
        if (isLoading) {
            return;
        }

        int lastVisible = listView.getLastVisiblePosition();
        // List positions include header and footer rows. With 10 adapter items and no header, the
        // check passes only when position 10, a row after the last item, is visible; each header
        // row moves that point by one.
        if (!finished && adapter != null && lastVisible >= adapter.getCount()) {
            runAsyncTask("load");
        }
    }

    /**
     * Calls the LoadTask asynchronously
     */
    public void runAsyncTask(String param) {
        // A request made while a load is running is dropped, not queued.
        if (isLoading) {
            return;
        }
        // action is stored on the view because onNetworkLoaded reads it after the fetch to decide
        // how to update.
        action = param;
        // The footer shows a loading row while the page is fetched; onNetworkLoaded removes it on
        // success.
        listView.addFooterView(footerView);
        (new LoadTask()).execute(new String[]{action});
    }

    /**
     * Loads a page of comments in the background and updates the list.
     */
    protected class LoadTask extends IxnorixAsyncTask {
        @Override
        protected void onPreExecute() {
            // The task cancels itself before any fetch if another load is already running.
            if (isLoading) {
                cancel(true);
            } else {
                if (showLoadingView) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                footerView.toLoadingView();
                refreshPage.setVisibility(View.GONE);
                isLoading = true;
                super.onPreExecute();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the UI thread and returns whether the provider reported success.
            return loadFromNetwork((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onNetworkLoaded((Boolean) result);
        }

        protected Boolean loadFromNetwork(String... params) {
            ApiDataProvider apiDataProvider = new ApiDataProvider();
            boolean success = false;
            // The action is taken again from the task argument, so onNetworkLoaded handles the
            // same action this task fetched.
            action = params[0];
            // An init load restarts at page 0 and clears finished before fetching; a load fetches
            // the current pageIndex unchanged.
            if (action.equals("init")) {
                pageIndex = 0;
                finished = false;
                dataResult = apiDataProvider.getCommentListResult(context, commentPageStatus.getStatus(), pageIndex, pageSize);
                success = dataResult.isSuccess();
            } else if (action.equals("load")) {
                dataResult = apiDataProvider.getCommentListResult(context, commentPageStatus.getStatus(), pageIndex, pageSize);
                success = dataResult.isSuccess();
            }

            return success;
        }

        /**
         * Runs on the UI thread with the fetch result; a null result counts as failure. If any
         * step throws, for example because dataResult is null, the exception is logged and only
         * the loading view and isLoading are reset.
         */
        protected void onNetworkLoaded(Boolean success) {
            try {
                if (success != null && success) {
                    dispatchAction(action);
                    listView.removeFooterView(footerView);
                    refreshPage.setVisibility(View.GONE);
                } else {
                    // When a page load fails, the footer switches to its error state. When an init
                    // fails, a failure toast is shown unless the task was cancelled, and the
                    // refresh page appears when no rows are loaded.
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

                    // Error code 4003 leads to reLogin.
                    if (dataResult.getErrorCode() == 4003) {
                        reLogin();
                    }
                }
                // Only an init load ends the pull-to-refresh state, while the header and loading
                // view are dismissed for both actions.
                if (action.equals("init")) {
                    listView.onRefreshComplete();
                }
                listView.dismissHeaderView();
                loadingView.setVisibility(View.GONE);
                // Resetting these lets the next runAsyncTask go ahead and stops later loads from
                // forcing the loading view.
                showLoadingView = false;
                isLoading = false;
                // finished only moves to true here; only an init load or initForLoad sets it back
                // to false.
                if (dataResult.isFinished()) {
                    finished = dataResult.isFinished();
                    listView.removeFooterView(footerView);
                }

            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
                loadingView.setVisibility(View.GONE);
                isLoading = false;
            }

            super.onPostExecute(success);
        }
    }

    /**
     * Reads the first page for the current status from the provider's cache instead of the
     * network, guarded by isInitLoading rather than isLoading.
     */
    protected class InitCacheTask extends IxnorixAsyncTask {
        @Override
        protected void onPreExecute() {
            if (isInitLoading) {
                cancel(true);
            } else {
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

        /**
         * Only the init action is handled; any other argument returns false without touching
         * dataResult.
         */
        protected Boolean loadFromCache(String... params) {
            ApiDataProvider apiDataProvider = new ApiDataProvider();
            boolean success = false;
            action = params[0];
            if (action.equals("init")) {
                dataResult = apiDataProvider.getCommentListResultFromCache(context, commentPageStatus.getStatus());
                success = dataResult.isSuccess();
            }
            return success;
        }

        /**
         * On success the cached page is dispatched as init, which also advances pageIndex. The
         * loading view stays visible while showLoadingView is set.
         */
        protected void onCacheLoaded(Boolean success) {
            if (success != null && success) {
                dispatchAction("init");
                if (!showLoadingView) {
                    loadingView.setVisibility(View.GONE);
                }
                refreshPage.setVisibility(View.GONE);
            }
            isInitLoading = false;

            super.onPostExecute(success);
        }
    }

    public void reLogin() {
        // Logs out through LoginLauncher, passing a callback bound to this view.
        LoginLauncher.logout(context, new CommentLoginCallback(this));
    }

    /**
     * Must be called before loading, because both tasks read the status from this field.
     */
    public void setType(CommentListActivity.CommentPageStatus commentPageStatus) {
        this.commentPageStatus = commentPageStatus;
    }
}
