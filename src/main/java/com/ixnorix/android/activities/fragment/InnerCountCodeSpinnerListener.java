/*
 * Same selection handling as CountCodeSpinnerListener, but reached through a CountryCodeTask, with
 * the fragment found as owner.owner. Each chosen position updates selectedCountry through
 * getCountCode and is mirrored on countrySpinner.
 */
package com.ixnorix.android.activities.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class InnerCountCodeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final BindPhoneFragment.CountryCodeTask owner;

    InnerCountCodeSpinnerListener(BindPhoneFragment.CountryCodeTask owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemSelected(this, parent, view, position, id);
        owner.owner.selectedCountry = owner.owner.getCountCode(position);
        owner.owner.countrySpinner.setSelectedIndex(position);
    }

    /**
     * Nothing is done here, so the last chosen code stays in selectedCountry.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
