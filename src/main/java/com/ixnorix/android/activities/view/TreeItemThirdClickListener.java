/*
 * Click handler for the third of the three tags in a FilterAdapter row. It cancels top all, tracks
 * the tag under the root node's name, applies the click through clickListen and redraws the
 * adapter.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TreeItemThirdClickListener implements View.OnClickListener {
    final MyTreeView.FilterAdapter holder;
    final MyTreeView.FilterAdapter.ViewHolder item;
    final int position;

    TreeItemThirdClickListener(MyTreeView.FilterAdapter adapter, int pos, MyTreeView.FilterAdapter.ViewHolder viewHolder) {
        holder = adapter;
        position = pos;
        item = viewHolder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        holder. topAllSelected = false;
        // Each row holds three nodes after a one-row offset, so the third tag of position 1 is
        // node 2 and the third tag of position 2 is node 5.
        holder. treeView.productListener.GrowingIoTrackTag(holder. treeView.rootNode.getName(), holder. nodes.get((position - 1) * 3 + 2)
                .getName());
        holder. clickListen((position - 1) * 3 + 2, holder. nodes, item.thirdText);
        holder. notifyDataSetChanged();
    }
}
