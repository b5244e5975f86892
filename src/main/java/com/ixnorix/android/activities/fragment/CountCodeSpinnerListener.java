/*
 * Keeps BindPhoneFragment's chosen country code in step with its spinner. Each selection maps the
 * position through getCountCode into selectedCountry and mirrors the same index on countrySpinner.
 */
package com.ixnorix.android.activities.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CountCodeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final BindPhoneFragment owner;

    CountCodeSpinnerListener(BindPhoneFragment owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemSelected(this, parent, view, position, id);
        // The raw position is used both for the code lookup and for the spinner index.
        owner.selectedCountry = owner.getCountCode(position);
        owner.countrySpinner.setSelectedIndex(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
