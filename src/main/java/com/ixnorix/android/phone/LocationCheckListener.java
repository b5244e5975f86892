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
		if (resultCode == 200) {
			mainActivity.locationHelper.removeListener(mainActivity.getClass().getName());
			mainActivity.isCityChecked = true;
			mainActivity.checkCityChange();
		} else if (resultCode == -3) {
			AppGlobals.debugFlag = true;
			AppGlobals.locationResultCode = resultCode;
			mainActivity.showLocationDisabledDialog();
		} else if (resultCode == -1) {
			AppGlobals.locationResultCode = resultCode;
			mainActivity.checkCityChange();
		}
		mainActivity.restoreDestState();
	}

}
