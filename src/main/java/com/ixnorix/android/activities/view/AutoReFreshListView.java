package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView that refreshes when pulled down past its header and loads more when scrolled to its
 * footer. loadState: 0 idle, 1 loading, 2 no more data. refreshState: 0 idle, 1 pulled far enough
 * to refresh on release, 2 refreshing.
 */
public class AutoReFreshListView extends ListView {

    public int loadState;
    public int refreshState;

    boolean loadMoreEnabled;
    boolean refreshEnabled;
    boolean autoLoadMore;
    boolean hasMoreData = true;
    boolean canScroll;
    public boolean customMode;

    int firstVisibleIndex;
    int lastVisibleIndex;
    int lastItemIndex;

    ListFooterView footerView;
    OnScrollCallback scrollListener;
    private RefreshListener refreshListener;
    private OnLoadMoreListener loadListener;

    private View headView;
    private TextView headText;
    private ProgressBar headProgress;
    private int headHeight;
    private float startY = -1;

    public interface RefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnScrollCallback {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollStateChanged(AbsListView view, int scrollState);
    }

    public AutoReFreshListView(Context context) {
        super(context);
        init();
    }

    public AutoReFreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoReFreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        loadState = 0;
        refreshState = 0;
        super.setOnScrollListener(new AutoReFreshListViewScrollListener(this));
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        this.loadListener = listener;
    }

    public void setmMyScrollListener(OnScrollCallback listener) {
        this.scrollListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.refreshEnabled = canRefresh;
    }

    /**
     * In customMode the caller supplies its own footer, so none is added here.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.loadMoreEnabled = canLoadMore;
        if (canLoadMore && !customMode) {
            if (footerView == null) {
                addMyFooterView(null);
            } else if (getFooterViewsCount() == 0) {
                // The scroll listener takes the footer out while load-more is off.
                footerView.setVisibility(View.VISIBLE);
                addFooterView(footerView, null, false);
            }
        }
    }

    /**
     * With auto load-more the footer shows the loading row; without it the footer waits for a tap.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
        updateFooter();
    }

    /**
     * The header is the layout of that name (a row with a text and a progress bar), kept hidden
     * above the first item until the list is pulled.
     */
    public void addMyHeadView(String layoutName) {
        if (headView != null) {
            return;
        }
        headView = inflateByName(layoutName);
        headText = findFirst(headView, TextView.class);
        headProgress = findFirst(headView, ProgressBar.class);
        headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headHeight = headView.getMeasuredHeight();
        showHead(-headHeight, "下拉刷新", false);
        addHeaderView(headView, null, false);
    }

    public void addMyFooterView(String layoutName) {
        if (footerView == null) {
            footerView = new ListFooterView(getContext());
            footerView.setOnClickListener(new AutoReFreshListViewFooterClickListener(this));
            addFooterView(footerView, null, false);
        }
        updateFooter();
    }

    public void setFooterText(String text) {
        if (footerView != null) {
            footerView.setLoadText(text);
        }
    }

    public void startLoadMore() {
        if (loadListener != null) {
            loadListener.onLoadMore();
        } else {
            loadState = 0;
        }
    }

    public void updateFooter() {
        if (footerView == null) {
            return;
        }
        if (loadState == 1 || (autoLoadMore && loadState == 0)) {
            footerView.toLoadingView();
        } else if (loadState == 2) {
            footerView.setLoadText("没有更多了");
        } else {
            footerView.setLoadText("加载更多");
        }
    }

    public void onLoadMoreComplete() {
        loadState = 0;
        updateFooter();
    }

    public void onRefreshComplete() {
        refreshState = 0;
        showHead(-headHeight, "下拉刷新", false);
    }

    /**
     * Shows the header in its refreshing state while the caller loads.
     */
    public void showHeaderView() {
        refreshState = 2;
        showHead(0, "正在刷新...", true);
    }

    public void dismissHeaderView() {
        onRefreshComplete();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshEnabled && headView != null && refreshState != 2) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = firstVisibleIndex == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (startY < 0 && firstVisibleIndex == 0) {
                        startY = ev.getY();
                    }
                    if (startY >= 0 && loadState != 1) {
                        int pull = (int) (ev.getY() - startY) / 2;
                        if (pull > 0) {
                            refreshState = pull > headHeight ? 1 : 0;
                            showHead(pull - headHeight, refreshState == 1 ? "松开刷新" : "下拉刷新", false);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    if (refreshState == 1) {
                        showHeaderView();
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        } else {
                            onRefreshComplete();
                        }
                    } else {
                        onRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void showHead(int paddingTop, String text, boolean loading) {
        if (headView == null) {
            return;
        }
        headView.setPadding(headView.getPaddingLeft(), paddingTop, headView.getPaddingRight(), headView.getPaddingBottom());
        if (headText != null) {
            headText.setText(text);
        }
        if (headProgress != null) {
            headProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    private View inflateByName(String layoutName) {
        int id = layoutName == null ? 0
                : getResources().getIdentifier(layoutName, "layout", getContext().getPackageName());
        if (id != 0) {
            return LayoutInflater.from(getContext()).inflate(id, this, false);
        }
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(android.view.Gravity.CENTER);
        row.addView(new ProgressBar(getContext()), new LinearLayout.LayoutParams(60, 60));
        row.addView(new TextView(getContext()));
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 120));
        row.setMinimumHeight(120);
        return row;
    }

    static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
