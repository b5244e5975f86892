/*
 * Inflates the product list header layout into itself as a full-size list row. Only the
 * one-argument constructor does this; the attribute constructors inflate nothing.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.ixnorix.android.phone.R;

public class ProductListHeaderView extends RelativeLayout {

	public ProductListHeaderView(Context context) {
		super(context);
		initView(context);

	}

	private void initView(Context context) {
		// AbsListView params let the header be added directly to a list.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

		LayoutInflater.from(context).inflate(R.layout.product_list_header_layout, this);

	}

	public ProductListHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProductListHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
