/*
 * Close-image handler for dialogs made by create(String); it hands the click to VdsAgent and
 * dismisses the dialog, doing the same as IntroduceCloseClickListener.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class IntroduceSimpleCloseClickListener implements View.OnClickListener {
  final IntroduceDialog.IntroduceDialogBuilder builder;
  final IntroduceDialog dialog;

  IntroduceSimpleCloseClickListener(IntroduceDialog.IntroduceDialogBuilder builder, IntroduceDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    dialog.dismiss();
  }
}
