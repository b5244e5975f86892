/*
 * Keeps ScreenAdapter.baseScaledDensity current. When the system configuration changes with a
 * positive font scale, it re-reads the application's scaled density, which adjustDensity then uses
 * in its font-to-layout ratio.
 */
package com.ixnorix.android.utils;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

final class FontScaleListener implements ComponentCallbacks {
    final Application application;
    FontScaleListener(Application application){
        this.application = application;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig != null && newConfig.fontScale > 0) {
            ScreenAdapter.baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
        }
    }

    @Override
    public void onLowMemory() {

    }
}
