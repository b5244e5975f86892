/*
 * Watches VerifyCodeFragment's fifth code box: typing stores the text in codeDigits[4] and moves
 * focus to the sixth box, while emptying a box that held text clears that slot and moves focus
 * back to the fourth box.
 */
package com.ixnorix.android.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class FifthCodeWatcher implements TextWatcher {
    final VerifyCodeFragment fragment;

    FifthCodeWatcher(VerifyCodeFragment verifyCodeFragment) {
        this.fragment = verifyCodeFragment;
    }

    /**
     * sending records whether the box held text just before this change, so the empty branch below
     * runs only for a deletion, not for a box that was already empty.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s.length() > 0) {
            this.fragment.sending = true;
        } else {
            this.fragment.sending = false;
        }
    }

    /**
     * For example, with 3 in the box a backspace arrives with s empty and sending true, so
     * codeDigits[4] becomes empty and codeBox4 gets focus.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            this.fragment.codeDigits[4] = s.toString();
            this.fragment.codeBox6.requestFocus();
            this.fragment.codeBox6.setFocusable(true);
        } else if (this.fragment.sending) {
            this.fragment.codeDigits[4] = "";
            this.fragment.codeBox4.requestFocus();
            this.fragment.codeBox4.setFocusable(true);
        }
    }

    public void afterTextChanged(Editable editable) {
    }
}
