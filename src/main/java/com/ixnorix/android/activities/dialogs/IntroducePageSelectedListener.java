/*
 * Keeps the introduce dialog's page indicator in step with the gallery by forwarding each selected
 * position to the builder.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class IntroducePageSelectedListener implements AdapterView.OnItemSelectedListener {
  final IntroduceDialog.IntroduceDialogBuilder builder;

  IntroducePageSelectedListener(IntroduceDialog.IntroduceDialogBuilder builder) {
    this.builder = builder;
  }

  @Override
  @Instrumented
  public void onItemSelected(AdapterView<?> parent, View view,
                             int position, long id) {
    VdsAgent.onItemSelected(this, parent, view, position, id);
    // The modulo maps a gallery position onto a data index, so position 7 with 3 entries gives
    // page 1; an empty list would divide by zero.
    builder.syncViewLinerLayout(position % builder.dataList.size());
  }

  @Override
  public void onNothingSelected(AdapterView<?> arg0) {

  }
}
