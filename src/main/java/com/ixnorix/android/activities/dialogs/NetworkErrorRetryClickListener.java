/*
 * Retry-button handler: after VdsAgent, hands the dialog to the builder's retry callback through
 * onDismiss while leaving it open, and create() attaches it only when that callback was set.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NetworkErrorRetryClickListener implements View.OnClickListener {
  final NetworkErrorDialog2.NetworkErrorDialogBuilder builder;
  final NetworkErrorDialog2 dialog;

  NetworkErrorRetryClickListener(NetworkErrorDialog2.NetworkErrorDialogBuilder builder, NetworkErrorDialog2 dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    builder.retryListener.onDismiss(dialog);
  }
}
