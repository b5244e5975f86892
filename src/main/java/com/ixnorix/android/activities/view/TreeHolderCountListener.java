/*
 * Count callback reached through MyTreeView's FilterAdapter that sets the tree's OK text and
 * button from a product count. It matches the tree's other count listeners and differs only in the
 * path it takes to the tree.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.activities.view.ProductListViews.ProductCountListener;
import com.ixnorix.android.phone.R;
import datetime.StringHelper.StringUtils;

class TreeHolderCountListener implements ProductCountListener {

    final MyTreeView.FilterAdapter holder;

    TreeHolderCountListener(MyTreeView.FilterAdapter adapter) {
        holder = adapter;
    }

    @Override
    public void setCount(int count) {
        String text = holder.treeView.productListener.getProductCountString();
        // The text comes from the product listener, not from count, and empty text keeps the old
        // label.
        if (!StringUtils.isEmpty(text)) {
            holder.treeView. okTextView.setText(text);
        }
        // A positive count enables the button on itrip_blue_color; zero or a negative count
        // disables it on color_a2e6fb.
        if (count > 0) {
            holder.treeView. okButton.setEnabled(true);
            holder.treeView. okButton.setBackgroundColor(holder.treeView.getResources().getColor
                    (R.color.itrip_blue_color));
        } else {
            holder.treeView. okButton.setEnabled(false);
            holder.treeView. okButton.setBackgroundColor(holder.treeView.getResources().getColor
                    (R.color.color_a2e6fb));
        }
    }
}
