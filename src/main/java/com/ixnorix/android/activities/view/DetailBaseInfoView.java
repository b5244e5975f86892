/*
 * Rebuilds a vertical list of "name: value" rows from base-info entries: init removes earlier rows
 * and adds one row per entry, inflating detail_base_info_item for each.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductDetailEntity;

import java.util.List;

public class DetailBaseInfoView extends LinearLayout {

	private Context context;
	
	private TextView headText;
	
	private TextView detailText;
	
	public DetailBaseInfoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
	}

	public DetailBaseInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
	}

	public DetailBaseInfoView(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Repeated calls replace the rows instead of adding to them; an empty list leaves the view
	 * empty.
	 */
	public void init(List<ProductDetailEntity.BaseInfo> baseInfos){
		
		removeAllViews();
		
		for (int i = 0; i < baseInfos.size(); i++) {
			addView(createItemView(baseInfos.get(i)));
		}
	}
	
	private View createItemView(ProductDetailEntity.BaseInfo baseInfo){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View v = inflater.inflate(R.layout.detail_base_info_item, null);
		
		// headText and detailText are overwritten for each row, so after init they refer to the
		// last row's views.
		headText = (TextView)v.findViewById(R.id.base_info_head);
		// Example: a name of "Duration" gives the header "Duration:".
		headText.setText(baseInfo.getName() + ":");
		detailText = (TextView)v.findViewById(R.id.base_info_detail);
		detailText.setText(baseInfo.getValue());
		return v;
	}

}
