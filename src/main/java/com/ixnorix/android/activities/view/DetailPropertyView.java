/*
 * Lists a product's properties as rows whose layout follows each property's show type. init clears
 * the view and adds one row per property. createItemView makes the matching section of
 * detail_property_item visible and looks up its views into fields, and bindItem then fills those
 * fields and attaches a click listener. openWebInfo and openCommentList are package-private entry
 * points that start a web page screen or the comment list for the stored productId.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.ProductDetailCommentListActivity;
import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductDetailEntity;

import java.util.List;

public class DetailPropertyView extends LinearLayout {

	private Context context;

	/**
	 * Hold the section views of the row built most recently; bindItem relies on createItemView
	 * having just set them for the same property.
	 */
	private View type0View, type1View, type1BottomView, type2View, type4View;

	private TextView type1Header, type1Detail, type0Header, type0Detail, type2Header, type4Header;

	private int productId;

	public DetailPropertyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

	}

	public DetailPropertyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public DetailPropertyView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * openCommentList reads productId only when it is called, so assigning it after the rows are
	 * built still applies to them.
	 */
	public void init(List<ProductDetailEntity.Property> properties, int productId) {

		removeAllViews();

		for (int i = 0; i < properties.size(); i++) {
			addView(createItemView(properties.get(i)));
		}
		this.productId = productId;
	}

	private View createItemView(ProductDetailEntity.Property property) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.detail_property_item, null);

		// Only show types 0, 1, 2 and 4 reveal a section; any other value, such as 3, leaves the
		// row's sections as inflated, and bindItem then sets nothing.
		if (property.getShowType() == 0) {

			type0View = v.findViewById(R.id.property_type_0);
			type0View.setVisibility(View.VISIBLE);
			type0Header = (TextView) v.findViewById(R.id.property_type_0_header);
			type0Detail = (TextView) v.findViewById(R.id.property_type_0_detail);

		} else if (property.getShowType() == 1) {

			type1View = v.findViewById(R.id.property_type_1);
			type1View.setVisibility(View.VISIBLE);
			type1Header = (TextView) v.findViewById(R.id.property_type_1_header);
			type1Detail = (TextView) v.findViewById(R.id.property_type_1_detail);
			type1BottomView = v.findViewById(R.id.property_type_1_bottom);

		} else if (property.getShowType() == 2) {

			type2View = v.findViewById(R.id.property_type_2);
			type2View.setVisibility(View.VISIBLE);
			type2Header = (TextView) v.findViewById(R.id.property_type_2_header);

		} else if (property.getShowType() == 4) {

			type4View = v.findViewById(R.id.property_type_4);
			type4View.setVisibility(View.VISIBLE);
			type4Header = (TextView) v.findViewById(R.id.property_type_4_header);

		}

		// Must follow the lookups above, because bindItem reads the type fields they just set.
		bindItem(property);

		return v;
	}

	private void bindItem(ProductDetailEntity.Property property) {

		if (property.getShowType() == 0) {
			type0Header.setText(property.getName());
			type0Detail.setText(property.getValue());

		} else if (property.getShowType() == 1) {
			type1Header.setText(property.getName());
			type1Detail.setText(property.getValue());

			// Type 1 attaches its listener to the bottom part only, type 2 to its whole section,
			// and type 4 gets a toggle listener that receives only this view.
			type1BottomView.setOnClickListener(new DetailPropertyClickListener(this, property));

		} else if (property.getShowType() == 2) {
			type2Header.setText(property.getName());

			type2View.setOnClickListener(new DetailPropertyLinkClickListener(this, property));

		} else if (property.getShowType() == 4) {
			type4Header.setText(property.getName());

			type4View.setOnClickListener(new DetailPropertyToggleClickListener(this));

		}

	}

	/**
	 * Starts WebInfoActivity with "url" and "title" extras; being package-private, it is reachable
	 * from the same-package listener classes built in bindItem.
	 */
	final void openWebInfo(String title, String url) {

		Intent intent = new Intent(context, WebInfoActivity.class);

		intent.putExtra("url", url);

		intent.putExtra("title", title);

		context.startActivity(intent);

	}

	/**
	 * Passes the productId recorded by the last init call as the "productId" extra; it is 0 before
	 * any init.
	 */
	final void openCommentList() {
		Intent intent = new Intent(context, ProductDetailCommentListActivity.class);

		intent.putExtra("productId", productId);

		context.startActivity(intent);
	}
}
