/*
 * Runs a product keyword search screen that switches between a keyword-history layout and a paged
 * result list. createActivityImpl builds the views, wires the listeners, reads the saved history
 * and calls initData, which first fetches hot keywords through HotkeyTask and renders the history
 * only once they are present. Searches from the button, the Enter key or a history row go through
 * goSearch and runAsyncTask into SearchProductListTask, whose onPostExecute fills or extends the
 * list through updateUiAfterLoad. Both task classes share the isLoading, cmd and page fields, and
 * isLoading keeps a second task from starting while one runs.
 */
package com.ixnorix.android.activities;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnorix.android.activities.adapter.FeaturedAdapter;
import com.ixnorix.android.activities.adapter.HistoryKeywordAdapter;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.ListFooterView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ProductProvider;
import com.ixnorix.android.phone.provider.entity.HotKeyEntity;
import com.ixnorix.android.phone.provider.result.ProductListDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.Setting;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.apptrack.AppTrack;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SearchActivity extends BaseFragmentActivity {

    private ListView listView;
    private ListView keyWordListView;
    private HeaderView headerView;
    private EditText editText;
    private FeaturedAdapter adapter;
    private View pageLoadingView;
    private View errorRefreshView, searchBtn,keywordHistoryView;
    private View mNoHistoryView,clearHistoryView;
    private View noDataView;
    /**
     * Zero-based page index passed to the provider; it is reset to 0 for each new search and
     * incremented after every successful load.
     */
    private int page = 0;

    /**
     * Page size sent with each search request.
     */
    private int limit = 10;
    /**
     * Last command, either "init" or "load"; the task callbacks read it to choose the UI update,
     * and the refresh button re-runs it.
     */
    private String cmd = "";

    /**
     * Set in onPreExecute so that onBackPressed can cancel the running search.
     */
    private SearchProductListTask searchTask;
    /**
     * Written on the background thread in doInBackground and read on the UI thread in
     * updateUiAfterLoad.
     */
    private ProductListDataResult productListResult;

    /**
     * Becomes true once the server reports the result finished; it stops further scroll-triggered
     * loads.
     */
    private boolean isFinish = false;
    /**
     * True while the history layout is meant to be shown; onBackPressed exits only in this state
     * and otherwise returns to the history layout.
     */
    private boolean isInitialState = true;// 是否处于默认状态

    /**
     * Ordered most recent first; goSearch and the clear button persist it through Setting.
     */
    private List<String> historyKeyWords = new ArrayList<String>();// 历史搜索关键字
    private Context mContext;

    /**
     * 热门搜索关键词
     */
    private HotKeyEntity hotKeyEntity;

    private ListFooterView listFooterView;
    /**
     * Shared by both task classes: it is set in onPreExecute and cleared in onPostExecute, and a
     * task that starts while it is set cancels itself.
     */
    private boolean isLoading = false;
    private HistoryKeywordAdapter searchKeyAdapter;
    /**
     * Current query; doInBackground reads it for every page request, so "load" pages use the same
     * keyword as the "init" search.
     */
    private String keyWord;

    @Override
    protected void destroyActivityImpl() {

    }

    @Override
    protected void createActivityImpl() {
        mContext = SearchActivity.this;

        // The layout must be set before initView looks up views, and initView must run before
        // setListener, which attaches listeners to those views.
        setContentView(R.layout.search_activity);

        /**
         * 初始化view
         */
        initView();
        /**
         * 部署listener
         */
        setListener();
        /**
         * 初始化数据
         */
        historyKeyWords = Setting.getSearchHistory();
        // History is read before initData because initData decides from its size which views to
        // show.
        initData();

    }

    private void initView() {
        editText = (EditText) findViewById(R.id.search_edit_text);
        listView = (ListView) findViewById(R.id.listView);
        keyWordListView = (ListView) findViewById(R.id.keyWordListView);
        headerView = (HeaderView) findViewById(R.id.header_view);
        pageLoadingView = findViewById(R.id.page_loading);
        errorRefreshView = findViewById(R.id.refresh_page);
        searchBtn = findViewById(R.id.searchBtn);
        mNoHistoryView = findViewById(R.id.no_history_key_view);
        clearHistoryView = findViewById(R.id.clear_history_view);
        keywordHistoryView =findViewById(R.id.keywordHistoryView);
        
        // Creates the footer before it is added below; addFooterView would otherwise receive null.
        initLoadingView(mContext);
        noDataView = findViewById(R.id.no_data_view);
        // Guards against adding the same footer twice.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(listFooterView);
        }
        noDataView.setVisibility(View.GONE);
        listView.setDivider(null);
        listView.setFadingEdgeLength(0);
        pageLoadingView.setVisibility(View.INVISIBLE);
        headerView.initForSearch();
    }

    /**
     * On the first call hotKeyEntity is null, so this only starts HotkeyTask and returns;
     * HotkeyTask's onPostExecute calls initData again after a successful fetch, and only then is
     * the history rendered.
     */
    private void initData() {
        //显示热门搜索
            if (hotKeyEntity == null) {
                new HotkeyTask().execute();
                return;
            }
            if (historyKeyWords.size() > 0) {
                keyWordListView.setVisibility(View.VISIBLE);
                searchKeyAdapter = new HistoryKeywordAdapter(mContext, historyKeyWords);
                keyWordListView.setAdapter(searchKeyAdapter);
                int itemHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.history_key_height);
                // Height is capped at eight rows plus 10 px; for example, with itemHeight 40,
                // three entries give 3*40+10 = 130 and twelve entries give 8*40+10 = 330.
                int height = (8) * itemHeight + 10;
                if (historyKeyWords.size() < 8) {
                    height = historyKeyWords.size() * itemHeight + 10;
                }
                ViewGroup.LayoutParams layoutParams = keyWordListView.getLayoutParams();
                if (layoutParams != null){
                    layoutParams.height = height;
                    keyWordListView.setLayoutParams(layoutParams);
                }


                clearHistoryView.setVisibility(View.VISIBLE);
                mNoHistoryView.setVisibility(View.GONE);
            } else {
                keyWordListView.setVisibility(View.GONE);
                clearHistoryView.setVisibility(View.GONE);
                mNoHistoryView.setVisibility(View.VISIBLE);
            }
    }

    @Override
    public void onBackPressed() {
        // Back exits only from the history layout; from results it clears the query, cancels an
        // unfinished search and clears isLoading so that a new search is not blocked.
        if (isInitialState) {
            super.onBackPressed();
        } else {
            isInitialState = true;
            keyWord = "";
            editText.setText(keyWord);
            if (searchTask != null
                    && searchTask.getStatus() != IxnorixAsyncTask.Status.FINISHED) {
                searchTask.cancel(true);
                isLoading = false;
            }
            initSearchLayout();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Enter are consumed here and return true; other keys go to the default handling.
        boolean rtn = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            searchClick();
        } else {
            rtn = super.onKeyDown(keyCode, event);
        }
        return rtn;
    }

    private void searchClick() {
        // Input is trimmed, so a query of only spaces counts as empty and shows the tip dialog.
        keyWord = editText.getText().toString().trim();
        if (TextUtils.isEmpty(keyWord)) {
            DialogUtils.showTipDialog(mContext, R.string.please_input_key);
        } else {
            goSearch();
        }
    }

    private void setListener() {
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                searchClick();
            }
        });

        clearHistoryView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Replaces the list with an empty one, persists it, and re-renders so that the
                // no-history view appears.
                historyKeyWords = new ArrayList<String>();
                Setting.putSearchHistory(historyKeyWords);
                initData();
            }
        });
        keyWordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                VdsAgent.onItemClick(this, arg0, arg1, arg2, arg3);
                // The clicked position indexes historyKeyWords, the list the history adapter was
                // built from.
                keyWord = historyKeyWords.get(arg2);
                editText.setText(keyWord);
                goSearch();
            }

        });
        
        // A touch scroll on the history list takes focus away from the edit box and hides the soft
        // keyboard.
        keyWordListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //点击关键搜索，由于键盘出现导致listView滑动
                if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                    keyWordListView.requestFocus();
                    InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {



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
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Retries the last command directly; the new task's onPreExecute still cancels
                // itself if a load is running.
                errorRefreshView.setVisibility(View.GONE);
                pageLoadingView.setVisibility(View.VISIBLE);
                new SearchProductListTask().execute(cmd);
            }
        });
        listView.setOnScrollListener(new ScrollRefreshListener());
        editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to ACTION_DOWN so one press starts one search; it returns false and
                // does not consume the event.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_ENTER) {
                    searchClick();
                }
                return false;
            }
        });

        editText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the edit box brings back the history layout, but it leaves
                // isInitialState unchanged.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    initSearchLayout();
                }
                return false;
            }
        });
    }

    class ScrollRefreshListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loading is checked only once scrolling settles, not on every scroll frame.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                onScrollStateIdle();
            }
        }
    }

    /**
     * Shows history and hides both the results and the empty view; initData then decides between
     * the history list and the no-history view.
     */
    private void initSearchLayout() {
        keywordHistoryView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        initData();
    }
    private void goSearch() {
        // Removing and then inserting at index 0 moves a repeated keyword to the front; for
        // example, searching "b" turns ["a","b","c"] into ["b","a","c"]. History is saved even
        // when the load below is skipped because one is already running.
        historyKeyWords.remove(keyWord);
        historyKeyWords.add(0, keyWord);
        Setting.putSearchHistory(historyKeyWords);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        if (isLoading) {
            return;
        }
        isFinish = false;
        isInitialState = false;
        // Every new search starts from page 0.
        page = 0;
        runAsyncTask("init");
    }

    @SuppressWarnings("deprecation")
    public void updateForInit() {
        // Builds a new adapter for each "init" result, replacing earlier results; an empty page
        // shows noDataView instead.
        List<View> headViewList = new ArrayList<View>();
        adapter = new FeaturedAdapter(mContext, headViewList,
                productListResult.getDataList());
        if (productListResult.getDataList().size() > 0) {
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        // Image loading is posted to the main looper 100 ms later.
        new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.loadAllImage();
            }
        }, 100);
    }

    @SuppressWarnings("deprecation")
    public void updateForLoad() {
        // Appends the next page to the existing adapter, which only an earlier "init" creates.
        adapter.addData(productListResult.getDataList());
        adapter.notifyDataSetChanged(); // redraw listview
        listView.setVisibility(View.VISIBLE);
        new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.loadAllImage();
            }
        }, 100);
    }

    /**
     * init listview's footer view for click to load data
     */
    private void initLoadingView(Context context) {
        if (listFooterView == null) {
            listFooterView = new ListFooterView(context);
        }
    }

    /**
     * Called only after a successful load; page++ runs for both commands, so after the first page
     * (page 0) the next "load" asks for page 1.
     */
    private void updateUiAfterLoad(String cmd) {
        if (cmd.equals("init")) {
            updateForInit();
        } else if (cmd.equals("load")) {
            updateForLoad();
        }
        /**
         * 载入已经完成
         */
        if (productListResult.isFinished()) {
            isFinish = true;
            // Dropping the footer marks the end of the results; runAsyncTask("init") adds it back
            // for the next search.
            listView.removeFooterView(listFooterView);
        }
        page++;
    }

    /**
     * Loads images for the visible range and, when the footer row becomes visible, requests the
     * next page. For example, with 10 items at positions 0 to 9 the footer is at 10, so a
     * lastPosition of 10 satisfies 10 >= getCount() and triggers a load.
     */
    private void onScrollStateIdle() {
        if (!isLoading) {
            int firstPosition = listView.getFirstVisiblePosition();
            int lastPosition = listView.getLastVisiblePosition();
            adapter.pageImageLoad(firstPosition, lastPosition);
            if (!isFinish) {
                // 向下滑动
                if (lastPosition >= adapter.getCount()) {
                    runAsyncTask("load");
                }
            }
        }
    }

    /**
     * Returns early while a task runs. For "init" it also resets paging and re-adds the footer
     * that an earlier finished search may have removed.
     */
    public void runAsyncTask(String cmdstr) {
        if (isLoading) {
            return;
        }
        cmd = cmdstr;
        if ("init".equals(cmd)) {
            page = 0;
            isFinish = false;
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(listFooterView);
            }
        }
        new SearchProductListTask().execute(cmd);
    }

    /**
     * Fetches one page of results for keyWord on a background thread; the callbacks run on the UI
     * thread around it.
     */
    protected class SearchProductListTask extends
            IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // Cancels itself when another task already holds isLoading, so two loads never run
            // together.
            if (isLoading) {
                cancel(true);
            } else {
                searchTask = this;
                errorRefreshView.setVisibility(View.GONE);
                keywordHistoryView.setVisibility(View.GONE);
                // The full-page loading view appears only for a new search; "load" pages rely on
                // the list footer.
                if ("init".equals(cmd)) {
                    pageLoadingView.setVisibility(View.VISIBLE);
                }
                isLoading = true;
                super.onPreExecute();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ProductProvider productProvider = new ProductProvider();
            // Overwrites the shared cmd with the executed command before branching.
            cmd = params[0];
            Boolean success;
            if (cmd.equals("init")) {

                productListResult = productProvider.getSearchResult(mContext,
                        keyWord, page, limit);
                success = productListResult.isSuccess();
            } else if (cmd.equals("load")) {
                productListResult = productProvider.getSearchResult(mContext,
                        keyWord, page, limit);
                success = productListResult.isSuccess();
            } else {
                // Any command other than "init" or "load" is reported as failure.
                success = false;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // A null result counts as a failure.
                if (result != null && result) {
                    updateUiAfterLoad(cmd);
                    errorRefreshView.setVisibility(View.GONE);
                } else {
                    // A failed "load" puts the footer into its error state and keeps the loaded
                    // rows; a failed "init" shows the full-page refresh view.
                    if (cmd.equals("load")) {
                        listFooterView.toErrorView();
                    } else {
                        errorRefreshView.setVisibility(View.VISIBLE);
                    }
                }
                pageLoadingView.setVisibility(View.GONE);
                isLoading = false;
            } catch (Exception e) {
                LogUtils.d(getClass().getName(), e.getMessage(), e);
                isLoading = false;
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Gets the hot-keyword entity from the cached JSON or from the provider, then lets initData
     * render the history.
     */
    protected class HotkeyTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // Shares isLoading with searches, so it cancels itself while a search is running.
            if (isLoading) {
                cancel(true);
            } else {
                errorRefreshView.setVisibility(View.GONE);
                keywordHistoryView.setVisibility(View.VISIBLE);
                if ("init".equals(cmd)) {
                    pageLoadingView.setVisibility(View.VISIBLE);
                }
                isLoading = true;
                super.onPreExecute();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ProductProvider productProvider = new ProductProvider();
            // "error" is the default returned when no "HOT_KEY" entry is stored; otherwise the
            // cached JSON is parsed with Gson.
            String hotKey = Setting.getString("HOT_KEY", "error");
            if(!hotKey.equals("error")){
                hotKeyEntity = new Gson().fromJson(hotKey, HotKeyEntity.class);
            }else {
                hotKeyEntity = productProvider.getSearchHotKeyWrodResult(mContext, "").getDataList();
            }
            // The task's success is the entity's own success flag.
            return hotKeyEntity.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result != null && result) {
                    // hotKeyEntity is now set, so this call renders the history instead of
                    // starting another fetch.
                    initData();
                    errorRefreshView.setVisibility(View.GONE);
                } else {
                    // Reads the shared cmd field, which only the search tasks set.
                    if (cmd.equals("load")) {
                        listFooterView.toErrorView();
                    } else {
                        errorRefreshView.setVisibility(View.VISIBLE);
                    }
                }
                pageLoadingView.setVisibility(View.GONE);
                isLoading = false;
            } catch (Exception e) {
                LogUtils.d(getClass().getName(), e.getMessage(), e);
                isLoading = false;
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onResume() {
        // Records a view count for the search screen each time the activity resumes.
        AppTrack.countView("搜索");
        super.onResume();
    }
}
