/*
 * Click handler for the coupon list's reload control. It hides the refresh page, shows the loading
 * view, and then loads again with the list's current action.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CouponReloadClickListener implements View.OnClickListener {
    final CouponListView CouponListView;

    CouponReloadClickListener(CouponListView view) {
        this.CouponListView = view;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        this.CouponListView.refreshPage.setVisibility(View.GONE);
        this.CouponListView.loadingView.setVisibility(View.VISIBLE);
        // A new LoadTask is built on each click because an AsyncTask instance can execute only
        // once.
        this.CouponListView.new LoadTask().execute(new String[]{this.CouponListView.action});
    }
}
