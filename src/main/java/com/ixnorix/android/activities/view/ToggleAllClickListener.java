/*
 * Flips select-all in CollectListView, telling bottomCallback to count every item or to clear the
 * count, depending on the current flag.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ToggleAllClickListener implements View.OnClickListener {
    final CollectListView listView;

    ToggleAllClickListener(CollectListView listView) {
        this.listView = listView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (!listView.isSelectAll) {
            listView.bottomCallback.onGetAllCount();
        } else {
            listView.bottomCallback.onRemoveAllCount();

        }
        // Flipping last keeps the callback choice tied to the state before this tap.
        listView.isSelectAll = !listView.isSelectAll;
    }
}
