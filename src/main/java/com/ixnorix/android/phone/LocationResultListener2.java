/*
 * Handles the location lookup result. Code 200 removes Main1's listener registration and runs the
 * city-change check. Code -3 records the code and shows the location-disabled dialog. Code -1
 * records the code and still runs the city check. Other codes do nothing extra. restoreDestState
 * runs after every result.
 */
package com.ixnorix.android.phone;

import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.LocationHelper.LocationResultListener;

import org.apache.http.HttpStatus;

class LocationResultListener2 implements LocationResultListener {
    final Main1 main;

    LocationResultListener2(Main1 main) {
        this.main = main;
    }

    @Override
    public void getMyLoactionResult(int errorCode) {
        if (errorCode == HttpStatus.SC_OK) {
            main.locationPopup.removeListener(main.getClass().getName());
            main.unreadMessageReceiver = true;
            main.checkCityChange();
        } else if (errorCode == -3) {
            AppGlobals.debugFlag = true;
            AppGlobals.locationErrorCode = errorCode;
            main.showLocationDisabledDialog();
        } else if (errorCode == -1) {
            AppGlobals.locationErrorCode = errorCode;
            main.checkCityChange();
        }
        main.restoreDestState();
    }
}
