package com.ixnorix.android.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the phone number box of the bind page. Once a full 11-digit number is typed, focus goes
 * on to the image-code box, as the code boxes of the verify page pass it on.
 */
class PhoneTextWatcher implements TextWatcher {
    final BindPhoneFragment fragment;

    PhoneTextWatcher(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A hidden image-code box does not take focus, so nothing moves before it is shown.
        if (s.length() == 11 && fragment.codeEdit.isShown()) {
            fragment.codeEdit.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
