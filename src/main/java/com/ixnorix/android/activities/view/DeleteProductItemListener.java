/*
 * Delete-button handling for product rows in CollectListView. Plain row taps do nothing.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.phone.R;

class DeleteProductItemListener implements com.midenix.library.OnSlideItemClickListener {
    final CollectListView listView;

    DeleteProductItemListener(CollectListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(com.midenix.library.SlideItem slItem, View v, int position) {
    }

    @Override
    public void onClick(com.midenix.library.SlideItem slItem, View v, int position) {
        if (v.getId() == R.id.btn_del) {
            // position indexes productList; the id is stored in listView.productId as a string
            // before removeProduct is called.
            listView.productId = "" + listView.productList.get(position).getProductId();
            listView.removeProduct();
            slItem.close();// 弹回
        }
    }
}
