/*
 * Handles a tap on a row's selection control in ProductCollectAdapter. It does the same toggle as
 * the edit-mode branch of CollectionItemClickListener, but whether or not the adapter is in edit
 * state.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CollectionSelectClickListener implements View.OnClickListener {

    final ProductCollectAdapter owner;
    final ProductCollectAdapter.CollectViewHolder holder;
    final int position;

    CollectionSelectClickListener(ProductCollectAdapter adapter, ProductCollectAdapter.CollectViewHolder holder, int position) {
        this.owner = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        owner.currentHolder = holder;
        owner.currentPos = position;
        // The holder and position captured at bind time are recorded first. The stored flag is
        // negated, so false becomes true, and the new value goes to notifyCollectChanged.
        owner.collectStates.set(owner.currentPos, !owner.collectStates.get(owner.currentPos));
        owner.notifyCollectChanged(owner.collectStates.get(owner.currentPos));
    }
}
