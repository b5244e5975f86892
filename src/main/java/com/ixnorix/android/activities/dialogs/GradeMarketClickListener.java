/*
 * On the market button, dismisses the rating dialog and clears Main.pushDialogShown, then chooses
 * by product id: an empty id calls launchAllInstans with the product name, otherwise
 * launchAppDetail gets both name and id.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.Context;
import android.view.View;

import com.ixnorix.android.phone.Main;
import com.ixnorix.android.utils.AppLaunchUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import datetime.StringHelper;

class GradeMarketClickListener implements View.OnClickListener {
  final GradeDialog dialog;
  final Context context;

  GradeMarketClickListener(GradeDialog dialog, Context context) {
    this.dialog = dialog;
    this.context = context;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    // Dismissal and the flag reset happen before launching, so they take effect even if the launch
    // call throws.
    dialog.dismiss();
    Main.pushDialogShown=false;
    if(StringHelper.StringUtils.isEmpty(dialog.productId)){
      AppLaunchUtils.launchAllInstans(context,dialog.productName);
    }else{
      AppLaunchUtils.launchAppDetail(dialog.productName,dialog.productId,context);
    }
  }
}
