/*
 * Watches VerifyCodeFragment's first code box: typing stores the text in codeDigits[0] and moves
 * focus to the second box.
 */
package com.ixnorix.android.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class FirstCodeWatcher implements TextWatcher {
    final VerifyCodeFragment fragment;

    FirstCodeWatcher(VerifyCodeFragment verifyCodeFragment) {
        this.fragment = verifyCodeFragment;
    }

    /**
     * submitted records whether the first box held text just before this change.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s.length() > 0) {
            this.fragment.submitted = true;
        } else {
            this.fragment.submitted = false;
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            this.fragment.codeDigits[0] = s.toString();
            this.fragment.codeBox2.requestFocus();
            this.fragment.codeBox2.setFocusable(true);
        } else if (this.fragment.enabled) {
            // As the first box there is no earlier box to return to, so only the slot is cleared.
            this.fragment.codeDigits[0] = "";
        }
    }

    public void afterTextChanged(Editable editable) {
    }
}
