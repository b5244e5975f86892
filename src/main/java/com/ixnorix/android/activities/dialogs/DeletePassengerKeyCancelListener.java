/*
 * Back-key handler that create() installs on every DeletePassengerDialog; it passes the event to
 * VdsAgent and dismisses the dialog it is called with, whatever button code it receives.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DeletePassengerKeyCancelListener implements DialogInterface.OnClickListener {
  final DeletePassengerDialog.DeletePassengerDialogBuilder builder;

  DeletePassengerKeyCancelListener(DeletePassengerDialog.DeletePassengerDialogBuilder builder) {
    this.builder = builder;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    dialog.dismiss();
  }
}
