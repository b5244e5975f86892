/*
 * Image viewer for review pictures, built on a plain PopupWindow whose content view holds a
 * ViewPager and a page counter. The caller picks a review entry with setAdapterPostion, supplies
 * the list, then calls setData to attach the wrapping adapter and jump to an image. The adapter
 * and page listener read dataList, adapterPosition, context and pageText directly, so these
 * package-private fields are the state the three classes share.
 */
package com.ixnorix.android.activities.view.popwindow;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.ReviewView;

import java.util.List;

public class ReviewPicPopWindow extends PopupWindow {
    private ViewPager viewPager;
    TextView pageText;
    private PopupWindow popup;
    private int currentIndex;
    private int totalCount;
    int adapterPosition=0;
    /**
     * Created at field initialization, so it exists before any constructor body and is reattached
     * by each setData call.
     */
    private PagerAdapter pagerAdapter = new ReviewPicPagerAdapter(this);
    List<ReviewView.ViewData> dataList;
    Context context;

    public void setDataList(List<ReviewView.ViewData> dataList) {
        this.dataList = dataList;
    }
    /**
     * Appends to the existing list, so setDataList or the five-argument constructor must have
     * supplied one first.
     */
    public void addDataList(List<ReviewView.ViewData> dataList) {
        this.dataList.addAll(dataList);
    }

    public void setAdapterPostion(int pos) {
        this.adapterPosition = pos;
    }

    public ReviewPicPopWindow(int width, int height) {
        super(width, height);
    }

    public ReviewPicPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public ReviewPicPopWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * Only this constructor stores the list and context and runs setup; the others leave the pager
     * and counter unset, so setData and the adapter need an instance built this way.
     */
    public ReviewPicPopWindow(View contentView, Context context, List<ReviewView.ViewData> dataList, int width, int height) {
        super(contentView, width, height);
        this.dataList = dataList;
        this.context = context;
        setup();
    }

    public void setData(int current, int total) {
        currentIndex = current;
        totalCount = total;
        // Set here because the page listener only updates the text when a page is selected, which
        // may not happen for the starting page.
        pageText.setText((current + 1) + "/" + total);
        viewPager.setAdapter(pagerAdapter);
        // current is a raw index, so the pager starts at the low end of its virtual range and
        // cannot be swiped before page 0.
        viewPager.setCurrentItem(current);
    }

    @Override
    public void setWindowLayoutType(int layoutType) {
        super.setWindowLayoutType(layoutType);
    }

    private void setup() {
        popup = this;
        View view = this.getContentView();
        viewPager = (ViewPager) view.findViewById(R.id.product_pic_viewpager);
        pageText = (TextView) view.findViewById(R.id.product_page_tv);
        viewPager.setDrawingCacheEnabled(true);
        viewPager.setOffscreenPageLimit(0);
        // On each page change the listener rewrites pageText from the selected entry's image
        // count.
        viewPager.setOnPageChangeListener(new ReviewPicPageListener(this));
    }

}
