/*
 * Shows the tab titles of a product detail page. initView inflates product_detail_menu and finds
 * the title indicator and view pager. initData builds four titles, attaches a title-only adapter
 * to the pager, links the indicator to it and hides the pager. Callers reach the indicator through
 * getTitlePageIndicator.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductDetailBaseInfoEntity;
import com.viewpagerindicator.TitleProvider;

import java.util.ArrayList;
import java.util.List;

public class DetailMenuView extends RelativeLayout{
	private Context context;

	private LeTitlePageIndicator6 titleIndicator;
	private LeViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private ProductDetailBaseInfoEntity baseInfo;
	/**
	 * Appended to by initData and read by the adapter; initData does not clear it, so a second
	 * call adds four more titles.
	 */
	private List<String> tabTitles = new ArrayList<String>();
	
	public DetailMenuView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public DetailMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public DetailMenuView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context){
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.product_detail_menu, this,true);
		
		titleIndicator = (LeTitlePageIndicator6)findViewById(R.id.titles2);
		titleIndicator.setVisibility(View.VISIBLE);
		viewPager = (LeViewPager)findViewById(R.id.viewpager);
		viewPager.setDrawingCacheEnabled(true);
	}
	
	
	/**
	 * The four tabs are play introduction, fee notes, booking notes and reviews; the reviews tab
	 * shows the count when it is positive, so getComment() of 12 gives "点评(12)" while 0 gives
	 * plain "点评".
	 */
	public void initData(ProductDetailBaseInfoEntity baseInfo) {
		this.baseInfo = baseInfo;
		tabTitles.add("游玩介绍");
		tabTitles.add("费用说明");
		tabTitles.add("预订须知");
		if (this.baseInfo.getComment() > 0) {
			tabTitles.add("点评(" + this.baseInfo.getComment() + ")");
		} else {
			tabTitles.add("点评");
		}
		pagerAdapter = new MenuPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		titleIndicator.setViewPager(viewPager);
		// The pager stays attached so the indicator can track its positions, but it is hidden,
		// leaving only the titles on screen.
		viewPager.setVisibility(View.GONE);
	}
	
	public LeTitlePageIndicator6 getTitlePageIndicator(){
		return titleIndicator;
	}
	
	/**
	 * Supplies only titles and a page count; instantiateItem returns the container itself and
	 * isViewFromObject compares against it, so no page content view is created.
	 */
	private class MenuPagerAdapter extends PagerAdapter implements TitleProvider{

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return tabTitles.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			return container;
		}

		@Override
		public boolean isViewFromObject(View container, Object object) {
			return container == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public String getTitle(int position) {
			
			return tabTitles.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every item as changed on notifyDataSetChanged.
			return POSITION_NONE; 
		}

	}
}
