/*
 * Hides Main's header view when run, using GONE so the header also gives up its space; it is meant
 * to be posted to a view or handler.
 */
package com.ixnorix.android.phone;

import android.view.View;

class HideViewRunnable implements Runnable {
    final Main main;

    HideViewRunnable(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.headerView.setVisibility(View.GONE);
    }
}
