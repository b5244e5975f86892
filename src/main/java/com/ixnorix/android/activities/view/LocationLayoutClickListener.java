package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.utils.LocationHelper;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * A located city is picked. With the location service off the settings open, and after a failed
 * lookup the tap starts locating again.
 */
class LocationLayoutClickListener implements View.OnClickListener {

    final LocationCityView cityView;

    LocationLayoutClickListener(LocationCityView cityView) {
        this.cityView = cityView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int code = cityView.locationManager.getLocationcode();
        if (code == LocationHelper.CODE_SUCCESS || code == LocationHelper.CODE_UNSET) {
            if (cityView.locationListener != null && cityView.city != null && cityView.city.getCityId() != 0) {
                cityView.locationListener.selectedItem(cityView.city);
            }
        } else if (code == LocationHelper.CODE_GPS_DISABLED) {
            cityView.openLocationSettings();
        } else {
            cityView.locationManager.startGetLoaction();
        }
    }
}
