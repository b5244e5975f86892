/*
 * Dialog button handler that opens the system location source settings screen.
 */
package com.ixnorix.android.phone;

import android.content.DialogInterface;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class LocationSettingsListener implements DialogInterface.OnClickListener {
    final Main1 main;

    LocationSettingsListener(Main1 main) {
        this.main = main;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        // setFlags replaces any flags on the intent rather than adding to them.
        intent.setFlags(268435456);
        // The intent is started from Main1's context, not from the dialog.
        main.context.startActivity(intent);
    }
}
