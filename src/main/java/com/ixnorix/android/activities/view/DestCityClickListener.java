/*
 * Click handler that posts a HomeItem tagged "city_main" on the default EventBus. Unlike the items
 * DestItemClickListener posts, it carries no city name or pinyin and no go-city flag.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.utils.HomeItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

class DestCityClickListener implements View.OnClickListener {
    final DestView DestView;

    DestCityClickListener(DestView view) {
        this.DestView = view;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        EventBus.getDefault().post(new HomeItem("city_main"));
    }
}
