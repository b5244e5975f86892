/*
 * Starts a chat for the XNGroupEntity of one KefuSelectAdapter row. It passes the adapter's
 * userId, phone, source, tag and extras, plus the group id, to XNChatUtils.startXNChat. It then
 * records the same user details with traceUser and dismisses the adapter's dialog.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.XNGroupEntity;
import com.ixnorix.android.utils.XNChatUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class KefuChatClickListener implements View.OnClickListener {

    final KefuSelectAdapter adapter;
    final XNGroupEntity groupEntity;

    KefuChatClickListener(KefuSelectAdapter adapter, XNGroupEntity entity) {
        this.adapter = adapter;
        this.groupEntity = entity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        XNChatUtils.startXNChat(adapter.context, adapter.userId, adapter.phone, adapter.source, groupEntity.getGroupId(), adapter.tag, adapter.extras);
        XNChatUtils.traceUser(adapter.context, adapter.phone, adapter.source, adapter.tag);
        adapter.dialog.dismiss();
    }

}
