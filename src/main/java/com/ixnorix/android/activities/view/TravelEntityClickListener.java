/*
 * Click handler that opens the detail screen for the travel entity bound at construction, by
 * calling FindFirstView.openDetail.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.TravelEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TravelEntityClickListener implements View.OnClickListener {

    final FindFirstView findFirstView;

    /**
     * Fixed per listener, so each list item needs its own instance to open the right entity.
     */
    final TravelEntity travelEntity;

    TravelEntityClickListener(FindFirstView findFirstView, TravelEntity travelEntity) {
        this.findFirstView = findFirstView;
        this.travelEntity = travelEntity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        findFirstView.openDetail(travelEntity);
    }
}
