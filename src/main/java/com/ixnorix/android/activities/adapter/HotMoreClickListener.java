/*
 * Handles taps on the "more" text of a HotTravelAdapter row. After passing the click to VdsAgent,
 * it posts a HomeItem("more_dest") on the default EventBus. Whichever subscriber handles that
 * event decides what happens next.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.HotTravelEntity;
import com.ixnorix.android.utils.HomeItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

class HotMoreClickListener implements View.OnClickListener {

    final HotTravelAdapter adapter;

    HotMoreClickListener(HotTravelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        HotTravelEntity.MoreEntity more = (HotTravelEntity.MoreEntity) v.getTag();
        EventBus.getDefault().post(new HomeItem("more_dest"));
    }
}
