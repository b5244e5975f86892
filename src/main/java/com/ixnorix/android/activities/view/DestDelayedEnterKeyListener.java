/*
 * Key listener that hides the soft keyboard when Enter is pressed in the destination view, using
 * the header's window token.
 */
package com.ixnorix.android.activities.view;

import android.app.Service;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class DestDelayedEnterKeyListener implements View.OnKeyListener {
    final DestView DestView;

    DestDelayedEnterKeyListener(DestView view) {
        this.DestView = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of Enter acts, and the flags value 100 is passed through unchanged.
        // Returning false lets the key still reach the field.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            ((InputMethodManager) this.DestView.context.getSystemService(Service.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.DestView.header.getWindowToken(), 100);
        }
        return false;
    }
}
