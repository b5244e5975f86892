/*
 * Watches the sixth code box and keeps codeDigits[5] in step with it; each new digit triggers a
 * login check, and a deletion moves focus back to the fifth box.
 */
package com.ixnorix.android.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class VerifyCodeTextWatcher implements TextWatcher{
    final VerifyCodeFragment fragment;

    VerifyCodeTextWatcher(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        if (s.length() > 0) {
            fragment.wasFilled = true;
        } else {
            fragment.wasFilled = false;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Any non-empty text is stored whole and posts message 1, so the handler checks all six
        // slots again after every change.
        if (s.length() > 0) {
            fragment.codeDigits[5] = s.toString();
            fragment.handler.sendEmptyMessage(1);
        } else {
            // Only a real deletion clears the slot and moves focus back to codeBox5; an empty box
            // that is set to empty again does nothing.
            if(fragment.wasFilled){
                fragment.codeDigits[5] = "";
                fragment.codeBox5.requestFocus();
                fragment.codeBox5.setFocusable(true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
