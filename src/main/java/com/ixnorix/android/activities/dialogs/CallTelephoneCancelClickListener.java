/*
 * Closes its CallTelephoneDialog without placing a call when the cancel view is clicked, after
 * first handing the click to VdsAgent.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CallTelephoneCancelClickListener implements View.OnClickListener {
  final CallTelephoneDialog dialog;

  CallTelephoneCancelClickListener(CallTelephoneDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    dialog.dismiss();
  }
}
