/*
 * A tap on the more button posts a HomeItem tagged "more_dest" on the default EventBus, leaving
 * any screen change to the subscribers of that event.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.utils.HomeItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

class CnxqViewMoreClickListener implements View.OnClickListener {
    final CnxqView cnxqView;

    CnxqViewMoreClickListener(CnxqView cnxqView) {
        this.cnxqView = cnxqView;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        EventBus.getDefault().post(new HomeItem("more_dest"));
    }
}
