/*
 * Tap handler for a whole vehicle row. It reports the click to VdsAgent, stores the row's vehicle
 * as the adapter's selectedVehicle, and starts checkLoginForOrder, which leads to goCarOrder for
 * that vehicle once login is confirmed.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.VehicleEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class VehicleClickListener implements View.OnClickListener {
    final CarAdapter adapter;
    final VehicleEntity vehicle;

    VehicleClickListener(CarAdapter adapter, VehicleEntity vehicle) {
        this.adapter = adapter;
        this.vehicle = vehicle;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.adapter.selectedVehicle = vehicle;
        this.adapter.checkLoginForOrder();
    }
}
