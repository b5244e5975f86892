/*
 * Shows a paged list of the user's collected items in one of two tabs: products when pageStatus
 * reports 0, articles otherwise. Each tab has an edit mode for selecting and removing entries.
 * setType stores the tab and starts an "init" load; runAsyncTask records the action in taskAction
 * and runs LoadCollectTask, whose background fetch fills productResult or articleResult and whose
 * post step calls applyResult to build or extend the adapter and then refreshViewState to sync the
 * header, empty view and bottom bar. Scrolling to the footer starts a "load" of the next page,
 * while removeProduct runs a removal task that reloads from "init" on success. setType and
 * setHeaderView must be called before the first load completes, since both pageStatus and
 * headerView are read on that path.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.BottomViewInterface;
import com.ixnorix.android.activities.CollectProductActivity;
import com.ixnorix.android.activities.adapter.CollectedArticlesAdapter;
import com.ixnorix.android.activities.adapter.ProductCollectAdapter;
import com.ixnorix.android.activities.view.callback.ViewLifecycle;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.DiscoverNewsEntity.News;
import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.phone.provider.result.NewsResult;
import com.ixnorix.android.phone.provider.result.ProductListDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import datetime.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectListView extends FrameLayout implements View.OnClickListener, ViewLifecycle {
    /**
     * Kept for adapters, providers and toasts; every constructor sets it before initView runs.
     */
    Context context;
    private ListView listView;
    View refreshPage;
    private View refreshButton;
    View loadingView;
    private View noDataView;
    private TextView noDataText;

    /**
     * Zero-based page index sent to the provider. "init" resets it to 0 and applyResult adds 1
     * after each successful apply, so after the first page it is 1 and the next "load" asks for
     * page 1.
     */
    private int page = 0;
    /**
     * Number of items requested per page, in both the init and the load fetch.
     */
    private int pageSize = 10;
    /**
     * Set once a fetched result reports isFinished; while true, scrolling never starts another
     * "load".
     */
    private boolean noMore = false;

    private ListFooterView footerView;
    ProductCollectAdapter productAdapter;
    CollectedArticlesAdapter articleAdapter;
    /**
     * Latest product page from the provider, read by updateForInit and updateForLoad and by the
     * error-code check after a failed load.
     */
    private ProductListDataResult productResult;
    NewsResult articleResult;
    /**
     * Response of the last removal request, written in the background by RemoveProductTask or
     * CancelCollectTask and read by their handleResult for its error code and message.
     */
    private DataResult result;
    int firstIndex = 0;
    /**
     * Running count of fetched items: reset from the first page's size on "init" and increased by
     * each later page's size.
     */
    int totalCount = 0;
    List<News> newsList = new ArrayList<>();
    List<ProductEntity> productList = new ArrayList<>();
    /**
     * Handed to both adapters; updateForLoad also calls its onGetAllCount when isAll is set.
     */
    BottomViewInterface bottomCallback = new CollectListViewBottomCallback(this);
    /**
     * True from LoadCollectTask.onPreExecute until its handleResult finishes; a second load
     * started meanwhile cancels itself, and loadVisibleImages does nothing while it is set.
     */
    private boolean loading = false;
    private String addAction = "add";
    private String removeAction = "remove";
    /**
     * Action key of the latest runAsyncTask call ("init" or "load"); onPreExecute, fetch and
     * applyResult branch on it, and the removal tasks compare it with addAction and removeAction.
     */
    String taskAction = "";
    /**
     * Checked by both removal tasks in onPreExecute; when true the new task cancels itself.
     * RemoveProductTask clears it when it completes.
     */
    private boolean removing;
    CollectProductActivity.CollectPageStatus pageStatus;
    /**
     * Edit mode per tab: toggled by the header button, forced off whenever that tab's list is
     * empty or has no adapter, and reset after every successful load.
     */
    boolean editingProducts;
    boolean editingArticles;
    private View bottomView;
    boolean dirty;
    private HeaderView headerView;
    ImageView selectIcon;

    /**
     * Toggles edit mode for the visible tab only when that tab already has an adapter, then
     * refreshViewState pushes the flag to the adapter, header and bottom bar.
     */
    public void onHeaderBtxTextClick() {
        if (pageStatus.getStatus() == 0) {
            if (productAdapter != null) {
                if (!editingProducts) {
                    editingProducts = true;
                } else {
                    editingProducts = false;
                }
            }
        } else {
            if (articleAdapter != null) {
                if (!editingArticles) {
                    editingArticles = true;
                } else {
                    editingArticles = false;
                }
            }
        }
        refreshViewState();
    }

    public void refreshHeaderText() {
        if (pageStatus.getStatus() == 0) {
            // Status 0 is the product tab and anything else is the article tab. The header's edit
            // button shows only while the list has items.
            headerView.initForCollect(R.string.my_collect, hasItems ? View.VISIBLE : View.GONE, editingProducts ? R.string.complete : R.string.edit);
        } else {
            headerView.initForCollect(R.string.my_collect, hasItems ? View.VISIBLE : View.GONE, editingArticles ? R.string.complete : R.string.edit);
        }
    }

    public void setHeaderView(HeaderView headerView) {
        this.headerView = headerView;
    }

    /**
     * Recomputed by refreshViewState from the current adapter's count; decides whether the
     * header's edit button is visible.
     */
    private boolean hasItems;

    TextView selectCountText;
    View delBtn;

    private View allTxt;
    String productId;

    private View delLayout;
    /**
     * Sent with product removals to the provider and, when set, makes updateForLoad call
     * onGetAllCount after appending a page.
     */
    boolean isAll;
    boolean isSelectAll;
    int selectedCount;

    public CollectListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CollectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CollectListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Inflates my_collect into this frame and looks up its child views. If inflation throws, it
     * returns before any view is found, leaving listView null so initForLoad can try again.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            inflater.inflate(R.layout.my_collect, this, true);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        this.listView = ((ListView) findViewById(R.id.listView));
        this.refreshPage = findViewById(R.id.refresh_page);
        this.refreshButton = this.refreshPage.findViewById(R.id.refresh);
        this.loadingView = findViewById(R.id.page_loading);
        noDataView = findViewById(R.id.no_data_view);
        noDataText = (TextView) noDataView.findViewById(R.id.no_data_text_view);
        noDataText.setText("暂无收藏");
        selectCountText = (TextView) findViewById(R.id.select_count_txt);
        initFooterView(getContext());
        allTxt = findViewById(R.id.all_txt);
        // Adding the footer only when the list has none keeps a repeated initView from stacking
        // footers.
        if (this.listView.getFooterViewsCount() == 0) {
            this.listView.addFooterView(footerView);
        }
        this.listView.setDivider(null);
        this.listView.setFadingEdgeLength(0);
        selectIcon = (ImageView) findViewById(R.id.select_iv);
        bottomView = findViewById(R.id.bottom_view);
        delLayout = findViewById(R.id.del_ll);
        delBtn = findViewById(R.id.del_btn);
        // The loading spinner stays up until LoadCollectTask.handleResult hides it.
        this.loadingView.setVisibility(VISIBLE);
        selectIcon.setOnClickListener(new SelectAllClickListener(this));
        allTxt.setOnClickListener(new ToggleAllClickListener(this));
        delLayout.setOnClickListener(new ProductSourceClickListener(this));
        bindListeners();
    }

    private void bindListeners() {
        // The scroll listener is what drives paging, through loadVisibleImages when scrolling
        // stops.
        this.refreshButton.setOnClickListener(new LoadCollectClickListener(this));
        this.listView.setOnScrollListener(new ListScrollListener());
    }

    /**
     * Replaces the current tab's adapter with a fresh one over the first page's data, in non-edit
     * mode, with a slide-delete listener attached. An empty first page shows the no-data view and
     * returns before anything is posted; otherwise the list is shown and a
     * CollectListRefreshRunnable is posted to the main looper 100 ms later.
     */
    public void updateForInit() {
        firstIndex = 0;
        if (pageStatus.getStatus() == 0) {
            productAdapter = new ProductCollectAdapter(context, productResult.getDataList(), bottomCallback);
            productAdapter.setEditStatus(false);
            listView.setAdapter(productAdapter);
            productAdapter.setOnClickSlideItemListener(new DeleteProductItemListener(this));
            if (productResult.getDataList().size() <= 0) {
                listView.setVisibility(View.GONE);
                noDataView.setVisibility(VISIBLE);
                return;
            } else {
                listView.setVisibility(VISIBLE);
                noDataView.setVisibility(View.GONE);
            }
        } else {
            articleAdapter = new CollectedArticlesAdapter(context, articleResult.getDataList(), bottomCallback);
            articleAdapter.setEditStatus(false);
            listView.setAdapter(articleAdapter);
            articleAdapter.setOnClickSlideItemListener(new DeleteNewsItemListener(this));
            // The article list may be null as well as empty, and both take the no-data path.
            if (articleResult.getDataList() == null || (articleResult.getDataList() != null && articleResult.getDataList().size() <= 0)) {
                listView.setVisibility(View.GONE);
                noDataView.setVisibility(VISIBLE);
                return;
            } else {
                listView.setVisibility(VISIBLE);
                noDataView.setVisibility(View.GONE);
            }
        }
        new Handler(context.getMainLooper()).postDelayed(new CollectListRefreshRunnable(this), 100);
    }

    /**
     * Appends the newly fetched page to the existing adapter, so an earlier "init" must have
     * created that adapter for the same tab.
     */
    public  void updateForLoad() {
        if (pageStatus.getStatus() == 0) {
            productAdapter.addAll(productResult.getDataList());
            productAdapter.notifyDataSetChanged();
        } else {
            articleAdapter.addAll(articleResult.getDataList());
            articleAdapter.notifyDataSetChanged();
        }
        if (isAll) {
            bottomCallback.onGetAllCount();
        }
        this.listView.setVisibility(VISIBLE);
    }


    /**
     * The context is cast to Activity here, so this view has to be created with an Activity
     * context.
     */
    private void initFooterView(Context context) {
        if (footerView == null) {
            footerView = new ListFooterView((Activity) context);
        }
    }
    /**
     * Inflates again only when an earlier initView left listView unset.
     */
    @Override
    public void initForLoad() {
        if (null == listView)
            initView();
    }

    /**
     * Each resume restarts from the first page; pageStatus must already have been set by setType.
     */
    @Override
    public void resume() {
        runAsyncTask("init");
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Only forwards the click to VdsAgent; this view takes no action of its own here.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }


    /**
     * Builds or extends the list depending on the action, syncs the UI, then checks both stored
     * results. If either reports isFinished, paging stops and the footer is removed; because both
     * are checked whatever the tab, a finished result kept from the other tab also sets noMore.
     * The page counter goes up last on every successful apply, including "init", so the next
     * "load" asks for page 1.
     */
    private void applyResult(String taskAction) {
        if (taskAction.equals("init")) {
            updateForInit();
        } else if (taskAction.equals("load")) {
            updateForLoad();
        }
        refreshViewState();
        if (productResult != null && productResult.isFinished()) {
            noMore = true;
            this.listView.removeFooterView(footerView);
        }
        if (articleResult != null && articleResult.isFinished()) {
            noMore = true;
            this.listView.removeFooterView(footerView);
        }
        page++;
    }

    /**
     * Pushes the current tab's edit flag into its adapter and redraws it, then derives hasItems
     * from the adapter count. An empty or missing adapter also turns edit mode off, so the header
     * and bottom bar never stay in editing for an empty list.
     */
    private void refreshViewState() {
        if (pageStatus.getStatus() == 0) {
            if (productAdapter != null) {
                productAdapter.setEditStatus(editingProducts);
                if (editingProducts) {
                } else {
                }
                productAdapter.notifyDataSetChanged();
                if (productAdapter.getCount() > 0) {
                    noDataView.setVisibility(View.GONE);
                    hasItems = true;
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    editingProducts = false;
                    hasItems = false;
                }
            } else {
                editingProducts = false;
                hasItems = false;
            }
        } else {
            if (articleAdapter != null) {
                articleAdapter.setEditStatus(editingArticles);
                if (editingArticles) {
                } else {
                }
                articleAdapter.notifyDataSetChanged();
                if (articleAdapter.getCount() > 0) {
                    noDataView.setVisibility(View.GONE);
                    hasItems = true;
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    editingArticles = false;
                    hasItems = false;
                }
            } else {
                editingArticles = false;
                hasItems = false;
            }
        }
        // The header's edit button is visible only when there are items and reads complete while
        // editing; the bottom bar is shown only in edit mode.
        if (pageStatus.getStatus() == 0) {
            headerView.initForCollect(R.string.my_collect, hasItems ? View.VISIBLE : View.GONE, editingProducts ? R.string.complete : R.string.edit);
            if (editingProducts) {
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
            }
        } else {
            headerView.initForCollect(R.string.my_collect, hasItems ? View.VISIBLE : View.GONE, editingArticles ? R.string.complete : R.string.edit);
            if (editingArticles) {
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs when scrolling stops and asks the adapter to load images for the visible rows. The
     * footer sits right after the items, at position getCount(), so seeing it starts the next
     * page: with 10 items the footer is at position 10, so a last visible position of 10 is >= 10
     * and a "load" runs.
     */
    private void loadVisibleImages() {
        if (!this.loading) {
            int start = this.listView.getFirstVisiblePosition();
            int last = this.listView.getLastVisiblePosition();
            if (pageStatus.getStatus() == 0) {
                this.productAdapter.pageImageLoad(start, last);
                if (!this.noMore) {
                    if (last >= productAdapter.getCount()) {
                        runAsyncTask("load");
                    }
                }
            } else {
                this.articleAdapter.pageImageLoad(start, last);
                if (!this.noMore) {
                    if (last >= articleAdapter.getCount()) {
                        runAsyncTask("load");
                    }
                }
            }
        }
    }

    /**
     * taskAction is set before execute so that onPreExecute, which runs first on the calling
     * thread, already sees the new key.
     */
    public void runAsyncTask(String key) {
        taskAction = key;
        if (pageStatus.getStatus() == 0) {
            new CollectListView.LoadCollectTask().execute(new String[]{key});
        } else {
            new LoadCollectTask().execute(new String[]{key});
        }
    }

    /**
     * Logs out through LoginLauncher, passing a CollectLoginCallback bound to this view.
     */
    public void reLogin() {
        LoginLauncher.logout(context, new CollectLoginCallback(this));
    }

    /**
     * Must be called before any method that reads pageStatus; it also starts the first load.
     */
    public void setType(CollectProductActivity.CollectPageStatus pageStatus) {
        this.pageStatus = pageStatus;
        runAsyncTask("init");
    }

    /**
     * Reloads only while AppPrefs reports a logged-in user.
     */
    public void onResume() {
        if (AppPrefs.isLogin()) {
            runAsyncTask("init");
        }
    }

    /**
     * Does nothing without a productId. Products go through RemoveProductTask, which also sends
     * isAll; articles go through CancelCollectTask.
     */
    final void removeProduct() {
        if (!StringUtils.isEmpty(productId)) {
            if (pageStatus.getStatus() == 0) {
                new CollectListView.RemoveProductTask().execute(new String[0]);
            } else {
                new CollectListView.CancelCollectTask().execute(new String[0]);
            }
        }
    }


    /**
     * Fetches one page for the current tab off the main thread and applies it on the main thread;
     * doInBackground and onPostExecute only cast and forward to fetch and handleResult.
     */
    protected class LoadCollectTask extends IxnorixAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return fetch((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Boolean) result);
        }

        //后台运行获取信息
        protected Boolean fetch(String... params) {
            // Runs on the background thread and returns the provider's success flag. The action is
            // read back from the params so this step uses the key passed to execute.
            Boolean result = false;
            ApiDataProvider provider = new ApiDataProvider();
            taskAction = params[0];
            if (taskAction.equals("init")) {
                // Init always starts from page 0 and replaces the stored list instead of appending
                // to it.
                page = 0;
                if (pageStatus.getStatus() == 0) {
                    productResult = provider.getCollectProductResult(context, page, pageSize);
                    productList = productResult.getDataList();
                    // A missing product list counts as zero items.
                    totalCount = productResult.getmProducts() != null ? productResult.getmProducts().size() : 0;
                    result = productResult.isSuccess();
                } else {
                    articleResult = provider.getCollectedArticlesResult(context, page, pageSize);
                    newsList = articleResult.getmProducts();
                    totalCount = articleResult.getmProducts() != null ? articleResult.getmProducts().size() : 0;
                    result = articleResult.isSuccess();
                }
            } else if (taskAction.equals("load")) {
                if (pageStatus.getStatus() == 0) {
                    // Load leaves page unchanged, since applyResult already advanced it after the
                    // previous page.
                    productResult = provider.getCollectProductResult(context, page, pageSize);
                    totalCount = totalCount + productResult.getmProducts().size();
                    productList.addAll(productResult.getDataList());
                    result = productResult.isSuccess();
                } else {
                    articleResult = provider.getCollectedArticlesResult(context, page, pageSize);
                    totalCount = totalCount + articleResult.getmProducts().size();
                    newsList.addAll(articleResult.getmProducts());
                    result = articleResult.isSuccess();
                }
            }
            return result;
        }

        //运行之前的预处理
        @Override
        protected void onPreExecute() {
            // A task started while another load runs cancels itself, leaving loading as the
            // running task set it.
            if (loading) {
                cancel(true);
            } else {
                refreshPage.setVisibility(View.GONE);
                // Init shows the full-page spinner, while load only switches the footer to its
                // loading state.
                if (taskAction.equals("init")) {
                    loadingView.setVisibility(View.VISIBLE);
                } else if (taskAction.equals("load")) {
                    footerView.toLoadingView();
                }
                loading = true;
                super.onPreExecute();
            }
        }

        //异步任务执行后处理信息的方法
        protected void handleResult(Boolean result) {
            // On success, edit modes are reset before applyResult so the rebuilt list opens in
            // normal mode. On failure, a "load" marks the footer as failed while "init" shows the
            // refresh page, and error code 4003 on the shown tab's result triggers reLogin.
            // Exceptions raised in this block are caught and logged through LogUtils.
            try {
                if (result != null && result) {
                    editingProducts = false;
                    editingArticles = false;
                    firstIndex = 0;
                    applyResult(taskAction);
                    refreshPage.setVisibility(View.GONE);
                } else {
                    if (taskAction.equals("load")) {
                        footerView.toErrorView();
                    } else {
                        refreshPage.setVisibility(View.VISIBLE);
                    }
                    if (pageStatus.getStatus() == 0
                            ? (productResult != null && productResult.getErrorCode() == 4003)
                            : (articleResult != null && articleResult.getErrorCode() == 4003)) {
                        reLogin();
                    }
                }
                // The spinner is hidden and loading cleared after both success and failure.
                loadingView.setVisibility(View.GONE);
                loading = false;
            } catch (Exception e) {
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }
    }

    class ListScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Paging and image loading happen only when scrolling comes to rest, not on every
            // scroll event.
            if (scrollState == SCROLL_STATE_IDLE) {
                loadVisibleImages();
            }
        }
    }

    /**
     * Sends the product removal with productId and isAll, storing the response in the outer result
     * field for handleResult to inspect.
     */
    protected class RemoveProductTask extends IxnorixAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return fetch((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Boolean) result);
        }

        //后台运行获取信息
        protected Boolean fetch(String... params) {
            ApiDataProvider provider = new ApiDataProvider();
            result = provider.newFaveriteRemoveProduct(context, productId, isAll);
            return result.isSuccess();
        }

        //运行之前的预处理
        @Override
        protected void onPreExecute() {
            if (removing) {
                cancel(true);
            } else {
                super.onPreExecute();
            }
        }

        //异步任务执行后处理信息的方法
        protected void handleResult(Boolean result) {
            try {
                // Clears removing first, so later removals are not cancelled by onPreExecute.
                removing = false;
                if (result != null && result) {
                    // After a successful removal, the selection count shows 0 and the list reloads
                    // from its first page.
                    selectCountText.setText("0");
                    Toast toast = Toast.makeText(context, "取消收藏成功！", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    runAsyncTask("init");
                } else {
                    // Error code 4003 logs out with a CollectListSecondTaskCallback, and the
                    // server message is shown only when taskAction equals addAction or
                    // removeAction; any other failure shows a fixed failure toast.
                    if (CollectListView.this.result.getErrorCode() == 4003) {
                        LoginLauncher.logout(context, new CollectListSecondTaskCallback(this));
                        if (addAction.equals(taskAction) || removeAction.equals(taskAction)) {
                            Toast toast = Toast.makeText(context, CollectListView.this.result.getErrorMsg(), Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }
                    } else {
                        Toast toast = Toast.makeText(context, "取消收藏失败！", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                }
            } catch (Exception e) {
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Article counterpart of RemoveProductTask: sends productId through NewCollectionWebView and
     * stores the response in result.
     */
    public class CancelCollectTask extends IxnorixAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return fetch((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Boolean) result);
        }

        protected Boolean fetch(String... params) {
            ApiDataProvider provider = new ApiDataProvider();
            result = provider.NewCollectionWebView(context, productId);
            return result.isSuccess();
        }

        //运行之前的预处理
        @Override
        protected void onPreExecute() {
            if (removing) {
                cancel(true);
            } else {
                super.onPreExecute();
            }
        }

        //异步任务执行后处理信息的方法
        protected void handleResult(Boolean result) {
            try {
                if (result != null && result) {
                    selectCountText.setText("0");
                    Toast toast = Toast.makeText(context, "取消收藏成功！", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    runAsyncTask("init");
                } else {
                    // Outside error code 4003, a failure toast appears only when taskAction equals
                    // addAction or removeAction, with a different message for each; other actions
                    // show nothing.
                    if (CollectListView.this.result.getErrorCode() == 4003) {
                        LoginLauncher.logout(context, new CollectListTaskCallback(this));
                        if (addAction.equals(taskAction) || removeAction.equals(taskAction)) {
                            Toast toast = Toast.makeText(context, CollectListView.this.result.getErrorMsg(), Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }
                    } else if (addAction.equals(taskAction)) {
                        Toast toast = Toast.makeText(context, "收藏失败！", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    } else if (removeAction.equals(taskAction)) {
                        Toast toast = Toast.makeText(context, "取消收藏失败！", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                }
            } catch (Exception e) {
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }
    }

}
