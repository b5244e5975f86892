/*
 * Sends the current product into the chat as custom message type 1, which GoodsMessageListener
 * renders, after reporting the click to the GrowingIO agent.
 */
package com.ixnorix.android.utils;

import android.view.View;

import cn.xiaoneng.uiapi.Ntalker;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SendGoodsClickListener implements View.OnClickListener {
    final GoodsViewListener listener;

    SendGoodsClickListener(GoodsViewListener listener) {
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // slrList needs at least four entries; XNChatUtils only builds this chain when
        // slrList.length > 3.
        Ntalker.getExtendInstance().message().sendCustomMsg(1, new String[]{this.listener.slrList[0], this.listener.slrList[1], this.listener.id, this.listener.slrList[3]});
    }
}
