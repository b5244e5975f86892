package com.ixnorix.android.activities.fragment;

import com.ixnorix.android.activities.view.ProductListViews;

/**
 * Passed to setProductCount after a filter reset. setCount leaves all state unchanged.
 */
class ProductCountListener implements ProductListViews.ProductCountCallback {
    final PopupDismissListener listener;

    ProductCountListener(PopupDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCount(int count) {

    }
}
