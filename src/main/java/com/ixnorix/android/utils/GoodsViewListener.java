/*
 * Holds the goods data and deep link for the chat head bar; when the SDK hands over the bar view,
 * it wires up the send-goods button.
 */
package com.ixnorix.android.utils;

import android.view.View;
import android.widget.TextView;

import cn.xiaoneng.uiapi.XNGoodsListener;

import com.ixnorix.android.phone.R;

final class GoodsViewListener implements XNGoodsListener {
    final String[] slrList;
    final String id;

    GoodsViewListener(String[] slrList, String id) {
        this.slrList = slrList;
        this.id = id;
    }

    @Override
    public void setViewByIDListener(View xnGoubuz) {
        // The button is kept in a static field of XNChatUtils, so it is shared across chats.
        XNChatUtils.sendGoodsView = (TextView) xnGoubuz.findViewById(R.id.tv_sendgoods);
        XNChatUtils.sendGoodsView.setOnClickListener(new SendGoodsClickListener(this));
    }
}
