/*
 * Runnable that appends the loaded recommendation products and banner to the featured list
 * adapter, refreshes it, and makes the list visible.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

class FeaturedDataRunnable implements Runnable {

    final FeaturedView featuredView;

    FeaturedDataRunnable(FeaturedView featuredView) {
        this.featuredView = featuredView;
    }

    @Override
    public void run() {
        // Reads featuredView.recommend when it runs, so that field must be set before this is
        // posted.
        featuredView.productAdapter.addData(featuredView.recommend.getProducts(), featuredView.recommend.getBanner());
        featuredView.productAdapter.notifyDataSetChanged();
        featuredView.listView.setVisibility(View.VISIBLE);
    }
}
