/*
 * Pager adapter for the discover banner carousel. It reports an almost endless page count and
 * builds each page from the imagelayout layout. Each page loads the image at its position modulo
 * the cate view's URL list and gets a DiscoverBannerItemClickListener holding the raw position.
 * Destroyed pages are removed from the container.
 */
package com.ixnorix.android.activities.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.DiscoverBannersEntity.MainBanner;
import com.ixnorix.android.utils.RoundedBitmapTransformation;

class DiscoverBannerPagerAdapter extends PagerAdapter {
    final DiscoverCateView cateView;
    final MainBanner mainBanner;

    DiscoverBannerPagerAdapter(DiscoverCateView view, MainBanner banner) {
        this.cateView = view;
        this.mainBanner = banner;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages let the user keep swiping, and every read of banner data wraps
        // the position with modulo.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * The View-based overloads do nothing here: this one removes nothing, and its partner returns
     * the container itself.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        return container;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = View.inflate(this.cateView.context, R.layout.imagelayout, null);
        RoundImageView roundImageView = (RoundImageView) layout.findViewById(R.id.round_iv);
        roundImageView.setRectAdius(15.0f);
        // The image index wraps by the bannerImageUrls size, so page 5 with 2 URLs shows index 1.
        // The click listener wraps by the main banner list's size instead.
        RoundedBitmapTransformation.loadGifOrJpg(this.cateView.context, roundImageView, this.cateView.bannerImageUrls.get(position % this.cateView.bannerImageUrls.size()), 0);
        layout.setOnClickListener(new DiscoverBannerItemClickListener(this, position));
        // A failed addView is ignored, and the layout is still returned as this page's key object.
        try {
            container.addView(layout);
        } catch (Exception e) {
        }
        return layout;
    }
}
