/*
 * Sends a tap on a travel item to TravelItemAdapter.openDetail with the TravelEntity captured when
 * the listener was created. The click is first passed to VdsAgent.onClick.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.TravelEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TravelClickListener implements View.OnClickListener {

    final TravelItemAdapter adapter;
    final TravelEntity      entity;

    TravelClickListener(TravelItemAdapter adapter, TravelEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.openDetail(entity);
    }
}
