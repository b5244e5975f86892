/*
 * Click handler for the "more" label that posts a HomeItem event with the key "go_discover" on the
 * default EventBus. Navigation is left to whichever subscriber handles that event, and this
 * handler does not wait for it.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.utils.HomeItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * @See HandPickView#initView
 */
class HandPickMoreClickListener implements View.OnClickListener {

    final HandPickView handPickView;

    HandPickMoreClickListener(HandPickView handPickView) {
        this.handPickView = handPickView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        EventBus.getDefault().post(new HomeItem("go_discover"));
    }
}
