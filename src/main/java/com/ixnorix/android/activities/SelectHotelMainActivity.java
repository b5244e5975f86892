/*
 * Runs a debounced hotel search screen: typing into the search field schedules a first-page query,
 * and scrolling to the list's footer fetches the next page with the same keyword and airport id.
 * Every fetch goes through runAsyncTask, which records the command, resets paging for "init", and
 * starts a LoadResortContentTask. The task's onPreExecute uses the shared isLoading flag and
 * lastLoadResortContentTask to decide whether to run, doInBackground fills the shared
 * searchResult, and onPostExecute rebuilds or extends the list through updateUiAfterLoad.
 * City-grouped results are flattened into header and resort rows, and tapping a resort row hands
 * it to a static listener and closes the screen.
 */
package com.ixnorix.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorix.android.activities.adapter.ResortListAdapter;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.ListFooterView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.TravelDataProvider;
import com.ixnorix.android.phone.provider.entity.CityWithResortEntity;
import com.ixnorix.android.phone.provider.entity.ResortEntity;
import com.ixnorix.android.phone.provider.entity.ResortModelEntity;
import com.ixnorix.android.phone.provider.result.ResortSearchListDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SelectHotelMainActivity extends BaseFragmentActivity {

    /**
     * Command of the most recent runAsyncTask call; onPreExecute reads it, so it must be set
     * before execute is called.
     */
    private String cmd = "";
    View errorRefresh;
    View pageLoading;
    private HeaderView headerView;
    private View refreshButton;
    View cancleBtn;
    ListView listView;
    private List<CityWithResortEntity> resortList;
    EditText searchTextView;
    ResortListAdapter resortAdapter;
    private List<ResortModelEntity> resortModelList = new ArrayList<ResortModelEntity>();
    private TextView refreshHint;
    private ListFooterView loadingView;
    /**
     * Zero-based page index sent with each query; reset by "init" and incremented after every
     * successful fetch.
     */
    private int page = 0;
    private int limit = 30;
    /**
     * Set once a result reports itself finished; stops further "load" requests until the next
     * "init".
     */
    private boolean isFinish = false;
    Context mContext;
    LoadResortContentTask lastLoadResortContentTask;
    private String airportId;
    ResortSearchListDataResult searchResult;
    String keyword;
    long searchTime;
    /**
     * Static, so it is shared by every instance and must be set through setItemSelectedListener
     * before a resort can be handed back.
     */
    static ItemSelectedListener itemSelectedListener;
    /**
     * True from onPreExecute until onPostExecute of the running task; it blocks overlapping page
     * loads and lets a new search replace a running one.
     */
    private boolean isLoading = false;
    private View noDataView;

    @Override
    protected void createActivityImpl() {
        setContentView(R.layout.select_hotel_main_layout);
        mContext = this;
        initUI();
        initData();
        setListener();
    }

    private void initUI() {
        headerView = (HeaderView) findViewById(R.id.header_view);
        errorRefresh = findViewById(R.id.refresh_page);
        refreshButton = errorRefresh.findViewById(R.id.refresh);
        pageLoading = findViewById(R.id.page_loading);
        listView = (ListView) findViewById(R.id.resort_listview);
        searchTextView = (EditText) findViewById(R.id.search_view);
        refreshHint = (TextView) errorRefresh.findViewById(R.id.hint);
        cancleBtn = findViewById(R.id.cancle);
        noDataView = findViewById(R.id.no_data_view);

        initLoadingView(mContext);
        // The footer is added only once here; runAsyncTask re-adds it after a finished search
        // removed it.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(loadingView);
        }
        listView.setDivider(null);
        listView.setFadingEdgeLength(0);
        listView.setOnScrollListener(new ScrollRefreshListener());
        cancleBtn.setVisibility(View.GONE);
    }

    private void setListener() {
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                SelectHotelMainActivity.this.finish();
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                errorRefresh.setVisibility(View.GONE);
                runAsyncTask("init");
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按下列表时收起软键盘
                    InputMethodManager imm = (InputMethodManager) mContext
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView()
                            .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });

        searchTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyword = s.toString();

                if (!StringUtils.isEmpty(keyword)) {
                    cancleBtn.setVisibility(View.VISIBLE);
                    // Each keystroke stamps the time, so only the callback scheduled by the last
                    // keystroke sees a full 500 ms of quiet. Example: keys at t=0 and t=300 post
                    // callbacks for about t=500 and t=800; the first sees only 200 ms elapsed and
                    // does nothing, the second sees 500 ms and searches.
                    searchTime = System.currentTimeMillis();
                    AppGlobals.getMainHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (System.currentTimeMillis() - searchTime >= 500
                                    && !StringUtils.isEmpty(keyword)) {
                                runAsyncTask("init");
                            }
                        }
                    }, 500);
                } else {
                    // Clearing the text hides the list and cancels the running task, so a late
                    // result does not reappear under an empty field.
                    cancleBtn.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    if (lastLoadResortContentTask != null) {
                        lastLoadResortContentTask.cancel(true);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Setting empty text also runs the text watcher's empty branch, which hides this
                // button.
                searchTextView.setText("");
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                listView.setVisibility(View.GONE);
                if (lastLoadResortContentTask != null) {
                    lastLoadResortContentTask.cancel(true);
                }
            }
        });
    }

    @Override
    protected void destroyActivityImpl() {

    }

    private void initData() {
        Intent intent = getIntent();

        String temp = intent.getStringExtra("title");
        // Falls back to a fixed default title when the caller passes no "title" extra or an empty
        // one.
        String title = StringUtils.isEmpty(temp) ? "搜索酒店" : temp;

        // The airport id is sent with every search query; it may be null when the extra is absent.
        airportId = intent.getStringExtra("airportId");

        headerView.initForAirPort(title);
    }

    private void initLoadingView(Context context) {
        if (loadingView == null) {
            loadingView = new ListFooterView((Activity) context);
        }
    }

    private void onScrollStateIdle() {
        // Pages only when no task is running and the server has not reported the end of the
        // results.
        if (!isLoading) {
            int lastVisiblePosition = listView.getLastVisiblePosition();
            if (!isFinish) {
                // The adapter count excludes the footer, so the footer sits at position
                // getCount(). Example: 30 rows occupy positions 0–29, and the footer at 30
                // becoming visible gives lastVisiblePosition 30, which triggers a "load".
                if (lastVisiblePosition >= resortAdapter.getCount()) {
                    runAsyncTask("load");
                }
            }
        }
    }

    private void updateUiAfterLoad(String cmd) {
        if (cmd.equals("init")) {
            updateForInit();
        } else if ("load".equals(cmd)) {
            updateForLoad();
        }
        // When the server reports no more data the footer is removed, which also means scrolling
        // can no longer reach the position that triggers paging.
        if (searchResult.isFinished()) {
            isFinish = true;
            listView.removeFooterView(loadingView);
        }
        // The page advances after both init and load, so the first query uses page 0 and the next
        // scroll fetch asks for page 1.
        page++;

    }

    private void updateForLoad() {
        // Appends the next page to the existing adapter; a null result from an empty page leaves
        // the list unchanged.
        List<ResortModelEntity> changedList = ChangeDataToModel(searchResult.getDataList());
        if (changedList != null) {
            resortAdapter.addAll(changedList);
            resortAdapter.notifyDataSetChanged();
        }

    }

    public void updateForInit() {
        // A new search replaces the adapter and click listener rather than clearing the old rows.
        resortList = searchResult.getDataList();
        if (!(resortList == null || resortList.size() == 0)) {
            resortModelList = ChangeDataToModel(resortList);
            resortAdapter = new ResortListAdapter(mContext, resortModelList);
            listView.setAdapter(resortAdapter);
            listView.setVisibility(View.VISIBLE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    if (itemSelectedListener != null) {
                        ResortModelEntity model = (ResortModelEntity) resortAdapter.getItem(position);
                        // Only type 1 rows are resorts; type 0 rows are city headings, so tapping
                        // them does nothing.
                        if (model.getType() == 1) {
                            itemSelectedListener.onItemSelected(model.getResort());
                            SelectHotelMainActivity.this.finish();
                        }
                    }
                }
            });
        } else {
            listView.setVisibility(View.GONE);
        }

        // The no-data view is shown exactly when the first page is null or empty; otherwise the
        // list is shown.
        if (resortList != null && resortList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    public void runAsyncTask(String cmd) {
        this.cmd = cmd;
        if ("init".equals(this.cmd)) {
            // A new search restarts paging from page 0 and clears the end-of-results flag.
            page = 0;
            isFinish = false;
            // Restores the footer that updateUiAfterLoad removed once a previous search reached
            // its last page.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(loadingView);
            }
        }
        new LoadResortContentTask().execute(this.cmd);
    }

    protected class LoadResortContentTask extends IxnorixAsyncTask<String, Void, Boolean> {

        private String taskCmd;

        @Override
        protected void onPreExecute() {
            // While a task runs, a "load" cancels itself, but an "init" cancels the running task
            // and takes its place. An "init" with no recorded task to replace also cancels itself.
            if (isLoading) {
                if (!"init".equals(cmd)) {
                    cancel(true);
                    return;
                }

                if (lastLoadResortContentTask == null) {
                    cancel(true);
                    return;
                }

                lastLoadResortContentTask.cancel(true);
            }
            if (loadingView != null) {
                loadingView.toLoadingView();
            }
            errorRefresh.setVisibility(View.GONE);
            // Recording this task lets a later search or the cancel button cancel it.
            lastLoadResortContentTask = this;
            isLoading = true;
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean isSuccess = false;
            TravelDataProvider provider = new TravelDataProvider();
            // The command is kept in this task, so onPostExecute uses the one this task was
            // started with rather than the activity's shared cmd field.
            String cmd = taskCmd = params[0];
            if (cmd.equals("init")) {
                // View visibility must change on the main thread, so the spinner is posted there
                // from this background method.
                AppGlobals.getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        pageLoading.setVisibility(View.VISIBLE);
                    }
                });
                // The result is stored in the shared field rather than returned; onPostExecute and
                // updateUiAfterLoad read it after this method returns.
                searchResult = provider.searchResorts(mContext, keyword, airportId, page,
                        limit);

                // Only the success flag is returned; a null result from the provider would throw
                // here.
                isSuccess = searchResult.isSuccess();
            } else if (cmd.equals("load")) {
                searchResult = provider.searchResorts(mContext, keyword, airportId, page,
                        limit);
                isSuccess = searchResult.isSuccess();
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // Success updates the list for this task's own command. Failure shows the result's
                // error message with the refresh button, which restarts an "init".
                if (result != null && result) {
                    updateUiAfterLoad(taskCmd);
                    errorRefresh.setVisibility(View.GONE);
                } else {
                    if (searchResult != null) {
                        refreshHint.setText(searchResult.getErrorMsg());
                        errorRefresh.setVisibility(View.VISIBLE);
                    }

                }

                pageLoading.setVisibility(View.GONE);
                // Clearing the flag here allows the next scroll-triggered page load.
                isLoading = false;
            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }

            super.onPostExecute(result);
        }

    }

    /**
     * Flattens city groups into one list for the adapter: each city becomes a type 0 row whose
     * resort carries only the city name, followed by one type 1 row per resort. Example: cities
     * with 3 and 1 resorts produce 6 rows, headings at positions 0 and 4. Returns null for null or
     * empty input.
     */
    private List<ResortModelEntity> ChangeDataToModel(List<CityWithResortEntity> data) {
        if (data == null || data.size() == 0) {
            return null;
        }
        List<ResortModelEntity> modelList = new ArrayList<ResortModelEntity>();
        modelList.clear();
        for (CityWithResortEntity cities : data) {
            ResortModelEntity modelEntity = new ResortModelEntity();
            ResortEntity resort = new ResortEntity();
            resort.setName(cities.getCityName());
            modelEntity.setType(0);
            modelEntity.setResort(resort);
            modelList.add(modelEntity);
            List<ResortEntity> resorts = cities.getResorts();
            for (ResortEntity ressorti : resorts) {
                ResortModelEntity modelEntity1 = new ResortModelEntity();
                modelEntity1.setResort(ressorti);
                modelEntity1.setType(1);
                modelList.add(modelEntity1);
            }

        }
        return modelList;
    }

    class ScrollRefreshListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Paging is checked only when scrolling comes to rest, not on every scroll callback.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                onScrollStateIdle();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

        }

    }

    public interface ItemSelectedListener {
        /**
         * Receives the resort entity of the tapped type 1 row just before the activity finishes.
         */
        void onItemSelected(ResortEntity resort);
    }

    /**
     * Stores the callback in a static field, so it outlives this activity until it is replaced.
     */
    public static void setItemSelectedListener(ItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

}
