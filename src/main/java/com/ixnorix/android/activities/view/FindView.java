/*
 * Shows a paged travel list: a full-height header card built from the first entry, with the
 * remaining entries as adapter rows, fetched ten at a time by a background task. runAsyncTask
 * resets paging for "init" or "update" and starts LoadFindContentTask, which fetches on a worker
 * thread and passes the result to updateUiAfterLoadContentTask on the UI thread. When scrolling
 * stops with the footer in view, the next page loads, and a finished result removes the footer and
 * stops further loads. The view and the task share the fields cmd, page, isLoading, isFinish and
 * travelListDataResult, and initForLoad fills the list on its first call from the cached result
 * when one exists.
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
import android.widget.ListView;

import com.ixnorix.android.activities.adapter.FindAdapter;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ProductProvider;
import com.ixnorix.android.phone.provider.entity.TravelEntity;
import com.ixnorix.android.phone.provider.result.TravelListDataResult;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FindView extends FrameLayout implements IViewLazyLoad {
    private View errorRefresh;
    private ListView listView;
    private FindAdapter adapter;
    /**
     * Holds the last command run. doInBackground overwrites it, and onPostExecute and the refresh
     * button read it to choose how to apply or retry a fetch.
     */
    private String cmd = "init";
    /**
     * Zero-based page index sent with the next fetch. Init and update reset it to 0, and each
     * successful update raises it by one.
     */
    private int page = 0;
    private int limit = 10;
    /**
     * Set once a result reports it is finished. It blocks scroll-triggered loads until an init or
     * update clears it.
     */
    private boolean isFinish = false;
    private ListFooterView loadingView;
    private boolean isInitedData = false;
    private TravelListDataResult travelListDataResult;
    /**
     * True from onPreExecute until onPostExecute, so a second task cannot overlap a running one.
     */
    private boolean isLoading = false;
    private FindFirstView firstView;
    private View pageLoading;
    private View refreshButton;
    private Context mContext;
    private View tipLayout;

    public FindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public FindView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public FindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    private void initUI() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            // On an inflate failure the method returns early, so listView, the footer and the
            // other child fields stay null.
            mInflater.inflate(R.layout.view_find_layout, this, true);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        listView = (ListView) this.findViewById(R.id.listView);
        errorRefresh = this.findViewById(R.id.refresh_page);
        refreshButton = errorRefresh.findViewById(R.id.refresh);
        pageLoading = this.findViewById(R.id.page_loading);
        tipLayout = this.findViewById((R.id.tip_layout));
        initLoadingView(getContext());
        // Adds the footer only when there is none, because runAsyncTask re-adds it after a
        // finished result removed it.
        if (listView.getFooterViewsCount() == 0)
            listView.addFooterView(loadingView);
        listView.setDivider(null);
        listView.setFadingEdgeLength(0);
        setListener();
    }

    private void setListener() {
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                errorRefresh.setVisibility(View.GONE);
                // Retries whatever command last ran, so a failed "update" is retried as an update
                // rather than as an init.
                runAsyncTask(cmd);
            }
        });
        listView.setOnScrollListener(new ScrollRefreshListener());
        tipLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });
    }

    private void initLoadingView(Context context) {
        if (loadingView == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            loadingView = new ListFooterView((Activity) context);
        }
    }

    private void updateForInit() {
        List<View> headViewList = new ArrayList<View>();
        List<TravelEntity> travelList = travelListDataResult.getDataList() == null ? null
                : new ArrayList<TravelEntity>(travelListDataResult.getDataList());
        listView.setVisibility(View.VISIBLE);
        if (travelList != null && travelList.size() > 0) {
            // The header height is AppGlobals.viewPageHeight when non-zero, otherwise this view's
            // height.
            firstView = new FindFirstView(mContext, getWidth(), AppGlobals.viewPageHeight == 0 ? getHeight() : AppGlobals.viewPageHeight);
            // The second argument is true only when there are entries left over for rows below the
            // header.
            firstView.setData(travelList.get(0), travelList.size() > 1 ? true : false);
            firstView.setTipListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 1 is the first row after the header card, so the tip scrolls past
                    // the header.
                    listView.smoothScrollToPosition(1);
                }
            });
            headViewList.add(firstView);
            // The header entry is removed from a local copy passed to the adapter, so it does not
            // repeat as a row and the shared result stays whole.
            travelList.remove(0);
        }
        adapter = new FindAdapter(mContext, headViewList, travelList);
        listView.setAdapter(adapter);
        // Loads images on the main looper 100 ms later, after setAdapter has returned.
        new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.loadAllImage();
            }
        }, 100);
    }

    public void updateForLoad() {
        // Appends the whole fetched page to the existing rows. Unlike init, no entry is taken out
        // for a header.
        adapter.setCancleAnimation(true);
        adapter.addData(travelListDataResult.getDataList());
        adapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
        new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.loadAllImage();
            }
        }, 100);


    }

    private void updateUiAfterLoadContentTask(String cmd) {
        // Init and update rebuild the adapter from scratch, and load appends. Any other command
        // only runs the finished check and the page increment below.
        if (cmd == "init" || cmd.equals("update")) {
            updateForInit();
        } else if (cmd.equals("load")) {
            updateForLoad();
        }
        if (travelListDataResult.isFinished()) {
            isFinish = true;
            listView.removeFooterView(loadingView);
        }
        // For example, init fetches page 0 and leaves page at 1, so the first scroll load asks for
        // page 1 with limit 10.
        page++;
    }

    private void onScrollStateIdle() {
        if (!isLoading) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            if (adapter != null) {
                adapter.pageImageLoad(firstVisiblePosition, lastVisiblePosition);
            }
            // No list-level headers are added, so the footer sits at position adapter.getCount().
            // With 11 adapter items, a last visible position of 11 means the footer is showing,
            // which triggers a load.
            if (!isFinish && adapter != null && lastVisiblePosition >= adapter.getCount()) {
                runAsyncTask("load");
            }
        }
    }

    public void runAsyncTask(String cmd) {
        // Only a fresh start resets paging and restores the footer. A load keeps the current page
        // and footer state.
        if ("init".equals(cmd) || "update".equals(cmd)) {
            page = 0;
            isFinish = false;
            if (listView.getFooterViewsCount() == 0)
                listView.addFooterView(loadingView);
            if ("init".equals(cmd))
                pageLoading.setVisibility(View.VISIBLE);
        }
        new LoadFindContentTask().execute(cmd);
    }

    protected class LoadFindContentTask extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            // If a fetch is already in flight, this task cancels itself instead of claiming the
            // loading flag.
            if (isLoading) {
                cancel(true);
            } else {
                errorRefresh.setVisibility(View.GONE);
                loadingView.toLoadingView();
                isLoading = true;
                super.onPreExecute();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ProductProvider productProvider = new ProductProvider();
            // Stores the command in the shared field, where onPostExecute reads it after the
            // fetch.
            cmd = params[0];
            Boolean result = false;
            if (cmd.equals("init") || cmd.equals("update")) {
                travelListDataResult = productProvider.getTravelMore(mContext, page, limit);
                if (travelListDataResult.isSuccess()) {
                    // Only successful init and update results are cached. initForLoad reuses the
                    // cache instead of fetching.
                    AppGlobals.travelListDataResult = travelListDataResult;
                }
                result = travelListDataResult.isSuccess();
            } else if (cmd.equals("load")) {
                travelListDataResult = productProvider.getTravelMore(mContext, page, limit);
                result = travelListDataResult.isSuccess();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // On failure, a "load" shows the error state in the footer and keeps the rows,
                // while init and update show the full-page refresh view.
                if (result) {
                    updateUiAfterLoadContentTask(cmd);
                    errorRefresh.setVisibility(View.GONE);
                } else {
                    if (cmd.equals("load")) {
                        loadingView.toErrorView();
                    } else {
                        errorRefresh.setVisibility(View.VISIBLE);
                    }
                }
                pageLoading.setVisibility(View.GONE);
                isLoading = false;
            } catch (Exception e) {
                LogUtils.d(getClass().getName(),
                        e.getMessage(), e);
            }
            super.onPostExecute(result);
        }
    }

    class ScrollRefreshListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                onScrollStateIdle();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Hides the tip once the list is back at its first item.
            if (firstVisibleItem <= 0) {
                tipLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initForLoad() {
        // Runs only once. Later calls do nothing, even if the cached result changes.
        if (!isInitedData) {
            if (AppGlobals.travelListDataResult != null) {
                travelListDataResult = AppGlobals.travelListDataResult;
                // cmd is still its initial "init" here, so the cached result takes the init path
                // and page ends at 1, as it does after a fetched init.
                updateUiAfterLoadContentTask(cmd);
            } else {
                runAsyncTask("init");
            }
            isInitedData = true;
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
}
