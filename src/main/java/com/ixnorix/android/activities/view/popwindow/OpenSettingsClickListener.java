/*
 * Click handler for the popup's open button: after reporting the click to VdsAgent, it launches
 * the system settings screen and then dismisses the popup, in that order.
 */
package com.ixnorix.android.activities.view.popwindow;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class OpenSettingsClickListener implements View.OnClickListener {
    final NotifySettingsPopup popup;

    OpenSettingsClickListener(NotifySettingsPopup notifysettingspopup) {
        super();
        popup = notifysettingspopup;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        popup.openSettings();
        popup.dismiss();
    }
}
