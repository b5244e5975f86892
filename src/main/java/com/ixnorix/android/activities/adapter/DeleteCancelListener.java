/*
 * Handles the cancel button of the passenger delete dialog by dismissing the dialog, with no
 * change to the passenger list.
 */
package com.ixnorix.android.activities.adapter;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    final DeleteClickListener parent;

    DeleteCancelListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
