/*
 * Receives location updates for a LocationTracker. Each new fix is written straight into the
 * tracker's latitude and longitude fields and into the "gpsxml" preferences under "lat" and "lon".
 * After the first non-null fix the listener unregisters itself, so a registration made by
 * requestUpdateLocationOnce delivers one update. When a provider is enabled, another such request
 * is started.
 */
package com.reyun.tracking;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.reyun.common.LogUtil2;

/**
 * GPS listener
 * 
 * 
 */
class GpsListener implements LocationListener {

	final LocationTracker tracker;

	GpsListener(LocationTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	@Instrumented
	public void onLocationChanged(Location newLocation) {
		VdsAgent.onLocationChanged(this, newLocation);
		if (newLocation != null) {
			tracker.latitude = newLocation.getLatitude();
			tracker.longitude = newLocation.getLongitude();

			// Stored as text so that the LocationTracker constructor can restore the values with
			// Double.parseDouble on the next start.
			PrefsStore.AddString(tracker.context,"gpsxml", "lat", String.valueOf(tracker.latitude));
			PrefsStore.AddString(tracker.context,"gpsxml", "lon", String.valueOf(tracker.longitude));
			

			LogUtil2.printLog(LocationTracker.class.getSimpleName(), "get gps location!"+tracker.latitude+","+tracker.longitude);
			
			// Removing itself here makes the listener one-shot until it is registered again.
			if(tracker.locationManager!=null)
				tracker.locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

		// Re-runs the last-known lookup and, if that finds nothing, registers this listener again.
		tracker.requestUpdateLocationOnce();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
}
