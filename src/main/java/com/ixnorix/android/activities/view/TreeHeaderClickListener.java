/*
 * Click handler for the top all entry of MyTreeView's FilterAdapter. If top all is not already
 * selected, it clears every tag under the root node, marks top all selected, empties needsLoad,
 * refreshes the header and redraws. A repeat click does nothing.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

class TreeHeaderClickListener implements View.OnClickListener {

    final MyTreeView.FilterAdapter holder;

    TreeHeaderClickListener(MyTreeView.FilterAdapter adapter) {
        holder = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (!holder. topAllSelected) {
            holder. treeView.clearChildTags(holder. treeView.rootNode.getChildren());
            holder.topAllSelected = true;
            holder.needsLoad = new ArrayList();
            holder.treeView.productListener.refreshHeader(false);
            holder.notifyDataSetChanged();
        }
    }
}
