/*
 * Lists an order's contact details as one inflated name-and-value row per entry, skipping entries
 * whose value is empty; init replaces any rows shown before.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OrderDetailEntity;

import datetime.util.StringUtils;

import java.util.List;

public class OrderDetailPersonInfoView extends LinearLayout{
    private TextView headView;
    private TextView detailView;

    private Context context;

    public OrderDetailPersonInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public OrderDetailPersonInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public OrderDetailPersonInfoView(Context context) {
        super(context);
        this.context = context;
    }

    public void init(List<OrderDetailEntity.PersonInfo> personInfos) {
        // A null list throws on size(), and an empty list just clears the view.
        removeAllViews();
        for (int i = 0; i < personInfos.size(); i++) {
        	OrderDetailEntity.PersonInfo personInfo = personInfos.get(i);
        	// StringUtils.isEmpty decides the skip, so an entry with no value produces no row at
        	// all.
        	if (StringUtils.isEmpty(personInfo.getValue())) {
        		continue;
        	}
            View personInfoItemView = createItemView(personInfo);
            addView(personInfoItemView);
        }
    }

    private View createItemView(OrderDetailEntity.PersonInfo personInfo) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the row gets layout params only when addView attaches
        // it. headView and detailView are reassigned for each row and end up pointing at the last
        // one.
        View v = inflater.inflate(R.layout.order_detail_person_info_item, null);
        headView = (TextView) v.findViewById(R.id.person_info_head);
        // A colon is appended to the name, so the name X shows as X:.
        headView.setText(personInfo.getName() + ":");

        detailView = (TextView) v.findViewById(R.id.person_info_detail);
        detailView.setText(personInfo.getValue());

        return v;
    }
}
