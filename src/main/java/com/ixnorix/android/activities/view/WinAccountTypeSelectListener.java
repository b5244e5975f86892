/*
 * Keeps the type picked in a spinner as WinAccountView.pendingText and marks it as current in the
 * adapter, so the submit listener can add it to the request.
 */
package com.ixnorix.android.activities.view;

import android.view.View;
import android.widget.AdapterView;

import com.ixnorix.android.activities.adapter.CheckableSpinnerAdapter;
import com.ixnorix.android.request.WinAccountRequest;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

class WinAccountTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final WinAccountView winAccountView;
    final ArrayList pickerData;
    final CheckableSpinnerAdapter adapter;

    WinAccountTypeSelectListener(WinAccountView winAccountView, ArrayList pickerData, CheckableSpinnerAdapter adapter) {
        this.winAccountView = winAccountView;
    	this.pickerData = pickerData;
    	this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        VdsAgent.onItemSelected(this, parent, view, position, id);
    	// Each pickerData element must be a WinAccountRequest.PickerData, and only its getType
    	// value is kept. Each new selection overwrites the earlier one, and submit sends it under
    	// the view's attribute name only when it is not empty.
    	this.winAccountView.pendingText = ((WinAccountRequest.PickerData) pickerData.get(position)).getType();
    	adapter.setCurrentPosion(position);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {
    }
}
