/*
 * Builds a looping image and video banner: the constructor sizes and inflates the layout, loads an
 * optional cover image, then setAdList wraps the list in a BannerAdapter and binds it to the
 * gallery. The gallery starts far into a large virtual position range, and the item-selected and
 * item-click listeners fold positions back with a modulo to move the page indicator or open a
 * video. Auto-scroll is on only when the adapter flag, the page flag and the argument of the
 * latest call are all true.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixnorix.android.activities.adapter.BannerAdapter;
import com.ixnorix.android.activities.view.banner.BannerGallery;
import com.ixnorix.android.activities.view.banner.PageIndicatorView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.ImageVedioList;
import com.ixnorix.android.utils.RoundedBitmapTransformation;
import com.tp.util.ScreenUtils;

import datetime.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerAdView extends FrameLayout {
    /**
     * Shared with the click listener, which indexes it by the gallery position modulo its size.
     */
    List<ImageVedioList> adList;
    /*
     * Variable
     */
    BannerAdapter adapter;


    /*
     * view componets
     */
    private BannerGallery banner;
    private PageIndicatorView indicator;
    private boolean autoScrollForAdapter = true;
    private boolean autoScrollForPage = true;
    private ImageView coverImage;

    private String imageUrl;
    private final String pageName = "首页";
    private final String bannerPageName = "首页banner";

    public BannerAdView(Context context, List<ImageVedioList> adList, ListView listView, String imageUrl) {
        super(context);

        // Height is width squared over height: on a 1080x1920 screen, 1080*1080/1920 = 607, and
        // the layout gets 607 + 100 = 707 pixels.
        int coverHeight = ScreenUtils.getWindowWidth() * ScreenUtils.getWindowWidth() / ScreenUtils.getWindowHeight();
        this.imageUrl = imageUrl;

        initBannerView(context, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                coverHeight + 100), listView);
        setAdList(adList);


    }

    private void initBannerView(Context context, ViewGroup.LayoutParams layoutParams, final ListView topListView) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.image_vedio_layout, null);
        // Added before any lookup through this view's own findViewById, which only finds children
        // once the layout is attached here.
        addView(layout, layoutParams);
        banner = (BannerGallery) layout.findViewById(R.id.top_banner);
        indicator = (PageIndicatorView) findViewById(R.id.page_indi);
        // Runs after banner is assigned; setAutoScrollForFragment does nothing while banner is
        // null.
        setAutoScrollForAdpter(true);
        coverImage = (ImageView) findViewById(R.id.iack_iv);
        if (!StringUtils.isEmpty(imageUrl)) {
            RoundedBitmapTransformation.loadGifOrJpg(context,coverImage,imageUrl,0);
        }

    }

    /**
     * data must be non-null; a single entry hides the indicator and stops scrolling, since there
     * is nothing to page through.
     */
    public void setAdList(final List<ImageVedioList> data) {
        adList = data;
        adapter = new BannerAdapter(adList, getContext());
        if (adList.size() == 1) {
            indicator.setVisibility(GONE);
            banner.setNotScroll(true);
        }
        bindAdapter();
        refreshIndicator();
    }



    private void bindAdapter() {
        banner.setAdapter(adapter);

        if (adapter.getRealCount() > 0) {
            // start in the middle of the range so the gallery can scroll both ways
            int pos = (Integer.MAX_VALUE / 2 / adapter.getRealCount()) * adapter.getRealCount();
            // The start is a multiple of the real count, so it maps to the first item: with 4
            // items, 1073741823 / 4 = 268435455, times 4 = 1073741820, and 1073741820 % 4 = 0.
            banner.setSelection(pos);
        }
        List array = new ArrayList();
        banner.setOnItemClickListener(new BannerVideoClickListener(this));
        banner.setOnItemSelectedListener(new BannerItemSelectedListener(this));

        array = new ArrayList();
        for (int i = 0; i < adList.size(); i++) {
            ImageVedioList entity = adList.get(i);
        }

    }

    public void syncViewLinerLayout(int position)
    {
        // The indicator is hidden for a single entry, so it is only moved when there are two or
        // more.
        if (adList.size() > 1) {
            indicator.setCurrentPage(position);
        }


    }

    private void refreshIndicator() {
        indicator.setTotalPageNum(adList.size());
    }

    /*
     * Override Methods
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @SuppressWarnings("unused")
    public void setAutoScrollForFragment(boolean autoScroll) {
        if (banner != null) {
            // Each setter passes its own value as the third condition: setAutoScrollForPage(true)
            // still stops the banner while the adapter flag is false.
            if (autoScrollForPage && autoScrollForAdapter && autoScroll) {
                banner.setAutoScroll(true);
            } else {
                banner.setAutoScroll(false);
            }
        }
    }

    @SuppressWarnings("unused")
    public void setAutoScrollForAdpter(boolean autoScroll) {
        this.autoScrollForAdapter = autoScroll;
        setAutoScrollForFragment(autoScroll);
    }

    @SuppressWarnings("unused")
    public void setAutoScrollForPage(boolean autoScroll) {
        this.autoScrollForPage = autoScroll;
        setAutoScrollForFragment(autoScroll);
    }


}
