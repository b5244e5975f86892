/*
 * Watches VerifyCodeFragment's second code box: typing stores the text in codeDigits[1] and moves
 * focus to the third box, while emptying a box that held text clears that slot and moves focus
 * back to the first box.
 */
package com.ixnorix.android.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class SecondCodeWatcher implements TextWatcher {
    final VerifyCodeFragment fragment;

    SecondCodeWatcher(VerifyCodeFragment verifyCodeFragment) {
        this.fragment = verifyCodeFragment;
    }

    /**
     * enabled records whether this box held text before the change; FirstCodeWatcher also reads
     * this fragment-wide flag.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s.length() > 0) {
            this.fragment.enabled = true;
        } else {
            this.fragment.enabled = false;
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            this.fragment.codeDigits[1] = s.toString();
            this.fragment.codeBox3.requestFocus();
            this.fragment.codeBox3.setFocusable(true);
        } else if (this.fragment.enabled) {
            this.fragment.codeDigits[1] = "";
            this.fragment.codeBox1.requestFocus();
            this.fragment.codeBox1.setFocusable(true);
        }
    }

    public void afterTextChanged(Editable editable) {
    }
}
