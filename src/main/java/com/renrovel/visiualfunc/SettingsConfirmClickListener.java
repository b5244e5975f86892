/*
 * Confirm handler of the heat map settings panel. It hides every custom view and opens the heat
 * layout through CustomCircleView.showHeatLayout. The counts for the chosen range were already
 * requested when the radio selection changed.
 */
package com.renrovel.visiualfunc;

import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SettingsConfirmClickListener implements View.OnClickListener {
    final HeatMapSettingsView settingsView;

    SettingsConfirmClickListener(HeatMapSettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CustomViewManager.hideAllCustomViews(settingsView.windowManager);
        CustomCircleView.showHeatLayout(settingsView.windowManager);
    }
}
