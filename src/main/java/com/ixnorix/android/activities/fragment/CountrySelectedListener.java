package com.ixnorix.android.activities.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

    /**
     * Created by PhoneLoginFragment.CountryCodeTask, or by loadCountryCodes with an unexecuted
     * task when the country list is cached. The field named parent is that task. The
     * onItemSelected parameter of the same name is the AdapterView.
     */
    class CountrySelectedListener implements AdapterView.OnItemSelectedListener {
        final PhoneLoginFragment.CountryCodeTask parent;

        CountrySelectedListener(PhoneLoginFragment.CountryCodeTask parent) {
            this.parent = parent;
        }

        @Override
        @Instrumented
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemSelected(this, parent, view, position, id);
            // Keeps the stored country and the spinner's highlighted index on the same position.
            this.parent.fragment.selectedCountry = this.parent.fragment.getCountCode(position);
            this.parent.fragment.countrySpinner.setSelectedIndex(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }
