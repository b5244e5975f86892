/*
 * Forwards each change of the heat map date-range radio selection to
 * HeatMapSettingsView.updateObjClicksum, which starts the click-count request. The event is passed
 * to VdsAgent first.
 */
package com.renrovel.visiualfunc;

import android.widget.RadioGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DateRangeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final HeatMapSettingsView settingsView;

    DateRangeCheckedListener(HeatMapSettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        VdsAgent.onCheckedChanged(this, radioGroup, i);
        HeatMapSettingsView.updateObjClicksum(i);
    }
}
