/*
 * Runnable that appends the list view's current result data to its adapter, notifies the adapter
 * and then makes the list visible.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

class OrderListUpdater implements Runnable {

    final OrderListView listView;

    OrderListUpdater(OrderListView view) {
        this.listView = view;
    }

    @Override
    public void run() {
        listView.adapter.addAll(listView.listResult.getDataList());
        listView.adapter.notifyDataSetChanged();
        listView.listView.setVisibility(View.VISIBLE);
    }
}
