/*
 * Inflates one discount row, a title and a detail text, directly into this LinearLayout, and fills
 * both texts from a DiscountDetail in setData.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductDetailBaseInfoEntity;

public class ProductDetailDiscountItemView extends LinearLayout {

	private Context mContext;
	private TextView titleView;
	private TextView detailView;

	public ProductDetailDiscountItemView(Context context) {
		super(context);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this as the root, the layout is attached here and the root is returned. The lookups
		// below therefore search this view's own children.
		View inflate = inflater.inflate(R.layout.product_detail_discount_item_view, this);
		titleView = (TextView) inflate.findViewById(R.id.discount_detail_title);
		detailView = (TextView) inflate.findViewById(R.id.discount_detail_detail);
	}

	/**
	 * item must not be null; each call overwrites both texts.
	 */
	public void setData(ProductDetailBaseInfoEntity.DiscountDetail item) {
		titleView.setText(item.getTitle());
		detailView.setText(item.getDetail());
	}

}
