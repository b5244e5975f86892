/*
 * Confirm-button handler: after VdsAgent, calls the builder's confirm callback with the dialog and
 * BUTTON_NEGATIVE. The dialog stays open unless that callback dismisses it, and create() attaches
 * this only when the callback is set.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NetworkErrorConfirmClickListener implements View.OnClickListener {
  final NetworkErrorDialog2.NetworkErrorDialogBuilder builder;
  final NetworkErrorDialog2 dialog;

  NetworkErrorConfirmClickListener(NetworkErrorDialog2.NetworkErrorDialogBuilder builder, NetworkErrorDialog2 dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    builder.confirmListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
  }
}
