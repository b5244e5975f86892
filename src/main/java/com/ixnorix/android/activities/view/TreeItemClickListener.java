/*
 * Click handler for the first of the three tags in a FilterAdapter row. It cancels top all, tracks
 * the tag under the root node's name, applies the click through clickListen and redraws the
 * adapter.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TreeItemClickListener implements View.OnClickListener {

    final MyTreeView.FilterAdapter holder;
    final MyTreeView.FilterAdapter.ViewHolder item;
    final int position;

    TreeItemClickListener(MyTreeView.FilterAdapter adapter, int pos, MyTreeView.FilterAdapter.ViewHolder viewHolder) {
        holder = adapter;
        position = pos;
        item = viewHolder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        holder. topAllSelected = false;

        // Each row holds three nodes after a one-row offset, so the first tag of position 1 is
        // node 0 and the first tag of position 4 is node 9.
        holder. treeView.productListener.GrowingIoTrackTag(holder. treeView.rootNode.getName(), holder. nodes.get((position - 1) * 3 + 0)
                .getName());
        holder. clickListen((position - 1) * 3 + 0, holder. nodes, item. firstText);
        holder. notifyDataSetChanged();
    }
}
