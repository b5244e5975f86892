/*
 * Shows the user's saved passengers as a paged list with empty, error and loading states.
 * LoadPassengerListTask fetches `limit` records for the current `page` from UserProvider into the
 * shared `listResult` field. The command "init" restarts at page 0 and rebuilds the adapter, while
 * "load" appends the next page once the list stops scrolling with its footer in view. The fields
 * cmd, page, isLoading and isFinish are shared between the task callbacks and the UI methods. The
 * header text button switches an edit mode in which the adapter shows delete controls.
 */
package com.ixnorix.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.adapter.PassengerAdapter;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.ListFooterView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.result.PassengerListDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

/**
 * 乘客信息列表
 *
 */
public class PassengerListActivity extends BaseFragmentActivity {

    private ListView listView;
    View pageLoadingView;
    View errorRefreshView;
    private View noDataView;
    private View addPassengerView;
    android.content.Context mContext;
    /**
     * Page size sent with every request, together with `page`.
     */
    private int limit = 10;
    /**
     * Zero-based index of the next page to request; runAsyncTask("init") resets it and
     * updateUiAfterLoad increments it after each successful fetch.
     */
    private int page = 0;
    private HeaderView headerView;
    /**
     * Set in onPreExecute and cleared at the end of onPostExecute; while true, runAsyncTask and
     * onScrollStateIdle start nothing.
     */
    private boolean isLoading;
    /**
     * Last command run ("init" or "load"); the refresh button and reLogin repeat it.
     */
    String cmd = "";
    private ListFooterView listFooterView;
    PassengerAdapter adapter;
    private PassengerListDataResult listResult;
    /**
     * Becomes true once the provider reports the last page; it stops scroll loads until the next
     * "init".
     */
    private boolean isFinish = false;
    private View refreshBtn;
    /**
     * Edit mode flag; initVaule forces it to false whenever the adapter is missing or empty.
     */
    boolean editable;
    private boolean btnVisiable;

    @Override
    protected void destroyActivityImpl() {

    }

    @Override
    protected void createActivityImpl() {
        // Must be set before initView, because initLoadingView casts this context to Activity to
        // build the footer.
        mContext = this;
        setContentView(R.layout.passenger_list);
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
        addPassengerView = findViewById(R.id.btn_add_passenger);
        headerView = (HeaderView) findViewById(R.id.header_view);
        // Creates the footer before it is attached; the count check prevents attaching it a second
        // time.
        initLoadingView(mContext);
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(listFooterView);
        }
        listView.setDivider(null);
        listView.setFadingEdgeLength(0);
        refreshBtn = findViewById(R.id.refresh);
        // Stays visible until the first task's onPostExecute hides it.
        pageLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets header button visibility, its label and the adapter's delete controls from `editable`
     * and the item count. For example, with 3 items and editable true the button is shown as
     * "complete" with deletes visible; with 0 items edit mode is switched off and the button is
     * hidden.
     */
    final void initVaule() {

        if (adapter != null) {
            if (adapter.getCount() > 0) {
                btnVisiable = true;
            } else {
                editable = false;
                btnVisiable = false;
            }
            adapter.setDeleteVisiable(editable);
        } else {
            editable = false;
            btnVisiable = false;
        }

        headerView.initForPassenger(R.string.my_passenger, btnVisiable ? View.VISIBLE
                        : View.GONE,
                editable ? R.string.complete : R.string.edit);

    }

    private void setListener() {
        addPassengerView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mContext.startActivity(new Intent(mContext, PassengerAddUpdateActivity.class));
            }
        });
        errorRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                errorRefreshView.setVisibility(View.GONE);
                pageLoadingView.setVisibility(View.VISIBLE);
                runAsyncTask("init");
            }
        });
        listView.setOnScrollListener(new ScrollRefreshListener());

        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PassengerListActivity.this.finish();
            }
        });

        headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Toggling is ignored until a successful "init" has created an adapter.
                if (adapter != null) {
                    editable = !editable;
                    initVaule();
                }
            }
        });
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Retries only for a logged-in user and repeats the last command, so a failed
                // "load" refetches the same page instead of starting over.
                if (AppPrefs.isLogin()) {
                    runAsyncTask(cmd);
                }
            }
        });
    }

    //刷新列表
    public void updateForInit() {
        // Each "init" replaces the adapter, dropping any pages appended earlier; this relies on
        // listResult holding a successful result.
        adapter = new PassengerAdapter(mContext, listResult.getDataList());
        listView.setAdapter(adapter);
        adapter.setDeleteCallback(new PassengerAdapter.OnFinishedListener() {
            @Override
            public void onFinished() {
                runAsyncTask("init");
                initVaule();
            }
        });
        if (listResult.getDataList().size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
        initVaule();
    }

    public void updateForLoad() {
        // Appends to the adapter built by the last "init", so a "load" is only valid after one.
        adapter.addAll(listResult.getDataList());
        adapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
        initVaule();
    }

    private void initLoadingView(android.content.Context context) {
        if (listFooterView == null) {
            listFooterView = new ListFooterView((Activity) context);
        }
    }

    /**
     * 加载结束后，更新页面
     */
    private void updateUiAfterLoad(String cmd) {
		/* 初始化列表区域 */
        if (cmd.equals("init")) {
            updateForInit();
        } else if (cmd.equals("load")) {
            updateForLoad();
        }
        // On the last page the footer is removed, and isFinish blocks further scroll loads.
        if (listResult.isFinished()) {
            isFinish = true;
            listView.removeFooterView(listFooterView);

        }
        // Also counts after "init": page 0 is fetched, page becomes 1, and the first scroll load
        // asks for page 1.
        page++;
    }


    private void onScrollStateIdle() {
        if (!isLoading) {
            int last = listView.getLastVisiblePosition();

            // The footer sits after the adapter's items, so with 10 items it is at position 10,
            // and last >= 10 means the footer is on screen.
            if (!isFinish && last >= adapter.getCount()) {
                runAsyncTask("load");
            }
        }
    }

    public void runAsyncTask(String cmd) {
        // A request made while a task runs is dropped, not queued.
        if (isLoading) {
            return;
        }
        this.cmd = cmd;
        if ("init".equals(this.cmd)) {
            page = 0;
            isFinish = false;
        }
        // Puts back a footer removed after the last page, so a new "init" shows its loading state
        // again.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(listFooterView);
        }
        new LoadPassengerListTask().execute(this.cmd);
    }

    class ScrollRefreshListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    onScrollStateIdle();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    }

    protected class LoadPassengerListTask extends
            IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            // Second guard: a task started while another is loading cancels itself before touching
            // any state.
            if (isLoading) {
                // 已有任务在加载，取消本次任务
                this.cancel(true);
            } else {
                errorRefreshView.setVisibility(View.GONE);
                if ("init".equals(cmd)) {
                    pageLoadingView.setVisibility(View.VISIBLE);
                }
                listFooterView.toLoadingView();
                isLoading = true;
                super.onPreExecute();
            }

        }


        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider provider = new UserProvider();
            // Copies the parameter into the shared cmd field that onPostExecute and the retry
            // paths read.
            cmd = params[0];
            // Any command other than "init" or "load" returns false and leaves listResult
            // unchanged.
            Boolean result = false;
            if (cmd.equals("init")) {
                listResult = provider
                        .getPassengerListResult(mContext, page, limit);
                result = listResult.isSuccess();
            } else if (cmd.equals("load")) {
                listResult = provider
                        .getPassengerListResult(mContext, page, limit);
                result = listResult.isSuccess();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // A null result is handled as a failure.
                if (result != null && result) {
                    updateUiAfterLoad(cmd);
                    errorRefreshView.setVisibility(View.GONE);
                } else {
                    // 首次加载报错使用空白页，非首次加载报错，使用刷新图标
                    if (cmd.equals("load")) {
                        listFooterView.toErrorView();
                    } else {
                        errorRefreshView.setVisibility(View.VISIBLE);
                    }
                    // Error code 4003 starts the logout and login sequence, which repeats cmd once
                    // login succeeds.
                    if (listResult.getErrorCode() == 4003) {
                        // 重新登录
                        reLogin();
                    }
                }
                pageLoadingView.setVisibility(View.GONE);
                // Clearing the flag here is what lets the next runAsyncTask call go ahead.
                isLoading = false;
            } catch (Exception e) {
                // Exceptions from the UI updates are logged and not rethrown; when one occurs, the
                // loading view and isLoading are not reset below.
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }

    }

    public void reLogin() {
        // Login is started from the logout callback whatever logout reports; only login's outcome
        // decides between a retry and closing the page.
        LoginLauncher.logout(mContext, new LoginLauncher.LogoutListener() {
            @Override
            public void onFinished(boolean success, String message) {
                LoginLauncher.login(mContext, new LoginLauncher.LogoutListener() {
                    @Override
                    public void onFinished(boolean success, String message) {
                        if (success) {
                            runAsyncTask(cmd);
                        } else {
                            // 登录不成功时，直接关闭页面
                            PassengerListActivity.this.finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        // Every return to the foreground leaves edit mode and reloads from page 0, so a passenger
        // added in PassengerAddUpdateActivity appears in the list.
        editable=false;
        runAsyncTask("init");
        // Records a page view under a fixed label each time the screen resumes.
        AnalyticsFacade.countView("\u5e38\u7528\u65c5\u5ba2\u4fe1\u606f");
        super.onResume();
    }
}
