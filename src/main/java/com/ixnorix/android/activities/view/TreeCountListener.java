/*
 * Count callback for MyTreeView that updates the OK text and button from a product count. The text
 * comes from the product listener, and the button is enabled only when the count is positive.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.activities.view.ProductListViews.ProductCountListener;
import com.ixnorix.android.phone.R;
import datetime.StringHelper.StringUtils;

class TreeCountListener implements ProductCountListener {

    final MyTreeView treeView;

    TreeCountListener(MyTreeView view) {
        treeView = view;
    }

    @Override
    public void setCount(int count) {
        String text = treeView.productListener.getProductCountString();
        // An empty count string leaves the previous OK text in place.
        if (!StringUtils.isEmpty(text)) {
            treeView. okTextView.setText(text);
        }
        // A count of zero or less disables the button and gives it the color_a2e6fb background.
        if (count > 0) {
            treeView. okButton.setEnabled(true);
            treeView. okButton.setBackgroundColor(treeView.getResources().getColor(R.color.itrip_blue_color));
        } else {
            treeView. okButton.setEnabled(false);
            treeView. okButton.setBackgroundColor(treeView.getResources().getColor(R.color.color_a2e6fb));
        }
    }
}
