package com.ixnorix.android.activities.view.popwindow;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixnorix.android.utils.AppPrefs;

/**
 * Keeps what is typed into the server popup's password box as "about_pwd", which the about
 * screen checks on the next tap of its version line.
 */
class ProductImageLoader implements TextWatcher {

    final SearchServerPopup popup;

    ProductImageLoader(SearchServerPopup popup) {
        this.popup = popup;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        AppPrefs.putString("about_pwd", s.toString());
    }
}
