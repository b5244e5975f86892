/*
 * Runs on the Timer's thread 30 seconds after a client start unless cancelled. It stops the
 * client, clears locating, and posts message 1 with CODE_GPS_DISABLED if the service is off,
 * otherwise CODE_FAILED.
 */
package com.ixnorix.android.utils;

import java.util.TimerTask;

class LocationTimeoutTask extends TimerTask {

    final LocationHelper owner;

    LocationTimeoutTask(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.stopLocating();
        owner.locating = false;
        owner.locationCode = LocationHelper.CODE_FAILED;
        if (!AppUtils.isLocationServiceOpen(owner.context)) {
            owner.locationCode = LocationHelper.CODE_GPS_DISABLED;
        }
        owner.handler.sendEmptyMessage(1);

    }

}
