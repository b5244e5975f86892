/*
 * A popup that pages through product pictures in a ViewPager, optionally showing each picture's
 * name, description and page number. The pager adapter and the page listener are separate classes
 * that write the package-private view fields here, so those fields refer to the most recently
 * inflated item layout. setData needs the pager, and only the constructor that takes a Context
 * sets it up.
 */
package com.ixnorix.android.activities.view.popwindow;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.PicList;

import java.util.List;

public class ProductPicPopWindow extends PopupWindow {

	private ViewPager viewPager;
	Context context;

	TextView pageText;
	TextView descText;

	ImageView imageView;
	TextView titleText;
	View infoView;
	/**
	 * When false, each page hides its title, page number and description.
	 */
	boolean showInfo;
	private int count;

	List<PicList> picLists;

	public List<PicList> getPicLists() {
		return picLists;
	}

	public void setPicLists(List<PicList> picLists) {
		this.picLists = picLists;
	}

	/**
	 * Installing the adapter again rebuilds the pages from the current picLists and showInfo, and
	 * the pager then jumps to index. With an endless count, index maps to picture index % size.
	 */
	public void setData(int index, int count, boolean showInfo) {
		this.currentIndex = index;
		this.count = count;
		this.showInfo = showInfo;
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentIndex);

	}

	@Override
	public void setWindowLayoutType(int layoutType) {
		super.setWindowLayoutType(layoutType);
	}

	private int currentIndex;

	private int adapterPosition = 0;
	/**
	 * Created during field initialization, before any constructor body runs, so initViews and
	 * setData can use it.
	 */
	private PagerAdapter pagerAdapter = new ProductPicPagerAdapter(this);

	public void setAdapterPostion(int position) {
		this.adapterPosition = position;
	}

	/**
	 * Shows the pictures from page index, with their names and descriptions.
	 */
	public void setPicListWithIndex(List<PicList> picLists, int index, int position) {
		// picLists must be set first, because setData installs the adapter and its pages read the
		// list.
		setPicLists(picLists);
		setAdapterPostion(position);
		setData(index, picLists.size(), true);
	}

	private PopupWindow self;

	public ProductPicPopWindow(int width, int height) {
		super(width, height);
	}

	public ProductPicPopWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public ProductPicPopWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public ProductPicPopWindow(View contentView, Context context, int width,
			int height) {
		super(contentView, width, height);

		this.context = context;

		initViews();
	}

	private void initViews() {
		this.self = this;

		// Requires a content view that contains product_pic_viewpager.
		viewPager = (ViewPager) this.getContentView().findViewById(
				R.id.product_pic_viewpager);
		viewPager.setDrawingCacheEnabled(true);
		viewPager.setOffscreenPageLimit(0);

		// Page changes go to ProductPicPageChangeListener, which fills a newly inflated item
		// layout with the selected picture's page number, name and description.
		viewPager
				.setOnPageChangeListener(new ProductPicPageChangeListener(this));

	}

}
