/*
 * Pages through a fixed list of prebuilt views. Each page, when instantiated, gets a click
 * listener that opens the banner at the same index in a separately supplied banners list.
 */
package com.ixnorix.android.activities.view.eicky;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

	/**
	 * Indexed in parallel with views and set through setBanners, which can happen after
	 * construction.
	 */
	List<Banner> banners;
    Context context;

    public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}

	private List<View> views;
    
    public BannerPagerAdapter(List<View> views, Context context) {
        this.views = views;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The page count comes from views alone; banners does not limit it.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Pages are the views themselves, so identity is the correct match.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = views.get(position);
        // A fresh listener is attached each time the page is instantiated, replacing any earlier
        // one.
        view.setOnClickListener(new BannerItemClickListener(this, position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // Looks the view up by position rather than using the passed object; both are the same
        // view here.
        container.removeView(views.get(position));
    }
}
