/*
 * Renders a product's specs as one inflated row per spec, with the name as the head text and the
 * value as the detail text, after clearing any previous rows.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OrderDetailProductEntity;

import java.util.List;

public class OrderDetailProductSpecsView extends LinearLayout {
    private TextView headView;
    private TextView detailView;

    private Context context;

    public OrderDetailProductSpecsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public OrderDetailProductSpecsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public OrderDetailProductSpecsView(Context context) {
        super(context);
        this.context = context;
    }

    public void init(List<OrderDetailProductEntity.Spec> specs) {
        removeAllViews();
        // Every spec gets a row, even when its value is empty; an empty list just clears the view.
        for (int i = 0; i < specs.size(); i++) {
            OrderDetailProductEntity.Spec spec = specs.get(i);
            View specItemView = createSpecView(spec);
            addView(specItemView);
        }
    }

    private View createSpecView(OrderDetailProductEntity.Spec spec) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // headView and detailView are reassigned for each row and end up at the last one.
        View v = inflater.inflate(R.layout.order_detail_product_spec_item, null);
        headView = (TextView) v.findViewById(R.id.spec_info_head);
        headView.setText(spec.getName());

        detailView = (TextView) v.findViewById(R.id.spec_info_detail);
        detailView.setText(spec.getValue());

        return v;
    }
}
