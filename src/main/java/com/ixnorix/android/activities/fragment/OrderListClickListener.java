/*
 * Click handler for OrderListFragment: on every click it reports the click to VdsAgent and then
 * starts a new BackKeyThread, handing it this listener.
 */
package com.ixnorix.android.activities.fragment;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

    class OrderListClickListener implements View.OnClickListener {
        final OrderListFragment fragment;

        OrderListClickListener(OrderListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            new BackKeyThread(this).start();
        }
    }
