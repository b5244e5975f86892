/*
 * Shows the user's coupons in a swipeable pager, with one CouponListView page for each status tab
 * in a fixed list of three types, plus a grid of coupon categories that is fetched in the
 * background. createActivityImpl builds the UI, wires the listeners, fills types and then builds
 * the pages. onResume rebuilds the pages when the static needRefresh flag is set for a logged-in
 * user, and starts TestTask to fetch category config; that fetch also runs once on the first
 * resume. TestTask's result feeds the category grid, and picking a grid cell writes its index plus
 * one into every type's coupTypeID, rebuilds the pages with that filter and sets urltpye, which
 * the bottom link uses to choose the config entry whose link to open.
 */
package com.ixnorix.android.activities;

import android.app.Instrumentation;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.CouponListView;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LeTitlePageIndicator6;
import com.ixnorix.android.activities.view.LeViewPager;
import com.ixnorix.android.activities.view.PageLoadingView;
import com.ixnorix.android.activities.view.callback.ViewLifecycle;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.CouponConfigDataEntity;
import com.ixnorix.android.phone.provider.result.CouponConfigDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.renrovel.analytics.AnalyticsFacade;
import com.viewpagerindicator.TitleProvider;

import datetime.StringHelper.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends BaseFragmentActivity {

    /**
     * A new adapter is built each time the page list changes, so the pager drops every old page
     * view (see getItemPosition).
     */
    private PagerAdapter mPagerAdpter;

    TextView bottomTextview;
    /**
     * Holds one view per entry of types, in the same order; pager position i maps to types.get(i),
     * which getTitle relies on.
     */
    List<View> mPageList = new ArrayList<View>();
    /**
     * Never changed in the shown code, so loadPageList() always opens at the first tab.
     */
    private int currentPostion = 0;

    private LeTitlePageIndicator6 mTitlePageIndicator;
    LeViewPager mViewPage;
    private View pageLoadingView;
    private View errorRefreshView;
    private View refreshBtn;
    Context mContext;
    private HeaderView headerView;
    private GridView gridViewForAutoHeight;
    /**
     * Static, so any code can ask the next onResume to rebuild the pages; it is cleared at the end
     * of each onResume and in createActivityImpl.
     */
    public static boolean needRefresh = false;
    /**
     * Latest fetch result, written by TestTask on a background thread and read by the bottom
     * link's click listener; its list may be empty.
     */
    CouponConfigDataResult configDataResult;
    /**
     * Set only when a fetch returns at least one entry, so a later empty fetch leaves the grid's
     * data as it was.
     */
    private CouponConfigDataResult validConfigDataResult;
    GrideViewAdapter grideViewAdapter;
    List<CouponTypeEntity> types;
    /**
     * Index into the config data list, chosen by the grid; stays 0 until a cell other than the
     * first is tapped.
     */
    int urltpye=0;

    /**
     * Passed to each CouponListView; dispatchMessage only delegates to the default handling.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    };
    /**
     * The page that was last told to load; set on page selection and when the first page is
     * rebuilt.
     */
    View currentView;

    @Override
    protected void onResume() {
        // Does the same as loadPageList(), but always selects tab 0 and resets the bottom label;
        // the one-argument getCouponListView is used, so the new pages are built without the
        // category id picked in the grid.
        if (AppPrefs.isLogin() && needRefresh) {
            mPageList.clear();
            for (int i = 0; i < types.size(); i++) {

                CouponListView clv = getCouponListView(this, types.get(i).getType());
                mPageList.add(clv);
                if (i == 0) {
                    currentView = clv;
                    // Only the first page loads eagerly; the others load when onPageSelected fires
                    // for them.
                    clv.initForLoad();
                }
            }


            mPagerAdpter = new MainPagerAdapter();
            mViewPage.setAdapter(mPagerAdpter);
            mTitlePageIndicator.setViewPager(mViewPage);
            mTitlePageIndicator.setCurrentItem(0);
            mViewPage.setVisibility(View.VISIBLE);
            bottomTextview.setText("去领劵中心 >>");

            // Fetches the category config again so the grid matches the refreshed list.
            new TestTask().execute("init");
        }

        // fristLogin starts true, so the first resume after creation always runs one fetch; if
        // needRefresh was also set, two fetches start.
        if (fristLogin) {
            new TestTask().execute("init");
            fristLogin = false;
        }

        // Cleared after both checks, so one request triggers one rebuild.
        needRefresh = false;
        AnalyticsFacade.countView("我的优惠券");
        super.onResume();

    }

    @Override
    protected void destroyActivityImpl() {

    }

    @Override
    protected void createActivityImpl() {
        // Reset because the static flag can outlive an earlier instance of this activity.
        needRefresh = false;
        mContext = this;
        initUI();
        setListener();
        // Must run before loadPageList(), which iterates types.
        initCouponTypes();
        loadPageList();

    }

    private void initUI() {
        currentView = null;
        setContentView(R.layout.coupon_main_layout);
        // Hidden at start; no shown code makes it visible again.
        pageLoadingView = (PageLoadingView) findViewById(R.id.page_loading1);
        pageLoadingView.setVisibility(View.GONE);
        headerView = (HeaderView) findViewById(R.id.header_view);

        errorRefreshView = findViewById(R.id.refresh_page);
        refreshBtn = findViewById(R.id.refresh);

        mTitlePageIndicator = (LeTitlePageIndicator6) findViewById(R.id.titles2);

        mTitlePageIndicator.setVisibility(View.VISIBLE);
        mViewPage = (LeViewPager) findViewById(R.id.viewpager);
        mViewPage.setDrawingCacheEnabled(true);
        gridViewForAutoHeight = (GridView) findViewById(R.id.titles3_gride);

        headerView.initForCoupon(R.string.my_coupon);


        bottomTextview = (TextView) findViewById(R.id.coupon_bottom_tv);
        // Default label, restored whenever the first category is chosen.
        bottomTextview.setText("去领劵中心 >>");
    }

    private void setListener() {

        mTitlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // index is the pager position, which matches the order of mPageList.
                currentView = mPageList.get(index);
                // Only views that implement ViewLifecycle are told to load, so loading happens
                // lazily, one tab at a time as it is selected.
                if (currentView instanceof ViewLifecycle) {
                    ((ViewLifecycle) currentView).initForLoad();

                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int index) {

            }
        });
        bottomTextview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Takes a local copy because TestTask may replace the field from its background
                // thread.
                CouponConfigDataResult configResult = configDataResult;
                // urltpye is the grid position, so it indexes the config list directly; for
                // example, with two entries and the second cell tapped, urltpye is 1 and entry 1's
                // link opens.
                if (configResult!=null && urltpye < configResult.getDataList().size()) {
                    List<CouponConfigDataEntity> clist = configResult.getDataList();
                    CouponConfigDataEntity c = clist.get(urltpye);
                    String url= c.getConfig().getLink();
                    if (!StringUtils.isEmpty(url)) {
                        AppUtils.goToWebUrl(mContext, url);
                    }else {

                        // Hides the bottom link when the chosen entry has no link.
                        v.setVisibility(View.GONE);
                    }

                }
            }
        });

        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Simulate a hardware back key press off the UI thread
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // sendKeyDownUpSync waits until the event is handled, which is why it
                            // runs outside the main thread; any failure is swallowed.
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        } catch (Exception e) {
                        }
                    }
                }.start();
            }
        });

        refreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        gridViewForAutoHeight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped cell's button as checked; the category change itself is handled
                // by the click listener that getView sets on each cell's layout.
                CheckedTextView btn =  (CheckedTextView) view.findViewById(R.id.coup_item_btn);
                btn.setChecked(true);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void loadPageList() {

        // Cleared first so that repeated calls do not append duplicate pages.
        mPageList.clear();

        for (int i = 0; i < types.size(); i++) {

            CouponListView clv = getCouponListView(this, types.get(i).getType());
            mPageList.add(clv);
            if (i == 0) {
                currentView = clv;
                clv.initForLoad();
            }
        }

        mPagerAdpter = new MainPagerAdapter();
        mViewPage.setAdapter(mPagerAdpter);
        mTitlePageIndicator.setViewPager(mViewPage);
        mTitlePageIndicator.setCurrentItem(currentPostion);
        mViewPage.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the pages like loadPageList(), but passes each type's coupTypeID and reopens the
     * tab at postion; a page is loaded eagerly here only when postion is 0.
     */
    final void loadPageList(int postion) {

        mPageList.clear();
        for (int i = 0; i < types.size(); i++) {

            CouponListView clv = getCouponListView(this, types.get(i).getType(), types.get(i).getCoupTypeID());
            mPageList.add(clv);
            if (postion == 0) {
                if (i == 0) {
                    currentView = clv;
                    clv.initForLoad();
                }
            }
        }

        mPagerAdpter = new MainPagerAdapter();
        mViewPage.setAdapter(mPagerAdpter);
        mTitlePageIndicator.setViewPager(mViewPage);
        mTitlePageIndicator.setCurrentItem(postion);
        mViewPage.setVisibility(View.VISIBLE);
    }

    /**
     * Used after a category pick; flag is the one-based category index.
     */
    private CouponListView getCouponListView(Context context, int type,int flag) {
        CouponListView couponlist = new CouponListView(context);
        couponlist.setType(type, flag);
        couponlist.setHandler(this.handler);

        return couponlist;
    }

    /**
     * Takes no category flag; used for the initial build and the refresh build.
     */
    private CouponListView getCouponListView(Context context, int type) {
        CouponListView couponlist = new CouponListView(context);
        couponlist.setType(type);
        couponlist.setHandler(this.handler);

        return couponlist;
    }

    /**
     * Gives the pager and the title indicator the prebuilt views in mPageList and their tab
     * titles.
     */
    private class MainPagerAdapter extends PagerAdapter implements TitleProvider {

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewGroup) arg0).removeView((View) arg2);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mPageList.size();
        }

        @Override
        public Object instantiateItem(View container, int arg1) {
            // Pages are created up front, so this method only attaches them.
            View child = mPageList.get(arg1);
            try {
                // Skips views that are still attached, because adding a child that already has a
                // parent throws; any exception is logged and the view is still returned.
                if (child.getParent() == null) {
                    ((ViewPager) container).addView(child, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return child;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The key object for each page is the view itself.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved; the pages are rebuilt from types instead.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public String getTitle(int position) {
            // Uses the same index as mPageList, so types and the pages must stay in step.
            return types.get(position).getName();
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager treat every page as gone on a data change, so rebuilt views replace
            // the old ones.
            return POSITION_NONE;
        }
    }

    /**
     * Three fixed tabs in pager order; each starts with coupTypeID 1, which matches the first grid
     * cell (position 0 plus 1).
     */
    private void initCouponTypes() {

        types = new ArrayList<CouponTypeEntity>();


        // The first argument is the status type passed to CouponListView.setType; the order of
        // these calls is the tab order shown.
        types.add(new CouponTypeEntity(2, "可使用", 1));
        types.add(new CouponTypeEntity(1, "已使用", 1));
        types.add(new CouponTypeEntity(3, "已过期", 1));
    }

    /**
     * Mutable tab record; coupTypeID is overwritten on every grid pick, and selected is not read
     * in the shown code.
     */
    public class CouponTypeEntity {
        private int type;
        private String name;
        private boolean selected;
        private int coupTypeID;

        public int getCoupTypeID() {
            return coupTypeID;
        }

        public void setCoupTypeID(int coupTypeID) {
            this.coupTypeID = coupTypeID;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public CouponTypeEntity(int type, String name,int coupTypeID) {
            super();
            this.type = type;
            this.name = name;
            this.coupTypeID = coupTypeID;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
    /**
     * Cleared after the fetch on the first onResume.
     */
    private boolean fristLogin = true;

    /**
     * Fetches the coupon category config off the main thread and builds the category grid from it.
     */
    protected class TestTask extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(String... params) {
            ApiDataProvider apiDataProvider = new ApiDataProvider();
            // The result's list is read straight away, so the provider is expected to return a
            // result here.
            configDataResult = apiDataProvider.getCouponListTypeResult(mContext);
            // Keep the last non-empty result for the category grid
            if (configDataResult.getDataList().size()!=0) {
                validConfigDataResult = configDataResult;
            }
            // The success flag is passed to onPostExecute but does not decide what the grid shows.
            return configDataResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Uses the last non-empty result; with no categories or a single one there is nothing
            // to choose, so the grid is hidden.
            int len = validConfigDataResult == null ? 0 : validConfigDataResult.getDataList().size();
            if (len <= 1) {
                gridViewForAutoHeight.setVisibility(View.GONE);
            } else {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                float d = metrics.density;

                int h = (int)(len * 104 * d);
                int itemHeight = (int)(100 * d);


        // Wrap-content parameters let the grid take the size of its columns.
        RelativeLayout.LayoutParams relParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);



        gridViewForAutoHeight.setLayoutParams(relParams);
        // One fixed 220px column per category with no stretching, so all the cells sit in a single
        // row.
        gridViewForAutoHeight.setColumnWidth(220);
        gridViewForAutoHeight.setHorizontalSpacing(2);
        gridViewForAutoHeight.setStretchMode(GridView.NO_STRETCH);
        gridViewForAutoHeight.setNumColumns(len);
                grideViewAdapter = new GrideViewAdapter( validConfigDataResult);
                // setSelect must run before setSelectFrist, which sets index 0 of the list that
                // setSelect sizes; with len of at least 2, index 0 exists.
                grideViewAdapter.setSelect();
                grideViewAdapter.setSelectFrist();
                gridViewForAutoHeight.setAdapter(grideViewAdapter);
                grideViewAdapter.notifyDataSetChanged();
            // Replaces the item listener set in setListener, so from here on cell taps act only
            // through the per-cell listener set in getView.
            gridViewForAutoHeight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
            }


            super.onPostExecute(result);
        }
    }

    /**
     * Grid adapter over the category entries; select holds one flag per entry, and after any pick
     * exactly one flag is true.
     */
    public class GrideViewAdapter extends BaseAdapter {
        private List<CouponConfigDataEntity> list = new ArrayList<CouponConfigDataEntity>();

        /**
         * Replaced by setSelect before it is used.
         */
        List<Boolean> select = new ArrayList<Boolean>(10);

        public GrideViewAdapter(CouponConfigDataResult r) {

            list = r.getDataList();
        }

        /**
         * Resets every flag to false, sized to the list; called before a new pick is marked.
         */
        final void setSelect() {
            select = new ArrayList<Boolean>();
            for (int i = 0; i < list.size(); i++) {
                select.add(false);
            }
        }

        private void setSelectFrist() {
            select.set(0, true);
        }

        @Override
        public int getCount() {
            // A null list and an empty list both give zero cells.
            if (list != null && list.size() > 0) {
                return list.size();
            } else {
                return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CoupHolder holder = null;
            // Recycles cell views: the holder caches each cell's child views on its tag.
            if (convertView == null) {
                holder = new CoupHolder();
                convertView = View.inflate(mContext, R.layout.activity_coup_gride_item, null);
                holder.button = (TextView) convertView.findViewById(R.id.coup_item_btn);
                holder.linearLayout = (RelativeLayout) convertView.findViewById(R.id.coup_item_btn_ll);
                convertView.setTag(holder);
            } else {
                holder = (CoupHolder) convertView.getTag();
            }
            holder.button.setText(list.get(position).getName());

            // The selected cell shows the name as text in the highlight colour; other cells clear
            // the text and show the name as a hint instead.
            if (select.get(position)) {
                holder.linearLayout.setSelected(true);
                holder.button.setTextColor(getResources().getColor(R.color.bule_overlay));
            } else {
                holder.linearLayout.setSelected(false);

                holder.button.setText("");
                holder.button.setHint(list.get(position).getName());
            }

            // Set again on every bind, so the listener always captures the cell's current
            // position.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the cell that is already selected does nothing.
                    if (!select.get(position)) {
                        setSelect();
                        select.set(position, true);
                        grideViewAdapter.notifyDataSetChanged();

                        for (int i = 0; i < types.size(); i++) {
                            // Categories are one-based here: position 0 gives coupTypeID 1, which
                            // matches initCouponTypes.
                            types.get(i).setCoupTypeID(position+1);
                        }
                        // Rebuilds every page with the new category but keeps the tab the user was
                        // on.
                        loadPageList(mViewPage.getCurrentItem());
                        // urltpye follows the tapped position so the bottom link opens that
                        // category's entry; tapping the first cell restores the default label.
                        if (position>0) {
                            bottomTextview.setText("领购物优惠 >>");
                            urltpye = position;
                        } else {
                            urltpye = 0;
                            bottomTextview.setText("去领劵中心 >>");
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches a cell's views; the field named linearLayout holds a RelativeLayout.
         */
        public class CoupHolder {
            private RelativeLayout linearLayout;
            private TextView button;
        }
    }

}
