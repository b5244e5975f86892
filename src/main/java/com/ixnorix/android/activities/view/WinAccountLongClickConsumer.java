/*
 * Returning true marks every long click on the attached view as handled, so no further long-click
 * behaviour follows.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

class WinAccountLongClickConsumer implements View.OnLongClickListener {
    final WinAccountView winAccountView;

    WinAccountLongClickConsumer(WinAccountView winAccountView) {
        this.winAccountView = winAccountView;
    }

    @Override
    public boolean onLongClick(final View arg0) {
        // consume the long click
        return true;
    }
}
