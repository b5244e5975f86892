/*
 * A full-screen FrameLayout that shows discovery categories as ViewPager pages, with a TabLayout
 * strip and a header that lists zones. On construction it inflates its layout, moves the header
 * below any screen notch and starts LoadCatalogTask to fetch the catalog in the background. A
 * successful result fills the shared zones and categories lists and creates one DiscoverCateView
 * per category. It then attaches CategoryPagerAdapter, which hands those views out by position and
 * initialises each with the zone at zoneIndex. The isLoading flag stops a second load from
 * starting while one is in progress.
 */
package com.ixnorix.android.activities.view;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnorix.android.activities.view.callback.ViewLifecycle;
import com.ixnorix.android.activities.view.popwindow.ZonePopWindow;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.DiscoverCataLog.Categories;
import com.ixnorix.android.phone.provider.entity.DiscoverCataLog.Zones;
import com.ixnorix.android.phone.provider.result.DiscoverCataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import notch.screen.tools.compat.FullScreenProvider;

import java.util.ArrayList;
import java.util.List;

public class DiscoverView extends FrameLayout implements android.view.View.OnClickListener, ViewLifecycle {
    private PagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Starts as an empty result and is replaced by the fetched catalog. The adapter reads its page
     * count and titles from it, so it must hold a loaded entity before the adapter is attached.
     */
    private DiscoverCataResult discoverCataResult = new DiscoverCataResult();
    /**
     * Holds one view per category, created in category order, so a pager position indexes both
     * lists.
     */
    private List<DiscoverCateView> cateViews = new ArrayList<>();
    List<Zones> zones;
    List<Categories> categories;
    /**
     * Selects which entry of zones each page is initialised with and which zone the header marks;
     * it stays 0 in the code here.
     */
    int zoneIndex = 0;
    HeaderView headerView;
    private ListFooterView listFooterView;
    private FinishFotterView finishFooterView;
    private boolean isInitedData = false;
    private ImageView imageView;
    /**
     * Set when a catalog load begins and cleared only by a successful result; while it is set, a
     * newly started LoadCatalogTask cancels itself in onPreExecute.
     */
    private boolean isLoading = false;
    Context context;

    public void setIsInitedData(boolean b) {
        isInitedData = b;
    }

    ZonePopWindow popWindow;

    public DiscoverView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DiscoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public DiscoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * If inflation fails the method returns early, so the child views are never looked up and no
     * catalog load starts.
     */
    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT));
        // 0 is a fully transparent color.
        setBackgroundColor(0);
        LayoutInflater inflater = (LayoutInflater) getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            inflater.inflate(R.layout.discover_layout,
                this, true);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        headerView = (HeaderView) findViewById(R.id.discover_headerview);
        tabLayout = (TabLayout) findViewById(R.id.tab_layou);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        headerView.setHeaderZonesListener(new PopupShowClickListener(this));
        finishFooterView = new FinishFotterView(context);
        initFooter(getContext());

        // Push the header below the notch on notched screens
        if (FullScreenProvider.getFullScreenTools().isNotchScreen(((Activity) context).getWindow())) {
            // The context must be an Activity, because its window is used for the notch check.
            int pandingtop = FullScreenProvider.getFullScreenTools().getNotchHeight(((Activity) context).getWindow());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
            // With a notch height of 80 px, the header grows by 40 px and gets 40 px of top
            // padding, so its content moves down by half the notch while keeping its original
            // content height.
            params.height = params.height + pandingtop / 2;
            headerView.setPadding(0, pandingtop / 2, 0, 0);
            headerView.setLayoutParams(params);
        }

        // Passes an empty String array because doInBackground casts its parameters to String[];
        // the request itself does not use them.
        new LoadCatalogTask().execute(new String[0]);


    }

    /**
     * Creates the list footer at most once; a later call keeps the existing instance.
     */
    private void initFooter(Context context) {

        if (listFooterView == null) {
            listFooterView = new ListFooterView(context);
        }

    }

    /**
     * Only records that loading was requested; the catalog fetch was already started by the
     * constructor.
     */
    @Override
    public void initForLoad() {
        if (!this.isInitedData) {
            this.isInitedData = true;
        }
    }

    @Override
    public void resume() {
        // Only the first category view is resumed, whichever page is showing. Before the catalog
        // has loaded the list is empty, so nothing happens.
        if (cateViews.size() > 0) {
            cateViews.get(0).resume();
        }
    }


    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }





    @Override
    @Instrumented
    public void onClick(View v) {


        // Forwards the click to the instrumentation agent; the view itself does nothing else on
        // click.
        VdsAgent.onClick(this, v);
    }

    private class CategoryPagerAdapter extends PagerAdapter {

        /**
         * Removing the page from the pager means the next instantiateItem sees no parent and runs
         * initData again with the current zone.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // The count comes from the loaded catalog, which matches the number of views that
            // setupCategoryPages adds to cateViews.
            return discoverCataResult.getDiscoverCataLogEntity().getResult().getCategories().size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            DiscoverCateView discoverCateView = cateViews.get(position);
            try {
                // A view that still has a parent is already in the pager, so it is returned as is
                // instead of being initialised and added twice.
                if (discoverCateView.getParent() == null) {
                    discoverCateView.initData(zones.get(zoneIndex), categories.get(position));
                    ((ViewPager) container).addView(discoverCateView, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            return discoverCateView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and re-create every page whenever the adapter
            // reports a change, so each page is initialised again with the current zoneIndex.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The TabLayout shows these titles once setupWithViewPager has linked it to the pager.
            return discoverCataResult.getDiscoverCataLogEntity().getResult().getCategories().get(position).getCategoryName();
        }
    }

    protected class LoadCatalogTask extends IxnorixAsyncTask {
        final DiscoverView discoverView = DiscoverView.this;

        int pendingIndex;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadCatalog((String[]) params);
        }

        @Override
        protected void onPostExecute(Object successOrNot) {
            onLoadResult((Boolean) successOrNot);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work. If another load is in flight
            // this task is cancelled, so its result is never applied.
            if (isLoading) {
                cancel(true);
            } else {
                isLoading = true;
                super.onPreExecute();
            }
        }

        /**
         * Fetches the catalog with argument 0 and stores it, along with its zones and categories,
         * in the outer view's fields, which the adapter and header later read. The success flag
         * becomes the task's result.
         */
        protected Boolean loadCatalog(String... params) {
            ApiDataProvider apiDataProvider = new ApiDataProvider();
            discoverCataResult = apiDataProvider.getDiscoverCatalog(context, 0);
            com.ixnorix.android.phone.provider.entity.DiscoverCataLog.Result mResult = discoverCataResult.getDiscoverCataLogEntity().getResult();
            zones = mResult.getZones();
            categories = mResult.getCategories();
            return discoverCataResult.isSuccess();
        }

        /**
         * On success it clears isLoading, builds the pages and shows the zone titles with
         * zoneIndex marked; a false result changes nothing.
         */
        protected void onLoadResult(Boolean successOrNot) {
            try {
                if (successOrNot) {
                    isLoading = false;
                    setupCategoryPages();
                    if (zones != null) {
                        headerView.initZonesTitle(zones, zoneIndex);
                    }
                    super.onPostExecute(successOrNot);
                }
            } catch (Exception e) {

            }

        }

        private void setupCategoryPages() {
            // Creates one page view per category, in catalog order.
            for (int i = 0; i < discoverCataResult.getDiscoverCataLogEntity().getResult().getCategories().size(); i++) {
                DiscoverCateView hotView = new DiscoverCateView(context);
                cateViews.add(hotView);
            }
            pagerAdapter = new CategoryPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            // Passing true makes the tabs refresh their titles when the adapter's data changes.
            tabLayout.setupWithViewPager(viewPager, true);
            viewPager.setCurrentItem(0);
            // The listener is given this task rather than the outer view.
            viewPager.addOnPageChangeListener(new CategoryPageChangeListener(this));
        }
    }
    protected class IdleTask extends IxnorixAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return runEmpty((String[]) params);
        }

        /**
         * Always returns null, so this task's result is null.
         */
        protected Boolean runEmpty(String... params) {
            return null;
        }
    }
    protected class StubTask extends IxnorixAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return runEmpty((String[]) params);
        }

        protected Boolean runEmpty(String... params) {
            return null;
        }
    }
}
