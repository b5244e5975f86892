/*
 * Handles a click on one zone entry in the title list. It stores the chosen position and zone id,
 * refreshes the adapter so the selection is redrawn, then rebuilds the keyword list from
 * zoneLists.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ProductListActivityV3$TitleAdapter$1 implements View.OnClickListener {
    final /* synthetic */ ProductListActivityV3.TitleAdapter adapter;
    final /* synthetic */ int position;

    ProductListActivityV3$TitleAdapter$1(ProductListActivityV3.TitleAdapter titleAdapter, int i) {
        this.adapter = titleAdapter;
        this.position = i;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (adapter.activity.closeTitle) {
            adapter.activity.closeTitle = false;
        }
        adapter.activity.isInit = false;
        adapter.activity.selectZonePosion = position;
        // A node id of 0 means no zone and gives an empty zoneId; node id 8 gives "8".
        adapter.activity.zoneId = adapter.activity.zoneLists.get(position).getNodeId() == 0 ? "" : adapter.activity.zoneLists.get(position).getNodeId() + "";
        adapter.notifyDataSetChanged();
        // Errors from createListKeyWord are only printed; the zone choice stored above stays in
        // place.
        try {
            adapter.activity.createListKeyWord(adapter.activity.zoneLists);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
