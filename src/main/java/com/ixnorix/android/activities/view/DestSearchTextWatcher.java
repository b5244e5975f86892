/*
 * Text watcher that defers searching in the destination view by 500 ms through the main handler.
 */
package com.ixnorix.android.activities.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixnorix.android.utils.AppGlobals;

class DestSearchTextWatcher implements TextWatcher {
    final DestView destView;

    DestSearchTextWatcher(DestView view) {
        this.destView = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Each edit posts two searches, one here and one from onTextChanged, and earlier posts are
        // not removed. Typing three characters therefore queues six startSearch calls.
        AppGlobals.getMainHandler().postDelayed(new DestSearchBeforeTextRunnable(this), 500);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        AppGlobals.getMainHandler().postDelayed(new DestSearchTextChangedRunnable(this), 500);
    }
}
