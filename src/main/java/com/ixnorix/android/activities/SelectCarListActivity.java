/*
 * Shows a paged list of vehicles for an airport–resort transfer, using the search parameters
 * passed in the launching Intent. createActivityImpl builds the views, wires the listeners and
 * starts an "init" fetch. SearchCarListTask calls TravelDataProvider with the current page and
 * limit, and its onPostExecute hands the shared vehicleListDataResult to updateUiAfterLoad, which
 * builds or extends the CarAdapter. When scrolling stops at the end of the list, a "load" fetch
 * for the next page starts. The shared isLoading, isFinish, page and cmd fields keep at most one
 * fetch in flight and stop paging once a result reports finished.
 */
package com.ixnorix.android.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorix.android.activities.adapter.CarAdapter;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.ListFooterView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.TravelDataProvider;
import com.ixnorix.android.phone.provider.entity.VehicleEntity;
import com.ixnorix.android.phone.provider.result.VehicleListDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.IxnorixOrderProductExitReceiver;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

import java.util.List;

/**
 * 选择用车--列表页
 */
@Deprecated
public class SelectCarListActivity extends BaseFragmentActivity {
    private Context mContext;
    //用户选择的参数
    private String airportCode;
    private String arriveTime;
    private String airportLag;
    private String resortId;
    private String resortCode;
    private int adult;
    private int child;
    private int baby;
    private int airportId;
    private int transferType;
    private String resortName;
    private String airportName;
    //其它容器
    private HeaderView headerView;
    private TextView errorRefreshHintView = null;
    private View noDataView;
    private ListView listView;
    View pageLoadingView;
    View errorRefreshView;
    CarAdapter adapter;
    private ListFooterView listFooterView;
    private VehicleListDataResult vehicleListDataResult;
    private List<VehicleEntity> mVehicles;
    /**
     * Zero-based page index sent with each request; onPreExecute resets it to 0 for "init" and
     * "update", and updateUiAfterLoad increments it only after a successful fetch.
     */
    private int page = 0;
    /**
     * Number of vehicles requested per page.
     */
    private int limit = 10;
    /**
     * Command of the most recent task; the error-refresh click reruns it, so a failed "init" is
     * retried as "init".
     */
    String cmd = "";
    /**
     * Set once a result reports finished; onScrollStateIdle then stops issuing "load" requests.
     */
    private boolean isFinish = false;
    /**
     * "update" is handled only in onPreExecute, where it resets paging like "init" but without
     * showing the full-page loading view.
     */
    private final String UPDATE_STRING = "update";
    private final String INIT_STRING = "init";
    private final String LOAD_STRING = "load";
    private BroadcastReceiver exitReceiver = new IxnorixOrderProductExitReceiver();

    @Override
    protected void destroyActivityImpl() {
        // Pairs with the registerReceiver call in createActivityImpl.
        unregisterReceiver(exitReceiver);
    }

    @Override
    protected void createActivityImpl() {
        mContext = this;
        //注册监听广播
        IntentFilter filter = new IntentFilter();
        // While this screen is open it listens for the shared exit broadcast through
        // IxnorixOrderProductExitReceiver.
        filter.addAction("exit_ixnorix_order_product");
        registerReceiver(exitReceiver, filter);

        setContentView(R.layout.select_car_list_layout);
        // initView must run first: setListener attaches to the views it looks up, and initData
        // starts a task whose onPreExecute touches listView and listFooterView.
        initView();
        setListener();
        initData();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        headerView = (HeaderView) findViewById(R.id.header_view);
        pageLoadingView = findViewById(R.id.page_loading);
        errorRefreshView = findViewById(R.id.refresh_page);
        errorRefreshHintView = (TextView) errorRefreshView.findViewById(R.id.hint);
        // Creates listFooterView before the addFooterView call below needs it.
        initLoadingView(mContext);

        noDataView = findViewById(R.id.no_data_view);
        // The footer-count check keeps the footer from being added twice; onPreExecute repeats the
        // same check when paging restarts.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(listFooterView);
        }
        noDataView.setVisibility(View.GONE);
        listView.setDivider(null);
        listView.setFadingEdgeLength(0);
        pageLoadingView.setVisibility(View.INVISIBLE);

        headerView.initForSelectCar();

    }

    private void initData() {
        Intent intent = getIntent();
        airportCode = intent.getStringExtra("airportCode");
        arriveTime = intent.getStringExtra("arriveTime");
        airportLag = intent.getStringExtra("airportLag");
        resortId = intent.getStringExtra("resortId");
        resortCode = intent.getStringExtra("resortCode");
        // Missing extras fall back to transferType 1, one adult, and no children or babies.
        transferType = intent.getIntExtra("transferType", 1);
        adult = intent.getIntExtra("adult", 1);
        child = intent.getIntExtra("child", 0);
        baby = intent.getIntExtra("baby", 0);
        // airportId arrives as a String extra and is converted to an int with
        // AppUtils.convertInteger.
        airportId = AppUtils.convertInteger(intent.getStringExtra("airportId"));

        airportName = intent.getStringExtra("airportName");
        resortName = intent.getStringExtra("resortName");

        LogUtils.i(this.getClass().getName(),"passData=="+airportCode+","+arriveTime+","+airportLag+","+resortId+","+resortCode+","+adult+","+child+","+baby+","+airportId+","+transferType+","+resortName+",");
        runAsyncTask(INIT_STRING);

    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    private void setListener() {
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) { VdsAgent.onClick(this, v); finish();
            }
        });

        errorRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                errorRefreshView.setVisibility(View.GONE);
                pageLoadingView.setVisibility(View.VISIBLE);
                // Reruns whichever command failed last, with the page value it left unchanged.
                runAsyncTask(cmd);
            }
        });

        listView.setOnScrollListener(new ScrollRefreshListener());
    }

    /**
     * Builds a fresh adapter from the first page and gives it every search parameter. The adapter
     * is created even when the list is empty, so later calls to adapter, such as pageImageLoad in
     * onScrollStateIdle, have an object to work on.
     */
    public void updateForInit() {
        mVehicles = vehicleListDataResult.getDataList();
        adapter = new CarAdapter(mContext, mVehicles);
        adapter.setData(airportCode, arriveTime, resortId, resortCode, airportLag, airportName, resortName, adult, child, baby, transferType);
        if(mVehicles.size()>0){
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }else{
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        // Image loading is posted to the main thread 100 ms later instead of running inline.
        new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                adapter.loadAllImage();
            }

        }, 100);
    }

    public void updateForLoad() {
        // Appends the next page to the adapter that updateForInit created, so an "init" must have
        // succeeded before any "load".
        adapter.addAll(vehicleListDataResult.getDataList());
        adapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);

        new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                adapter.loadAllImage();
            }

        }, 100);
    }

    private void initLoadingView(Context context) {
        if (listFooterView == null) {
            listFooterView = new ListFooterView((Activity)context);
        }
    }

    /**
     * Reacts only to the list coming to rest; onScroll is left empty.
     */
    class ScrollRefreshListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    onScrollStateIdle();
                    break;
            }
        }
    }

    private boolean isLoading = false;

    /**
     * Runs on the main thread after a successful fetch. page advances only here, so a failed
     * "load" requests the same page again. For example, after "init" succeeds for page 0, page
     * becomes 1 and the next "load" asks for page 1. A finished result also removes the footer, so
     * the end of the list no longer shows a loading row.
     */
    private void updateUiAfterLoad(String cmd) {
        if (cmd.equals(INIT_STRING)) {
            updateForInit();
        } else if (cmd.equals(LOAD_STRING)) {
            updateForLoad();
        }
        if (vehicleListDataResult.isFinished()) {
            isFinish = true;
            listView.removeFooterView(listFooterView);
        }
        page++;
    }

    /**
     * Ignored while a fetch is running. The footer has a list position of its own, so with 10
     * vehicles the footer sits at position 10; when it is visible, last is 10, which is at least
     * getCount() = 10, and the next page is requested.
     */
    private void onScrollStateIdle() {
        if (!isLoading) {
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            // Loads images only for the rows currently on screen.
            adapter.pageImageLoad(first, last);
            if (!isFinish && last >= adapter.getCount()) {
                runAsyncTask(LOAD_STRING);
            }
        }
    }

    /**
     * 执行异步任务
     */
    public void runAsyncTask(String cmd) {
        // A call made while a task is running is dropped, and cmd keeps its previous value.
        if (!isLoading) {
            this.cmd = cmd;
            new SearchCarListTask().execute(this.cmd);
        }
    }

    protected class SearchCarListTask extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            // Checks isLoading again on the main thread and cancels this task if another fetch has
            // started in the meantime.
            if (isLoading) {
                this.cancel(true);
            } else {
                if (INIT_STRING.equals(cmd)) {
                    page = 0;
                    isFinish = false;
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(listFooterView);
                    }
                    pageLoadingView.setVisibility(View.VISIBLE);
                } else if (UPDATE_STRING.equals(cmd)) {
                    page = 0;
                    isFinish = false;
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(listFooterView);
                    }
                }
                // isLoading is set here and cleared in onPostExecute, which covers the whole
                // fetch.
                isLoading = true;
                listFooterView.toLoadingView();
                super.onPreExecute();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            TravelDataProvider travelDataProvider = new TravelDataProvider();
            // Takes cmd from the task argument, which is the value runAsyncTask just stored in the
            // field.
            cmd = params[0];
            if (cmd.equals(INIT_STRING)) {
                vehicleListDataResult = travelDataProvider.getVehicleList(mContext,
                        airportCode, airportId, airportLag,
                        arriveTime, resortId, resortCode,
                        adult, child, baby,
                        transferType, page, limit);
                // The result is kept in the shared field, and onPostExecute reads it back; only
                // the success flag is returned.
                return vehicleListDataResult.isSuccess();
            } else if (cmd.equals(LOAD_STRING)) {
                vehicleListDataResult = travelDataProvider.getVehicleList(mContext,
                        airportCode, airportId, airportLag,
                        arriveTime, resortId, resortCode,
                        adult, child, baby,
                        transferType, page, limit);
                return vehicleListDataResult.isSuccess();
            }
            // Any command other than "init" or "load" fetches nothing and is reported as a
            // failure.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result != null && result) {
                    updateUiAfterLoad(cmd);
                } else {
                    // A failed "load" keeps the rows already shown and puts an error state in the
                    // footer. Any other failure shows the full-page refresh view with the
                    // provider's error message.
                    if (cmd.equals(LOAD_STRING)) {
                        listFooterView.toErrorView();
                    } else {
                        errorRefreshHintView.setText(vehicleListDataResult.getErrorMsg());
                        errorRefreshView.setVisibility(View.VISIBLE);
                    }
                }
                pageLoadingView.setVisibility(View.GONE);
                isLoading = false;
            } catch (Exception e) {
                // An exception thrown while updating the UI is logged and not rethrown.
                LogUtils.d(this.getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }
    }


    /**
     * 设置统计信息
     * Called when the activity is about to start interacting with the user.
     */
    @Override
    protected void onResume() {
        // Records a page view under this label each time the screen resumes.
        AnalyticsFacade.countView("用车选择");
        super.onResume();
    }
}
