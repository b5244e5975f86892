package com.ixnorix.android.phone;

import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.LocationHelper;

/**
 * Location result of Main: a located city may be offered as the current city; a disabled location
 * service offers its settings.
 */
class LocationResultListener implements LocationHelper.LocationResultListener {
    final Main main;

    LocationResultListener(Main main) {
        this.main = main;
    }

    @Override
    public void getMyLoactionResult(int errorCode) {
        if (errorCode == LocationHelper.CODE_SUCCESS) {
            main.locationHelper.removeListener(main.getClass().getName());
            main.checkCityChange();
        } else if (errorCode == LocationHelper.CODE_GPS_DISABLED) {
            AppGlobals.debugFlag = true;
            AppGlobals.locationErrorCode = errorCode;
            main.showLocationDisabledDialog();
        } else if (errorCode == LocationHelper.CODE_FAILED) {
            AppGlobals.locationErrorCode = errorCode;
            main.checkCityChange();
        }
        main.restoreDestState();
    }
}
