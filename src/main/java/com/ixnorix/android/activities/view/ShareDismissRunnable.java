/*
 * Runnable that ProductShareListener posts after a successful share; it dismisses the body view's
 * loading dialog.
 */
package com.ixnorix.android.activities.view;

class ShareDismissRunnable implements Runnable {

    final ProductShareListener parent;

    ShareDismissRunnable(ProductShareListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.bodyView.loadingDialog.dismiss();
    }
}
