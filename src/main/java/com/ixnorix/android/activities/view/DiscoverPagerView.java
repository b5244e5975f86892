/*
 * Shows a horizontal card carousel, used by DiscoverCateView for every category except "推荐". The
 * Banner-list constructor inflates discover_pager and builds one DiscoverPagerItem per banner in
 * order. It passes those views and the same banners to a BannerPagerAdapter on the MyViewPager
 * with id gallery. Page changes go to a DiscoverPageChangeListener that holds this view.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.ixnorix.android.activities.view.eicky.BannerPagerAdapter;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;

import java.util.ArrayList;
import java.util.List;

public class DiscoverPagerView extends RelativeLayout {

    private RelativeLayout activityMain;
    /**
     * Item i shows banners.get(i), so the adapter's views and banner list stay index-aligned.
     */
    private List<View> itemViews = new ArrayList<View>();
    private List<Banner> banners;
    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;
    MyViewPager viewPager;
    private Context context;

    public DiscoverPagerView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    public DiscoverPagerView(Context context, AttributeSet attrs, int styleAttrs){
        super(context, attrs, styleAttrs);
    }

    public DiscoverPagerView(Context context, List<Banner> banners){
        super(context);
        this.context = context;
        this.banners = banners;
        initViews();
    }

    /**
     * Must run after discover_pager is inflated, or findViewById finds no pager.
     */
    private void findViews() {
        viewPager = (MyViewPager) findViewById(R.id.gallery);

    }

    private void initViews(){
        this.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);
        LayoutInflater.from(context).inflate(R.layout.discover_pager, this);
        activityMain = (RelativeLayout)findViewById(R.id.activity_main);

        findViews();
        // banners must be non-null. An empty list produces an adapter with no pages.
        for (int i = 0; i < banners.size(); i++) {
            DiscoverPagerItem item = new DiscoverPagerItem(context,banners.get(i));
            itemViews.add(item);

        }
        BannerPagerAdapter myAdapter = new BannerPagerAdapter(itemViews, context);
        myAdapter.setBanners(banners);
        viewPager.setAdapter(myAdapter);
        viewPager.addOnPageChangeListener(new DiscoverPageChangeListener(this));

    }



}
