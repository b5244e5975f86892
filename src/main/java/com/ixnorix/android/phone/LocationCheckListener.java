/*
 * Handles a location lookup result for the main activity. Success unregisters this listener and
 * checks for a city change, disabled GPS records the code and shows a prompt, and failure records
 * the code but still checks the city. Every code, including unlisted ones, ends with
 * restoreDestState.
 */
package com.ixnorix.android.phone;

import com.ixnorix.android.utils.LocationHelper;
import com.ixnorix.android.utils.AppGlobals;

class LocationCheckListener implements LocationHelper.LocationResultListener {
	final Main mainActivity;
	
	LocationCheckListener(Main mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	
	@Override
	public void getMyLoactionResult(int resultCode) {
		if (resultCode == LocationHelper.CODE_SUCCESS) {
			mainActivity.locationHelper.removeListener(mainActivity.getClass().getName());
			mainActivity.isCityChecked = true;
			mainActivity.checkCityChange();
		} else if (resultCode == LocationHelper.CODE_GPS_DISABLED) {
			AppGlobals.debugFlag = true;
			AppGlobals.locationResultCode = resultCode;
			mainActivity.showLocationDisabledDialog();
		} else if (resultCode == LocationHelper.CODE_FAILED) {
			AppGlobals.locationResultCode = resultCode;
			mainActivity.checkCityChange();
		}
		mainActivity.restoreDestState();
	}

}
