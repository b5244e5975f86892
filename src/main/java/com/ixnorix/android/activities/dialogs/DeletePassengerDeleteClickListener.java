/*
 * On a click of the delete button, dismisses the dialog and then calls the builder's delete
 * callback; it too receives BUTTON_NEGATIVE, so callers tell delete from cancel by which callback
 * fires, not by the button code.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DeletePassengerDeleteClickListener implements View.OnClickListener {
  final DeletePassengerDialog.DeletePassengerDialogBuilder builder;
  final DeletePassengerDialog dialog;

  DeletePassengerDeleteClickListener(DeletePassengerDialog.DeletePassengerDialogBuilder builder, DeletePassengerDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    dialog.dismiss();
    builder.deleteListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
  }
}
