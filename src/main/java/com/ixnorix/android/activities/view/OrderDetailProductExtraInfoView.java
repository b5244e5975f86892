/*
 * Builds a vertical list of extra-info rows for one product, either from plain strings through
 * init or from name-value pairs through initNV. Both clear the previous rows first, and every row
 * uses the same item layout.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OrderDetailProductEntity;

import java.util.List;

public class OrderDetailProductExtraInfoView  extends LinearLayout {

    private TextView textView;
    private Context context;

    public OrderDetailProductExtraInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public OrderDetailProductExtraInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public OrderDetailProductExtraInfoView(Context context) {
        super(context);
        this.context = context;
    }

    public void init(List<String> extraInfos) {
        removeAllViews();
        for (int i = 0; i < extraInfos.size(); i++) {
            String extraInfo = extraInfos.get(i);
            View extraInfoItemView = createItemView(extraInfo);
            addView(extraInfoItemView);
        }
    }

    public void initNV(List<OrderDetailProductEntity.InfoNV> infoNVs) {
        removeAllViews();
        for (int i = 0; i < infoNVs.size(); i++) {
            // The value is passed first and the name second, matching the (extraInfo, lable) order
            // of createLabeledItemView.
            View extraInfoItemView = createLabeledItemView(infoNVs.get(i).getValue(), infoNVs.get(i).getName());
            addView(extraInfoItemView);
        }
    }

    private View createItemView(String extraInfo) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.order_detail_product_extra_info_item, null);
        // textView is reassigned for each row and ends up at the last one created.
        textView = (TextView) v.findViewById(R.id.extra_info_text);
        textView.setText(extraInfo);
        // Plain rows get the header text colour, while labeled rows keep the layout's default
        // colour for the value.
        textView.setTextColor(getResources().getColor(R.color.order_detail_header_text_color));
        return v;
    }

    private View createLabeledItemView(String extraInfo, String lable) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.order_detail_product_extra_info_item, null);
        textView = (TextView) v.findViewById(R.id.extra_info_text);
        // The name Room: and the value 2 give <font color='black'>Room: </font>2, so the label
        // shows in black before the value. Markup inside either string is parsed as well.
        String text = "<font color='black'>" + lable + "</font>" + extraInfo;
        textView.setText(Html.fromHtml(text));
        return v;
    }
}
