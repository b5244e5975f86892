/*
 * Tap handler that, after VdsAgent sees the click, calls OrderListFragment.initOrderTypes again,
 * so every tap reruns the fragment's order type setup.
 */
package com.ixnorix.android.activities.fragment;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class OrderFragmentClickListener implements View.OnClickListener {
    final OrderListFragment fragment;

    OrderFragmentClickListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        fragment.initOrderTypes();
    }
}
