/*
 * Handles location results: for each one, whatever the code, copies the location manager's city
 * into the view and shows it.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.utils.LocationHelper;

/**
 * Shows the located city again whenever the location helper reports a result.
 */
class LocationCityUpdateListener implements LocationHelper.LocationResultListener {

    final LocationCityView cityView;

    LocationCityUpdateListener(LocationCityView cityView) {
        this.cityView = cityView;
    }

    @Override
    public void getMyLoactionResult(int code) {
        // Posted so the view update runs on the view's UI thread, whatever thread delivers the
        // result.
        cityView.post(new Runnable() {
            @Override
            public void run() {
                cityView.city = cityView.locationManager.cityEntity;
                cityView.showCity(cityView.city);
            }
        });
    }
}
