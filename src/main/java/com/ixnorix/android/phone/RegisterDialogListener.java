/*
 * Grid dialog section listener that, for any touched section, starts registration with a
 * RegisterCallback to handle the outcome and then dismisses the dialog.
 */
package com.ixnorix.android.phone;

import android.app.Dialog;

import com.ixnorix.android.activities.dialogs.GridTouchDialog.OnSectionTouchListener;
import com.ixnorix.android.account.LoginLauncher;

class RegisterDialogListener implements OnSectionTouchListener {
    final Main main;

    RegisterDialogListener(Main main) {
        this.main = main;
    }

    @Override
    public void onSectionTouch(Dialog dialog, int position) {
        LoginLauncher.registForActivity(this.main.context, new RegisterCallback(this));
        dialog.dismiss();
    }
}
