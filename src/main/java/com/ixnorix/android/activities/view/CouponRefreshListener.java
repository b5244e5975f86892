/*
 * Turns a pull-to-refresh on the coupon list into an "update" run of its async task.
 */
package com.ixnorix.android.activities.view;

class CouponRefreshListener implements AutoReFreshListView.RefreshListener {
    final CouponListView CouponListView;

    CouponRefreshListener(CouponListView view) {
        this.CouponListView = view;
    }

    @Override
    public void onRefresh() {
        this.CouponListView.runAsyncTask("update");
    }
}
