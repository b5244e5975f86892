/*
 * Opens the system Settings screen from a MessageDialog button and then dismisses that dialog.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SettingsClickListener implements View.OnClickListener {

    final MessageDialog dialog;
    final Context context;

    SettingsClickListener(MessageDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // ACTION_SETTINGS opens the top-level settings screen, not a specific page.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
        dialog.dismiss();
    }

}
