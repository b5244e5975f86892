package com.ixnorix.android.phone;

import android.content.DialogInterface;

/**
 * Cancel of the network error dialog: the app closes.
 */
class ExitOnDismissListener2 implements DialogInterface.OnDismissListener {
    final Main main;

    ExitOnDismissListener2(Main main) {
        this.main = main;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
        main.finish();
    }
}
