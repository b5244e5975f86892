/*
 * Reset handler for MyTreeView. It clears every tag under the root, selects top all, empties
 * needsLoad, redraws the adapter and refreshes the header, then asks the product listener for a
 * fresh count.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

class TreeResetClickListener implements View.OnClickListener {

    final MyTreeView treeView;

    TreeResetClickListener(MyTreeView view) {
        treeView = view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        treeView.clearChildTags(treeView.rootNode.getChildren());
        treeView.adapter.setSelectTopAll(true);
        treeView.adapter.needsLoad = new ArrayList<>();
        treeView.adapter.notifyDataSetChanged();
        treeView.productListener.refreshHeader(false);
        // The fresh count is delivered to a TreeResetCountListener, which updates the OK text and
        // button.
        treeView.productListener.setProductCount(new TreeResetCountListener(this));
    }
}
