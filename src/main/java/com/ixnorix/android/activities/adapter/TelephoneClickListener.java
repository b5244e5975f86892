/*
 * Row tap handler for TelephoneAdapter2. After reporting the click to VdsAgent, it calls dial for
 * the row's entry and then dismisses the adapter's dialog when one was given, whether or not the
 * permission was granted.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.KefuEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TelephoneClickListener implements View.OnClickListener {
    final TelephoneAdapter2 adapter;
    final KefuEntity.TelPhoneEntity entity;

    TelephoneClickListener(TelephoneAdapter2 adapter, KefuEntity.TelPhoneEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.adapter.dial(entity);
        if (this.adapter.dialog != null) {
            this.adapter.dialog.dismiss();
        }
    }
}
