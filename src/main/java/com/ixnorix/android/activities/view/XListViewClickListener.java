/*
 * A tap calls startLoadMore on this listener's XListView directly, with no enabled or state checks
 * in this class.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class XListViewClickListener implements View.OnClickListener {
    final XListView xListView;

    XListViewClickListener(XListView xListView) {
        this.xListView = xListView;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        this.xListView.startLoadMore();
    }
}
