/*
 * Watches VerifyCodeFragment's fourth code box: typing stores the text in codeDigits[3] and moves
 * focus to the fifth box, while emptying a box that held text clears that slot and moves focus
 * back to the third box.
 */
package com.ixnorix.android.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class FourthCodeWatcher implements TextWatcher {
    final VerifyCodeFragment fragment;

    FourthCodeWatcher(VerifyCodeFragment verifyCodeFragment) {
        this.fragment = verifyCodeFragment;
    }

    /**
     * verifying records whether the box held text before the change, which tells a deletion apart
     * from an edit of an already empty box.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s.length() > 0) {
            this.fragment.verifying = true;
        } else {
            this.fragment.verifying = false;
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            this.fragment.codeDigits[3] = s.toString();
            this.fragment.codeBox5.requestFocus();
            this.fragment.codeBox5.setFocusable(true);
        } else if (this.fragment.verifying) {
            this.fragment.codeDigits[3] = "";
            this.fragment.codeBox3.requestFocus();
            this.fragment.codeBox3.setFocusable(true);
        }
    }

    public void afterTextChanged(Editable editable) {
    }
}
