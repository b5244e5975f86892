/*
 * Handles the confirm button of the passenger delete dialog by starting the adapter's delete task
 * for selectedPassenger.
 */
package com.ixnorix.android.activities.adapter;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final DeleteClickListener parent;

    DeleteConfirmListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.adapter.runAsyncTask();
    }
}
