/*
 * Banner strip holding a looping BannerGallery and a PageIndicatorView inside a FrameLayout. The
 * constructor inflates the layout at the default bitmap height, then setAdList builds a
 * BannerAdapter, binds it with the selection placed near the middle of the adapter's range, and
 * sizes the indicator. Auto-scroll runs only while three conditions all hold: the view is
 * attached, adapterAutoScroll is true and pageAutoScroll is true.
 */
package com.ixnorix.android.activities.view.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {

    private BannerGallery gallery;
    private PageIndicatorView pageIndicator;

    /**
     * Read directly by the click listener to resolve which banner was tapped.
     */
    List<Banner> adList;
    BannerAdapter adapter;

    private boolean adapterAutoScroll = true;
    private boolean pageAutoScroll = true;

    /**
     * Page and banner names passed to GrowingTracker when a banner is clicked.
     */
    final String pageName = "首页";
    final String bannerName = "首页banner";

    /**
     * The list must be non-null, since setAdList calls size() on it.
     */
    public BannerView(Context context, List<Banner> adList, ListView listView) {
        super(context);
        int height = ImageUtils.getDefaultBitmapHeight(context);
        // The height is the default bitmap height.
        initView(context, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height), listView);
        setAdList(adList);
    }

    private void initView(Context context,
                          ViewGroup.LayoutParams viewParams, ListView listView) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.banner, null);
        this.addView(view, viewParams);
        gallery = (BannerGallery) view.findViewById(R.id.top_banner);
        gallery.setListView(listView);
        pageIndicator = (PageIndicatorView) this.findViewById(R.id.page_indi);
        FrameLayout.LayoutParams galleryParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        gallery.setLayoutParams(galleryParams);
        gallery.requestLayout();
    }

    public void setAdList(List<Banner> adList) {
        this.adList = adList;
        adapter = new BannerAdapter(this.adList, getContext());
        // With a single banner the indicator is hidden and the gallery gets setNotScroll(true).
        if (this.adList.size() == 1) {
            pageIndicator.setVisibility(View.GONE);
            gallery.setNotScroll(true);
        }
        bindAdapter();
        updateIndicator();

    }

    private void bindAdapter() {
        gallery.setAdapter(adapter);
        if (adapter.getRealCount() > 0) {
            // 从中间位置开始，便于向两边循环滚动
            int position = (Integer.MAX_VALUE / 2 / adapter.getRealCount())
                    * adapter.getRealCount();
            gallery.setSelection(position);
        }

        List<String> trajectoryFields = new ArrayList<String>();
        for (int i = 0; i < adList.size(); i++) {
            trajectoryFields.add(adList.get(i).getId() + "");
        }
        // New listeners are created on every bind and replace the earlier ones.
        gallery.setOnItemClickListener(new BannerItemClickListener(BannerView.this));
        gallery.setOnItemSelectedListener(new BannerItemSelectedListener(this));

        List<String> field = new ArrayList<>();

        for (int adIndex = 0; adIndex < adList.size(); adIndex++) {
            field.add(adList.get(adIndex).getId() + "");
        }

    }

    /**
     * Skipped for a single banner, whose indicator is hidden.
     */
    public void syncViewLinerLayout(int position) {
        if (adList.size() > 1) {
            pageIndicator.setCurrentPage(position);
        }
    }

    /**
     * 根据广告总数量更新广告指示器
     */
    private void updateIndicator() {
        pageIndicator.setTotalPageNum(adList.size());
    }

    /**
     * Detaching stops auto-scroll; attaching restarts it only if both flags still allow it.
     */
    @Override
    protected void onDetachedFromWindow() {
        setAutoScrollForFragment(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        setAutoScrollForFragment(true);
        super.onAttachedToWindow();
    }

    /**
     * Any one of pageAutoScroll, adapterAutoScroll or isAutoScroll being false turns auto-scroll
     * off.
     */
    public void setAutoScrollForFragment(boolean isAutoScroll) {
        if (gallery != null) {
            if (pageAutoScroll && adapterAutoScroll && isAutoScroll) {
                gallery.setAutoScroll(true);
            } else {
                gallery.setAutoScroll(false);
            }
        }
    }

    /**
     * Stores the flag and applies it at once; passing true still needs pageAutoScroll to be true
     * before scrolling starts.
     */
    public void setAutoScrollForAdpter(boolean autoScroll) {
        this.adapterAutoScroll = autoScroll;
        this.setAutoScrollForFragment(autoScroll);
    }

    /**
     * Passing true still needs adapterAutoScroll to be true before scrolling starts.
     */
    public void setAutoScrollForPage(boolean autoScroll) {
        this.pageAutoScroll = autoScroll;
        this.setAutoScrollForFragment(autoScroll);
    }
}
