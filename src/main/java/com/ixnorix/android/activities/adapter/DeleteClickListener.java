/*
 * Shows a confirm dialog when a passenger's delete icon is tapped; confirm is handled by
 * DeleteConfirmListener and cancel by DeleteCancelListener.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.activities.dialogs.DeletePassengerDialog;
import com.ixnorix.android.phone.provider.entity.PassengerEntity;

class DeleteClickListener implements View.OnClickListener {

    final PassengerAdapter adapter;

    DeleteClickListener(final PassengerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The icon's tag is the row's PassengerEntity. It is stored in the adapter first because
        // the delete task reads selectedPassenger, and a null tag shows no dialog.
        adapter.selectedPassenger = (PassengerEntity) v.getTag();
        if (adapter.selectedPassenger != null) {
            DeletePassengerDialog.DeletePassengerDialogBuilder dialogBuilder = new DeletePassengerDialog.DeletePassengerDialogBuilder(adapter.context);
            dialogBuilder.setDeleteListener(new DeleteConfirmListener(DeleteClickListener.this));
            dialogBuilder.setCancelListener(new DeleteCancelListener(DeleteClickListener.this));
            DeletePassengerDialog dialog = dialogBuilder.create();
            dialog.show();
        }
    }

}
