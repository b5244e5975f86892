/*
 * Renders custom chat messages of the goods type into the views of the inflated layout, and makes
 * the whole view open the goods page when tapped.
 */
package com.ixnorix.android.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.xiaoneng.uiapi.OnCustomMsgListener;

import com.ixnorix.android.phone.R;
import com.bumptech.glide.Glide;

final class GoodsMessageListener implements OnCustomMsgListener {
    final String[] slrList;
    final Context context;
    final String goodsUrl;

    GoodsMessageListener(String[] slrList, Context context, String goodsUrl) {
        this.slrList = slrList;
        this.context = context;
        this.goodsUrl = goodsUrl;
    }

    @Override
    public void setCustomViewFromDB(View view, int type, String[] values) {
        ImageView productImage = (ImageView) view.findViewById(R.id.product_iv);
        TextView nameView = (TextView) view.findViewById(R.id.tv_goodsname);
        TextView priceView = (TextView) view.findViewById(R.id.tv_goodsprice);
        // The image comes from the slrList given at construction, not from the message values.
        Glide.with(view.getContext()).load(this.slrList[2]).into(productImage);
        nameView.setText(values[0].trim());
        // values[3] is put untrimmed in front of the trimmed values[1], matching the order
        // SendGoodsClickListener sends: name, price, link, slrList[3].
        priceView.setText(values[3] + values[1].trim());
        view.setOnClickListener(new GoodsItemClickListener(this));
    }
}
