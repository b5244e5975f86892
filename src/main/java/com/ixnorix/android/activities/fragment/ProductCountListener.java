package com.ixnorix.android.activities.fragment;


/**
 * Count callback that PopupDismissListener registers through setProductCount after clearing a
 * node's filters. It keeps a reference to the dismiss listener that created it.
 */
class ProductCountListener implements com.ixnorix.android.activities.view.ProductListViews.ProductCountListener {
    final PopupDismissListener listener;

    ProductCountListener(PopupDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCount(int count) {

    }
}
