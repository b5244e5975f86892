/*
 * Cancel handler of the heat map settings panel. It passes the click to VdsAgent, hides every
 * custom view and brings back the circle view, so no heat map is shown.
 */
package com.renrovel.visiualfunc;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SettingsCancelClickListener implements View.OnClickListener {
    final HeatMapSettingsView settingsView;

    SettingsCancelClickListener(HeatMapSettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CustomViewManager.hideAllCustomViews(settingsView.windowManager);
        CustomCircleView.showCustomCircleView(settingsView.windowManager);
    }
}
