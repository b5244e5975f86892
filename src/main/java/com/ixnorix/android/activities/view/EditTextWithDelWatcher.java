/*
 * Text watcher that asks its EditTextWithDel to refresh the delete icon after every text change;
 * the before and during callbacks do nothing.
 */
package com.ixnorix.android.activities.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * @See EditTextWithDel
 */
class EditTextWithDelWatcher implements TextWatcher {

    final EditTextWithDel editText;

    EditTextWithDelWatcher(EditTextWithDel editText) {
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs once per edit, after the change has been applied to the text.
        editText.updateDeleteIcon();
    }
}
