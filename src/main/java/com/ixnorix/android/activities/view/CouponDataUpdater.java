/*
 * Runnable that pushes the coupon data loaded for a CouponListView into its adapter, shows the
 * list, and sends message 1 to the view's handler.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

class CouponDataUpdater implements Runnable {
    final CouponListView CouponListView;

    CouponDataUpdater(CouponListView view) {
        this.CouponListView = view;
    }

    @Override
    public void run() {
        // List types below 2 read dataResult. Higher types read dataResultTow and pass the type on
        // to the adapter.
        if (this.CouponListView.listType < 2) {
            this.CouponListView.adapter.addAll(this.CouponListView.dataResult.getDataList());
        } else {
            this.CouponListView.adapter.addAll(this.CouponListView.dataResultTow.getDataList(), this.CouponListView.listType);
        }
        this.CouponListView.adapter.notifyDataSetChanged();
        this.CouponListView.listView.setVisibility(View.VISIBLE);
        this.CouponListView.handler.sendEmptyMessage(1);
    }
}
