/*
 * Dismisses the rating dialog on cancel and clears Main.pushDialogShown, the same flag the market
 * button clears, so that flag is reset whichever button closes the dialog.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.View;

import com.ixnorix.android.phone.Main;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class GradeCancelClickListener implements View.OnClickListener {
  final GradeDialog dialog;

  GradeCancelClickListener(GradeDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    dialog.dismiss();
    Main.pushDialogShown=false;
  }
}
