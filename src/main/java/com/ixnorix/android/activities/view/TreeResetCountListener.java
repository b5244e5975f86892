/*
 * Count callback used after a reset that reaches MyTreeView through the TreeResetClickListener
 * that created it and updates the tree's OK text and button.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.activities.view.ProductListViews.ProductCountListener;
import com.ixnorix.android.phone.R;
import datetime.StringHelper.StringUtils;

class TreeResetCountListener implements ProductCountListener {

    final TreeResetClickListener parent;

    TreeResetCountListener(TreeResetClickListener listener) {
        parent = listener;
    }

    @Override
    public void setCount(int count) {
        String text = parent.treeView.productListener.getProductCountString();
        // Empty count text keeps the text already shown.
        if (!StringUtils.isEmpty(text)) {
            parent.treeView. okTextView.setText(text);
        }
        // Only a positive count enables the button, with itrip_blue_color; a count of zero or less
        // disables it and uses color_a2e6fb.
        if (count > 0) {
            parent.treeView. okButton.setEnabled(true);
            parent.treeView. okButton.setBackgroundColor(parent.treeView.getResources().getColor(R.color.itrip_blue_color));
        } else {
            parent.treeView. okButton.setEnabled(false);
            parent.treeView. okButton.setBackgroundColor(parent.treeView.getResources().getColor(R.color.color_a2e6fb));
        }
    }
}
