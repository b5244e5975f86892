/*
 * Click handler for the order list banner that records the click and then passes the list view's
 * context and banner to AppUtils.startAdpIntent.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class AdpClickListener implements View.OnClickListener {

    final OrderListView listView;

    AdpClickListener(OrderListView view) {
        this.listView = view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The banner is read when the click happens, so the value the list view holds at that
        // moment is used.
        AppUtils.startAdpIntent(this.listView.context, this.listView.banner);
    }
}
