/*
 * Shows a product's comments as a paged list that loads the next page when the user scrolls to the
 * bottom. On create, the views and listeners are set up, productId is read from the launching
 * intent, and an "init" load starts. LoadProductListTask fetches page `page` of `limit` comments
 * in the background into the shared dataListResult field, and onPostExecute passes the result to
 * updateUiAfterLoad, which either builds a new adapter or appends to the current one, then
 * advances page. The cmd field ("init" or "load") is shared by runAsyncTask, the task, the refresh
 * button and reLogin, so a retry repeats the last request. isLoading stops a second task from
 * running while one is in flight, and isFinish stops paging once a result reports the last page.
 */
package com.ixnorix.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.adapter.CommentAdapter;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.ListFooterView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.result.ProductDetailCommentListDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

@Deprecated
public class ProductDetailCommentListActivity extends BaseFragmentActivity {

    Context mContext;
    View pageLoadingView;
    View errorRefreshView;

    /**
     * Stays 0 when the intent has no "productId" extra, and 0 is then sent to the server as the
     * id.
     */
    private int productId;
    private CommentAdapter adapter;
    private ProductDetailCommentListDataResult dataListResult;

    private ListView listView;
    private ListFooterView listFooterView;
    private boolean isLoading;
    private HeaderView headerView;
    private View noDataView;

    /**
     * Zero-based index of the next page to request: runAsyncTask("init") resets it to 0 and each
     * successful load adds one.
     */
    private int page = 0;
    private int limit = 10;

    private View refreshBtn;

    /**
     * Last command given to runAsyncTask, and "" until the first call; the refresh button and
     * reLogin replay it.
     */
    String cmd = "";

    /**
     * Set once the server marks a page as the last one, and cleared again by "init"; while set,
     * scrolling loads nothing more.
     */
    private boolean isFinish = false;

    @Override
    protected void destroyActivityImpl() {
    }

    @Override
    protected void createActivityImpl() {
        mContext = this;
        setContentView(R.layout.product_detail_comment_list);
        initView();
        initVaule();
        setListener();
        runAsyncTask("init");
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        pageLoadingView = findViewById(R.id.page_loading);
        errorRefreshView = findViewById(R.id.refresh_page);
        noDataView = findViewById(R.id.no_data_view);
        headerView = (HeaderView) findViewById(R.id.header_view);
        // The footer has to exist before the addFooterView call below, so it is created here
        // first.
        initLoadingView(mContext);
        // The check keeps the footer from being added a second time if initView ever runs again.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(listFooterView);
        }
        listView.setDivider(null);
        listView.setFadingEdgeLength(0);
        refreshBtn = findViewById(R.id.refresh);
        pageLoadingView.setVisibility(View.VISIBLE);
    }

    private void initVaule() {
        headerView.initForOther(R.string.product_detail_comment_title);
        Intent intent = getIntent();
        if (intent.hasExtra("productId")) {
            productId = intent.getIntExtra("productId", 0);
        }
    }

    private void setListener() {
        errorRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                errorRefreshView.setVisibility(View.GONE);
                pageLoadingView.setVisibility(View.VISIBLE);
                // Retrying from the error view always restarts at page 0 rather than repeating a
                // failed "load".
                runAsyncTask("init");
            }
        });
        listView.setOnScrollListener(new ScrollRefreshListener());
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // When the user is logged out, the click does nothing at all.
                if (AppPrefs.isLogin()) {
                    runAsyncTask(cmd);
                }
            }
        });

    }

    public void updateForInit() {
        // A new adapter replaces the old one, so every earlier page drops out of the list.
        adapter = new CommentAdapter(mContext, dataListResult.getDataList());
        listView.setAdapter(adapter);
        if (dataListResult.getDataList().size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    public void updateForLoad() {
        // Appends to the adapter made by updateForInit, so a "load" only works after a successful
        // "init".
        adapter.addAll(dataListResult.getDataList());
        adapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
    }

    private void initLoadingView(Context mContext) {
        if (listFooterView == null) {
            listFooterView = new ListFooterView((Activity) mContext);
        }
    }

    private void updateUiAfterLoad(String cmd) {
        if (cmd.equals("init")) {
            updateForInit();
        } else if (cmd.equals("load")) {
            updateForLoad();
        }
        // Removing the footer also stops onScrollStateIdle from firing, because the last visible
        // position can no longer reach adapter.getCount().
        if (dataListResult.isFinished()) {
            isFinish = true;
            listView.removeFooterView(listFooterView);
        }

        // Runs for both commands: the init fetch asks for page 0 and leaves page at 1, so the
        // first scroll load asks for page 1.
        page++;
    }

    /**
     * 当列表滚动停止是进行判定是否需要加载新的数据
     */
    private void onScrollStateIdle() {
        if (!isLoading) {
            // The footer takes the position just after the last comment. With 10 comments at 0–9
            // the footer is at 10, so lastItem 10 >= getCount() 10 and the next page loads.
            int lastItem = listView.getLastVisiblePosition();
            if (!isFinish && lastItem >= adapter.getCount()) {
                runAsyncTask("load");
            }
        }
    }

    public void runAsyncTask(String cmd) {
        this.cmd = cmd;
        // Only "init" resets the paging state; "load" keeps page and isFinish as they are.
        if ("init".equals(this.cmd)) {
            page = 0;
            isFinish = false;
        }
        // Adds the footer back if updateUiAfterLoad removed it after a final page, so the new load
        // can show its spinner.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(listFooterView);
        }
        // The command goes to the task as its parameter, and doInBackground copies it back into
        // cmd.
        new LoadProductListTask().execute(this.cmd);
    }

    /**
     * Logs out and then logs in again; a successful login replays the last command, and a failed
     * one closes the screen.
     */
    public void reLogin() {
        LoginLauncher.logout(mContext, new LoginLauncher.LogoutListener() {

            @Override
            public void onFinished(boolean isSuccess, String loginName) {
                LoginLauncher.login(mContext, new LoginLauncher.LogoutListener() {
                    @Override
                    public void onFinished(boolean isSuccess, String loginName) {
                        if (isSuccess) {
                            runAsyncTask(cmd);
                        } else {
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        // Records a page view under a fixed label each time the screen resumes.
        AnalyticsFacade.countView("\u4ea7\u54c1\u8be6\u60c5\u70b9\u8bc4\u5217\u8868");
        super.onResume();
    }

    /**
     * 列表数据转到底端后进行自动加载数据
     *
     */
    class ScrollRefreshListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                onScrollStateIdle();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    protected class LoadProductListTask extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            // A task started while another is loading cancels itself and leaves isLoading and the
            // views alone.
            if (isLoading) {
                cancel(true);
            } else {
                listFooterView.toLoadingView();
                errorRefreshView.setVisibility(View.GONE);
                // Only "init" shows the full-page spinner; a "load" shows its progress in the
                // footer.
                if ("init".equals(cmd)) {
                    pageLoadingView.setVisibility(View.VISIBLE);
                }
                isLoading = true;
                super.onPreExecute();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ApiDataProvider dataProvider = new ApiDataProvider();
            boolean isSuccess = false;
            // Both branches send the same request and differ only in how updateUiAfterLoad applies
            // the result; any other command fetches nothing and returns false.
            cmd = params[0];
            if (cmd.equals("init")) {
                dataListResult = dataProvider.getProductDetailCommentListResult(mContext, productId, page, limit);
                isSuccess = dataListResult.isSuccess();

            } else if (cmd.equals("load")) {
                dataListResult = dataProvider.getProductDetailCommentListResult(mContext, productId, page, limit);
                isSuccess = dataListResult.isSuccess();
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            try {
                // The Boolean is checked for null before it is unboxed.
                if (isSuccess != null && isSuccess) {
                    updateUiAfterLoad(cmd);
                    errorRefreshView.setVisibility(View.GONE);
                } else {
                    // A failed "load" keeps the rows already shown and puts the error in the
                    // footer; a failed "init" shows the full-page retry view instead.
                    if (cmd.equals("load")) {
                        listFooterView.toErrorView();
                    } else {
                        errorRefreshView.setVisibility(View.VISIBLE);
                    }

                    // 4003: user is not logged in
                    if (dataListResult.getErrorCode() == 4003) {
                        reLogin();
                    }

                }
                // Exceptions thrown while updating the views are logged, and the catch below also
                // hides the loader and ends the load.
                pageLoadingView.setVisibility(View.GONE);
                isLoading = false;
            } catch (Exception e) {
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
                pageLoadingView.setVisibility(View.GONE);
                isLoading = false;
            }
            super.onPostExecute(isSuccess);
        }
    }

}
