/*
 * Toggles select-all in CollectListView: a tap while not all are selected calls onGetAllCount, and
 * a tap while all are selected calls onRemoveAllCount.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SelectAllClickListener implements View.OnClickListener {
    final CollectListView listView;

    SelectAllClickListener(CollectListView listView) {
        this.listView = listView;
    }

    /**
     * 全选/取消全选
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (!listView.isSelectAll) {
            listView.bottomCallback.onGetAllCount();
        } else {
            listView.bottomCallback.onRemoveAllCount();
        }
        // The flag flips after the callback, so the callback still sees the old value; two taps
        // return to the start.
        listView.isSelectAll = !listView.isSelectAll;
    }
}
