package com.ixnorix.android.phone;

import android.content.DialogInterface;

/**
 * "重试" of the network error dialog: closes it and checks the network again.
 */
class RetryDismissListener implements DialogInterface.OnDismissListener {
    final Main main;

    RetryDismissListener(Main main) {
        this.main = main;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
        main.loadAfterNetworkCheck();
    }
}
