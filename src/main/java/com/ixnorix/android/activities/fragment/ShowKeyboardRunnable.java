/*
 * Posted 500 ms after fillUserName prefills a name. It toggles the soft keyboard through
 * InputMethodManager and uses the password field only to obtain a context.
 */
package com.ixnorix.android.activities.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    
    final LoginFragment fragment;

    ShowKeyboardRunnable(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        InputMethodManager inputManager =
                (InputMethodManager) fragment.passwordEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
