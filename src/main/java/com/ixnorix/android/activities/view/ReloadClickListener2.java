/*
 * Retry handler for the order list. It hides the refresh page, shows the loading page and starts a
 * new LoadTask with the list view's current action.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ReloadClickListener2 implements View.OnClickListener {

    final OrderListView listView;

    ReloadClickListener2(OrderListView view) {
        this.listView = view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.listView.refreshPage.setVisibility(View.GONE);
        this.listView.loadingPage.setVisibility(View.VISIBLE);
        // LoadTask is an inner class of OrderListView, so it is created through the listView
        // instance.
        this.listView.new LoadTask().execute(this.listView.action);
    }
}
