/*
 * Pull-to-refresh callback that makes the order list view run its async task with the "update"
 * action.
 */
package com.ixnorix.android.activities.view;

class RefreshListener implements AutoReFreshListView.RefreshListener {

    final OrderListView listView;

    RefreshListener(OrderListView view) {
        this.listView = view;
    }

    @Override
    public void onRefresh() {
        this.listView.runAsyncTask("update");
    }
}
