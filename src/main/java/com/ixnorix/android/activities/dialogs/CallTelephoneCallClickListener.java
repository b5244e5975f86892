/*
 * When the call button is pressed, logs the chosen country and first number through
 * AnalyticsEvents, then starts a direct phone call to that number and closes the dialog.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixnorix.android.utils.AnalyticsEvents;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;

class CallTelephoneCallClickListener implements View.OnClickListener {
  final CallTelephoneDialog dialog;

  CallTelephoneCallClickListener(CallTelephoneDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    HashMap<String, String> map=new HashMap();
    map.put("telCoutry", dialog.telephoneEntity.getCountry());
    map.put("telNumber", dialog.telephoneEntity.getTelephones().get(0));
    AnalyticsEvents.callTelNumber(map);
    // Only the first number is dialled, with dashes removed, so "12-34" becomes tel:1234; an empty
    // number list throws here.
    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + (dialog.telephoneEntity.getTelephones().get(0)).replace("-", "")));
    // ACTION_CALL can fail without call permission or a matching handler; the failure is only
    // printed, and the dialog is dismissed either way.
    try {
      dialog.getContext().startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
    dialog.dismiss();
  }
}
