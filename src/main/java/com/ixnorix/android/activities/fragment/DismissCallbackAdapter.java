/*
 * Callback handed to the filter tree view. It stores the dismiss flag on the adapter and closes
 * the adapter's popup, so showPopWindow must have created dialog first.
 */
package com.ixnorix.android.activities.fragment;

class DismissCallbackAdapter implements ProductFilterFragment.DismissCallback {
    final ProductFilterFragment.FilterAdapter adapter;

    DismissCallbackAdapter(ProductFilterFragment.FilterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void ondissmiss(boolean dismiss) {
        adapter.dismissed = dismiss;
        adapter.dialog.dissmiss();
    }
}
