/*
 * Wraps a ProductSecendTitle header, inflated from a layout, and passes a selected position on to
 * it. The position is kept in a field so that it can be set before or after the header exists.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.ixnorix.android.phone.R;

public class ProductIntroducesTitleView extends RelativeLayout {
	private int position;
	private Context context;
	private ProductSecendTitle titleView;

	/**
	 * The null check covers the AttributeSet constructors, which never run initView, so titleView
	 * stays null and only the field is updated.
	 */
	public void setPostion(int pos) {
		this.position = pos;
		if (titleView != null) {
			titleView.setSelectPostion(pos);
		}
	}

	public ProductIntroducesTitleView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		setLayoutParams(new AbsListView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.TRANSPARENT);
		LayoutInflater.from(context).inflate(R.layout.product_introduces_layout, this);
		// The cast requires the layout's sec_title view to be a ProductSecendTitle; any other type
		// throws ClassCastException here.
		titleView = (ProductSecendTitle) findViewById(R.id.sec_title);
		// initView runs inside the constructor, so position is still 0 here. A later setPostion
		// also passes the new position on to titleView.
		titleView.setSelectPostion(position);
	}

	public ProductIntroducesTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProductIntroducesTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

}
