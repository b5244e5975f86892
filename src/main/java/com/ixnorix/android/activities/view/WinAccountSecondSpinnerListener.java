/*
 * Stores the card expiry month picked in a spinner on the WinAccountView and marks the same
 * position as current in its CheckableSpinnerAdapter, for the submit listener to read later.
 */
package com.ixnorix.android.activities.view;

import android.view.View;
import android.widget.AdapterView;

import com.ixnorix.android.activities.adapter.CheckableSpinnerAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

class WinAccountSecondSpinnerListener implements AdapterView.OnItemSelectedListener {
    final WinAccountView winAccountView;
	final List list;
    final CheckableSpinnerAdapter adapter;

    WinAccountSecondSpinnerListener(WinAccountView winAccountView, List list, CheckableSpinnerAdapter adapter) {
        this.winAccountView = winAccountView;
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onItemSelected(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
        VdsAgent.onItemSelected(this, arg0, arg1, arg2, arg3);
        // The list must hold Strings aligned with the spinner positions. The submit listener later
        // parses the month with Integer.valueOf, so it must be numeric.
        this.winAccountView.expiryMonth = (String) this.list.get(arg2);
        adapter.setCurrentPosion(arg2);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {
    }
}
