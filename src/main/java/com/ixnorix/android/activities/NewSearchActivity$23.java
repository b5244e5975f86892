/*
 * Popup dismiss listener whose onDismiss does nothing, so closing that popup changes no activity
 * state.
 */
package com.ixnorix.android.activities;

import android.widget.PopupWindow;

class NewSearchActivity$23 implements PopupWindow.OnDismissListener {
    final NewSearchActivity activity;

    NewSearchActivity$23(NewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}
