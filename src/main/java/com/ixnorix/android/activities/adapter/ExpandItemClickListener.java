/*
 * Click handler for a row of CollectedArticlesAdapter that flips the checked state stored at that
 * row's position. It first stores the row's holder and position on the adapter, so the adapter
 * knows which row changed. It then passes the new state to updateCollectCount.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ExpandItemClickListener implements View.OnClickListener {
    final CollectedArticlesAdapter adapter;
    final CollectedArticlesAdapter.ArticleViewHolder holder;
    final int position;

    ExpandItemClickListener(CollectedArticlesAdapter adapter, CollectedArticlesAdapter.ArticleViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.adapter.holder = this.holder;
        this.adapter.position = this.position;
        this.adapter.checkedStates.set(this.position, !this.adapter.checkedStates.get(this.position));
        this.adapter.updateCollectCount(this.adapter.checkedStates.get(this.position));
    }
}
