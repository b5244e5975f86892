package com.ixnorix.android.phone;

import android.widget.PopupWindow;

/**
 * When the popup window closes, it calls arrowDown on Main1's logTag so that the arrow state
 * follows the popup.
 */
class ArrowDismissListener implements PopupWindow.OnDismissListener {
    final Main1 main;

    ArrowDismissListener(Main1 main) {
        this.main = main;
    }

    @Override
    public void onDismiss() {
        main.logTag.arrowDown();
    }
}
