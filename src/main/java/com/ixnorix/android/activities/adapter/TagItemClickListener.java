/*
 * Tap handler for a tag in a vehicle row. Any tag counts as choosing that row's vehicle: it is
 * stored as selectedVehicle before checkLoginForOrder, so goCarOrder later orders it. The tap is
 * reported to VdsAgent first.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.ixnorix.android.phone.provider.entity.VehicleEntity;
import com.custom.vg.list.OnItemClickListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TagItemClickListener implements OnItemClickListener {
    final CarAdapter adapter;
    final VehicleEntity vehicle;

    TagItemClickListener(CarAdapter adapter, VehicleEntity vehicle) {
        this.adapter = adapter;
        this.vehicle = vehicle;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        this.adapter.selectedVehicle = vehicle;
        this.adapter.checkLoginForOrder();
    }
}
