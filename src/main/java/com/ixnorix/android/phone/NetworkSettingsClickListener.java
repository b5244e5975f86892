/*
 * The "设置" button of the network error dialog: it closes the dialog and opens the system's
 * wireless and network settings.
 */
package com.ixnorix.android.phone;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * "设置" of the network error dialog: closes it and opens the network settings.
 */
class NetworkSettingsClickListener implements DialogInterface.OnClickListener {
    final Main main;

    NetworkSettingsClickListener(Main main) {
        this.main = main;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work whether main.context is an Activity or
        // another Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        main.context.startActivity(intent);
    }
}
