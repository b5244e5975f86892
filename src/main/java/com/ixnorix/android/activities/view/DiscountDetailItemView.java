/*
 * Builds a horizontal row showing one discount's title and detail text, inflated from
 * product_detail_discount_item_view.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductDetailBaseInfoEntity;

public class DiscountDetailItemView extends LinearLayout{
	private Context context;
	private TextView titleView, detailView;

	public DiscountDetailItemView(Context context) {
		super(context);

		this.context = context;
		// Inflating with this view as root attaches the layout's children to the row itself, so
		// the returned view is this row and the lookups below search its children.
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.product_detail_discount_item_view, this);
        titleView = (TextView) view.findViewById(R.id.discount_detail_title);
        detailView = (TextView) view.findViewById(R.id.discount_detail_detail);
        
	}
	
	/**
	 * Copies the title and detail strings into the two text views. The discount argument must be
	 * non-null.
	 */
	public void setData(ProductDetailBaseInfoEntity.DiscountDetail discount) {
		titleView.setText(discount.getTitle());
		detailView.setText(discount.getDetail());
	}

}
