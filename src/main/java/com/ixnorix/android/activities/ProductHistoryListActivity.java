/*
 * Lists the products the user viewed earlier, using an id list kept in AppPrefs. initData reads
 * the ids: an empty list shows the no-data view and hides the clear button, and any other list
 * starts LoadProductHistoryListTask. That task fetches details for every id in one request into
 * productListResult, and its onPostExecute builds a fresh adapter through updateForInit. There is
 * no paging, so scrolling only triggers image loading for the visible rows. The header text button
 * clears the stored history and runs initData again, and isLoading keeps two fetches from
 * overlapping.
 */
package com.ixnorix.android.activities;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixnorix.android.activities.adapter.ProductListAdapter2;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.result.ProductListDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

import java.util.ArrayList;
import java.util.List;

public class ProductHistoryListActivity extends BaseFragmentActivity {

    private Context mContext;
    private ProductListDataResult productListResult;
    ProductListAdapter2 adapter;
    private ListView listView;
    View pageLoadingView;
    View errorRefreshView;
    private HeaderView headerView;

    private View noDataView;

    private boolean isLoading = false;
    private View headerTxtBtn;

    /**
     * Read again from AppPrefs on every initData call, and sent as a whole in each fetch.
     */
    private List<String> productIdList;

    @Override
    protected void destroyActivityImpl() {
    }

    @Override
    protected void createActivityImpl() {
        mContext = this;
        setContentView(R.layout.product_history_list_activity);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        headerView = (HeaderView) findViewById(R.id.header_view);
        pageLoadingView = findViewById(R.id.page_loading);
        errorRefreshView = findViewById(R.id.refresh_page);
        noDataView = findViewById(R.id.no_data_view);
        headerTxtBtn = headerView.findViewById(R.id.header_txt_btn);
        noDataView.setVisibility(View.GONE);
        listView.setDivider(null);
        listView.setFadingEdgeLength(0);
        pageLoadingView.setVisibility(View.INVISIBLE);//第一次进入时不显示在刷新的图片
        headerView.initForHistoryList(R.string.product_history);
    }

    private void initData() {
        productIdList = AppPrefs.getProductHistory();
        // An empty history makes no request at all, and the list and clear button stay hidden.
        if (productIdList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            headerTxtBtn.setVisibility(View.GONE);
        } else {
            headerTxtBtn.setVisibility(View.VISIBLE);
            // runAsyncTask ignores its argument, so the empty string has no effect.
            runAsyncTask("");
        }
    }

    /**
     * Stores an empty list and then runs initData, which reads it back and takes the empty branch.
     */
    final void clearHistory() {
        AppPrefs.putProductHistory(new ArrayList<String>());
        initData();
    }

    private void setListener() {
        headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                clearHistory();
            }
        });
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        errorRefreshView.setOnClickListener(new View.OnClickListener() {
            // 重新刷新
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                errorRefreshView.setVisibility(View.GONE);
                pageLoadingView.setVisibility(View.VISIBLE);
                // Starts the task directly; this is the same as runAsyncTask, which ignores its
                // argument anyway.
                new LoadProductHistoryListTask().execute();
            }
        });
        listView.setOnScrollListener(new ScrollRefreshListener());
    }

    public void updateForInit() {
        // The adapter is built even for an empty result, so the delayed loadAllImage below always
        // has an adapter to call.
        adapter = new ProductListAdapter2(mContext, productListResult.getDataList());
        if (productListResult.getDataList().size() > 0) {
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            headerTxtBtn.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            headerTxtBtn.setVisibility(View.GONE);
        }
        // Posted to the main looper with a 100 ms delay rather than called directly, so
        // loadAllImage runs only after this method and onPostExecute have returned.
        new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.loadAllImage();
            }
        }, 100);
    }

    private void updateUiAfterLoad() {
        updateForInit();
    }

    /**
     * 列表滚动停止时加载可见项的图片
     */
    private void onScrollStateIdle() {
        // Only while no fetch is running. The visible range is passed inclusively, so with rows 3
        // to 8 on screen pageImageLoad(3, 8) is called.
        if (!isLoading) {
            int firstItem = listView.getFirstVisiblePosition();
            int lastItem = listView.getLastVisiblePosition();
            adapter.pageImageLoad(firstItem, lastItem);
        }
    }

    public void runAsyncTask(String cmd) {
        new LoadProductHistoryListTask().execute();
    }

    /**
     * 列表滚动停止时触发图片加载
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

    protected class LoadProductHistoryListTask extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            // A fetch started while another runs cancels itself and changes no view or flag.
            if (isLoading) {
                cancel(true);
            } else {
                errorRefreshView.setVisibility(View.GONE);
                pageLoadingView.setVisibility(View.VISIBLE);
                isLoading = true;
                super.onPreExecute();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ApiDataProvider dataProvider = new ApiDataProvider();
            boolean isSuccess = false;
            // Every stored id goes into one request, so the history is fetched in full each time.
            productListResult = dataProvider.getProductHistoryListResult(mContext, productIdList);
            isSuccess = productListResult.isSuccess();
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            try {
                if (isSuccess != null && isSuccess) {
                    updateUiAfterLoad();
                    errorRefreshView.setVisibility(View.GONE);
                } else {
                    // On failure only the retry view is shown here; there is no login check.
                    errorRefreshView.setVisibility(View.VISIBLE);
                }
                pageLoadingView.setVisibility(View.GONE);
                isLoading = false;
                listView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(isSuccess);
        }
    }

    @Override
    protected void onResume() {
        // Records a page view under a fixed label each time the screen resumes.
        AnalyticsFacade.countView("\u6211\u7684\u6536\u85cf");
        super.onResume();
    }
}
