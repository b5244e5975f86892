/*
 * Watches VerifyCodeFragment's third code box: typing stores the text in codeDigits[2] and moves
 * focus to the fourth box, while emptying a box that held text clears that slot and moves focus
 * back to the second box.
 */
package com.ixnorix.android.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class ThirdCodeWatcher implements TextWatcher {
    final VerifyCodeFragment fragment;

    ThirdCodeWatcher(VerifyCodeFragment verifyCodeFragment) {
        this.fragment = verifyCodeFragment;
    }

    /**
     * loggedIn records whether this box held text before the change, so only a real deletion takes
     * the empty branch below.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s.length() > 0) {
            this.fragment.loggedIn = true;
        } else {
            this.fragment.loggedIn = false;
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            this.fragment.codeDigits[2] = s.toString();
            this.fragment.codeBox4.requestFocus();
            this.fragment.codeBox4.setFocusable(true);
        } else if (this.fragment.loggedIn) {
            this.fragment.codeDigits[2] = "";
            this.fragment.codeBox2.requestFocus();
            this.fragment.codeBox2.setFocusable(true);
        }
    }

    public void afterTextChanged(Editable editable) {
    }
}
