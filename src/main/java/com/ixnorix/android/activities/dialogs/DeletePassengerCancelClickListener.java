/*
 * On a click of the cancel button, dismisses the delete-passenger dialog and then calls the
 * builder's cancel callback with the dialog and BUTTON_NEGATIVE. The builder attaches this
 * listener only when that callback is non-null.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DeletePassengerCancelClickListener implements View.OnClickListener {
  final DeletePassengerDialog.DeletePassengerDialogBuilder builder;
  final DeletePassengerDialog dialog;

  DeletePassengerCancelClickListener(DeletePassengerDialog.DeletePassengerDialogBuilder builder, DeletePassengerDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    dialog.dismiss();
    builder.cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
  }
}
