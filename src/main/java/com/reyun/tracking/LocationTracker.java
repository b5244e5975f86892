/*
 * Keeps one process-wide latitude and longitude pair. The pair is seeded from the "gpsxml"
 * preferences when the instance is first created and refreshed by requestUpdateLocationOnce. The
 * provider is chosen once from the granted permissions: GPS with fine location, network with only
 * coarse location, and none otherwise. A refresh first tries the cached last-known fixes. If none
 * exists, it registers a GpsListener that writes the next fix into this object's package-visible
 * fields and preferences and then unregisters.
 */
package com.reyun.tracking;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.reyun.common.LogUtil2;

/**
 * Get the Location by Network or GPS
 * 
 */
public class LocationTracker {

	/**
	 * Singleton. The context from the first getInstance call is kept, and later contexts are
	 * ignored.
	 */
	private static LocationTracker instance;

	Context context;

	LocationManager locationManager;

	// GPS or Network provider, depending on granted permissions
	private String provider;

	private final String prefsName = "gpsxml";
	private final String latKey = "lat";
	private final String lonKey = "lon";

	double latitude;
	double longitude;

	/**
	 * Holds this tracker so that GpsListener can write latitude, longitude and locationManager
	 * directly.
	 */
	private LocationListener listener = new GpsListener(this);

	private LocationTracker(Context context) {
		this.context = context;
		locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);

		// if there was fine location permission in Manifest, choose the GPS provider
		if (LogUtil2.checkPermissions(context,Manifest.permission.ACCESS_FINE_LOCATION)) {

			provider = LocationManager.GPS_PROVIDER;
			// else choose the Network provider
		} else if (LogUtil2.checkPermissions(context,Manifest.permission.ACCESS_COARSE_LOCATION)) {

			provider = LocationManager.NETWORK_PROVIDER;

		}

		String lat;
		lat = PrefsStore.GetString(context,prefsName, latKey);

		// "_default_" is what PrefsStore.GetString returns for a missing key, so a first run
		// starts at 0,0, as an unparseable stored value also does.
		if ("_default_".equals(lat)) {
			latitude = 0;
		} else {
			try {
				latitude = Double.parseDouble(lat);
			} catch (NumberFormatException nfe) {
				latitude = 0;
			}
		}

		String lon = PrefsStore.GetString(context,prefsName, lonKey);
		if ("_default_".equals(lon)) {
			longitude = 0;
		} else {
			try {
				longitude = Double.parseDouble(lon);
			} catch (NumberFormatException nfe) {
				longitude = 0;
			}
		}

	}

	public static LocationTracker getInstance(Context context) {
		if (null == instance) {
			instance = new LocationTracker(context);
		}
		return instance;
	}

	@SuppressLint("MissingPermission") 
	public void requestUpdateLocationOnce() {

		// Without either permission no lookup is made, and the stored values stay as they are.
		if (null == provider) {
			LogUtil2.printLog(LocationTracker.class.getSimpleName(), "Need gps permission!");
		} else {

			try {
				Location location = locationManager.getLastKnownLocation(provider);

				if (null == location) {
					// Falls back to the network provider's cached fix even when GPS was chosen.
					location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}

				if (null != location) {

					latitude = location.getLatitude();
					longitude = location.getLongitude();

					PrefsStore.AddString(context,prefsName, latKey, String.valueOf(latitude));
					PrefsStore.AddString(context,prefsName, lonKey, String.valueOf(longitude));
					

				} else {//通过位置监听去获取

					LogUtil2.printLog(LocationTracker.class.getSimpleName(), "Get deivce gps failed!");
					// Registers with a 100 ms minimum interval and 0 m minimum distance. The
					// listener removes itself after its first non-null fix.
					locationManager.requestLocationUpdates(
							provider, 100, 0, listener);
				}
			} catch (Exception ex) {

				LogUtil2.printLog(LocationTracker.class.getSimpleName(), "Get deivce gps failed!"+ex.getMessage());
			}
		}
	}

	public double getmLatitude() {
		return latitude;
	}

	public double getmLongitude() {
		return longitude;
	}

	@Override
	public String toString() {

		// 0,0 doubles as "no fix", so a real fix at exactly 0,0 also prints "unknown". Otherwise,
		// for example, 39.9 and 116.4 give "39.9|116.4".
		if (latitude == 0 && longitude == 0) {
			return "unknown";
		} else {
			return latitude + "|" + longitude;
		}

	}
}
