/*
 * Key listener that hides the soft keyboard on Enter key-down in the destination view. It passes
 * the header's window token and flags 0 to the input method manager.
 */
package com.ixnorix.android.activities.view;

import android.app.Service;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class DestEnterKeyListener implements View.OnKeyListener {
    final DestView DestView;

    DestEnterKeyListener(DestView view) {
        this.DestView = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false still passes the key on to the field.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            ((InputMethodManager) this.DestView.context.getSystemService(Service.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.DestView.header.getWindowToken(), 0);
        }
        // Key-up events and all other keys fall straight through to this return.
        return false;
    }
}
