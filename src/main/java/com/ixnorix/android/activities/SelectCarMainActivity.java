/*
 * Hosts two prebuilt pages, a JieJiView and a SongJiView, in a LeViewPager and keeps the
 * SelectCarMainTabView tab strip in step with it. The starting page comes from the "pos" extra.
 * Tab clicks move the pager and page swipes move the tab, and both record the new position in
 * currrentPos. MainPagerAdapter serves the fixed views from mPageList instead of creating pages.
 * An IxnorixOrderProductExitReceiver for the exit action is registered on create and unregistered
 * on destroy.
 */
package com.ixnorix.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.JieJiView;
import com.ixnorix.android.activities.view.LeViewPager;
import com.ixnorix.android.activities.view.SelectCarMainTabView;
import com.ixnorix.android.activities.view.SongJiView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.IxnorixOrderProductExitReceiver;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.viewpagerindicator.TitleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择用车--选择界集送机页面
 */
@Deprecated
public class SelectCarMainActivity extends BaseFragmentActivity{
    private Context mContext;
    private HeaderView headerView;
    SelectCarMainTabView mainTab;
    LeViewPager mViewPage;
    private PagerAdapter mPagerAdpter;
    /**
     * List order fixes the pager positions: 0 is JieJiView and 1 is SongJiView. getCount and
     * instantiateItem both read this list.
     */
    private List<View> mPageList = new ArrayList<View>();
    private JieJiView jieJiView;
    private SongJiView songJIView;
    /**
     * Index of the page on screen, updated by both tab clicks and page swipes.
     */
    int currrentPos = 0;
    private BroadcastReceiver  exitReceiver = new IxnorixOrderProductExitReceiver();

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
        filter.addAction("exit_ixnorix_order_product");
        registerReceiver(exitReceiver, filter);

        // initUI must run before initData, because initData calls mainTab and mViewPage, which
        // initUI looks up.
        initUI();
        initData();
        setListener();
    }

    private void initUI() {
        setContentView(R.layout.select_cars_main);
        headerView = (HeaderView) findViewById(R.id.header_view);
        mViewPage = (LeViewPager) findViewById(R.id.viewpager);
        mainTab = (SelectCarMainTabView) findViewById(R.id.titles2);
        headerView.initForJieSongJi(R.string.select_car_jie_ji_title);

        mViewPage.setDrawingCacheEnabled(true);

        jieJiView = new JieJiView(mContext);
        songJIView = new SongJiView(mContext);

        mPageList.add(jieJiView);
        mPageList.add(songJIView);

        mPagerAdpter = new MainPagerAdapter();
        mViewPage.setAdapter(mPagerAdpter);
        mViewPage.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // When the "pos" extra is absent, currrentPos keeps its initial 0, so the first page
        // opens.
        currrentPos = getIntent().getIntExtra("pos", currrentPos);
        mainTab.initData(currrentPos);
        mViewPage.setCurrentItem(currrentPos);
    }

    private void setListener() {
        // Tab click to pager; the page-change listener below handles the reverse direction.
        mainTab.setListener(new SelectCarMainTabView.OnTabItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                currrentPos = pos;
                mViewPage.setCurrentItem(pos);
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

        mViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currrentPos = position;
                mainTab.changePos(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private class MainPagerAdapter extends PagerAdapter implements TitleProvider {

        /**
         * Detaches the page from the pager, but the view stays in mPageList so instantiateItem can
         * attach it again.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return mPageList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged runs.
            return POSITION_NONE;//这里返回 none复用失效
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = mPageList.get(position);
            try {
                // A view is attached only when it has no parent, because adding a view that
                // already has a parent throws; any exception is printed and the view is still
                // returned.
                if (view.getParent() == null) {
                    ((ViewPager) container).addView(view, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, and restoreState ignores what it receives.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public String getTitle(int position) {
            // Every page has an empty title.
            return "";
        }
    }
}
