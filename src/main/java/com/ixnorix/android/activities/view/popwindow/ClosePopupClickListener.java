/*
 * Click handler for the notification-settings popup's close image: it reports the click to the
 * VdsAgent hook, then dismisses the popup, which also stores the dismiss time.
 */
package com.ixnorix.android.activities.view.popwindow;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ClosePopupClickListener implements View.OnClickListener {
    final NotifySettingsPopup popup;

    ClosePopupClickListener(NotifySettingsPopup notifysettingspopup) {
        super();
        popup = notifysettingspopup;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        popup.dismiss();
    }
}
