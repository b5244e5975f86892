/*
 * Sets the header's collection icon from a status string given at construction. When run, it makes
 * the icon visible and picks the empty or the collected drawable.
 */
package com.ixnorix.android.activities.view.headerView;

import android.view.View;

import com.ixnorix.android.phone.R;

/**
 * Shows the collection icon in the title's place: "0" shows it empty, any other status collected.
 */
class LoginFinishedCallback implements Runnable {

    final ProductDetailHeaderView headerView;
    final String collectStatus;

    LoginFinishedCallback(ProductDetailHeaderView headerView, String collectStatus) {
        this.headerView = headerView;
        this.collectStatus = collectStatus;
    }

    @Override
    public void run() {
        headerView.collectionImage.setVisibility(View.VISIBLE);
        // The comparison is written as "0".equals(...), so a null status does not throw and shows
        // the collected drawable.
        if ("0".equals(collectStatus)) {
            headerView.collectionImage.setImageResource(R.drawable.productinfo_collect_normal);
        } else {
            headerView.collectionImage.setImageResource(R.drawable.product_collected);
        }
    }
}
