/*
 * Applies location outcomes on the main looper. LocationHelper and its timeout task set the
 * owner's fields and post a code, and this handler turns that code into a city name and listener
 * callbacks. Code 0 is a successful region lookup, 1 is a failure or a disabled location service,
 * and 2 rebroadcasts the current code; codes 0 and 1 also clear the locating flag.
 */
package com.ixnorix.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixnorix.android.phone.R;

import java.util.Map;

class LocationHandler extends Handler {

    final LocationHelper owner;

    LocationHandler(LocationHelper owner, Looper mainLooper) {
        super(mainLooper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // City id 0 gets a fixed resource name; any other id takes the destination name from
            // the region query result in geogResult, so that result must be present here.
            if (owner.cityEntity.getCityId() == 0) {
                owner.cityEntity.setCityName(owner.context.getString(R.string.mu_de_di_string));
            } else {
                owner.cityEntity.setCityName(owner.geogResult.getGeogEntity().getDestName());
            }
            if (null != owner.listeners) {
                for (Map.Entry<String, LocationHelper.LocationResultListener> entryl : owner.listeners.entrySet()) {
                    LocationHelper.LocationResultListener listener = entryl.getValue();
                    listener.getMyLoactionResult(owner.locationCode);
                }
            }
            owner.locating = false;
            owner.unregisterProvidersReceiver();
            break;
        case 1:
            owner.cityEntity.setCityId(owner.locationCode);

            // Only the service-disabled case keeps a providers-changed receiver registered, so
            // switching the service on restarts locating. Listeners below get CODE_FAILED in every
            // branch, while the exact code stays in the city id.
            if (owner.locationCode == LocationHelper.CODE_UNKNOWN_LOCATION) {
                // 定位城市未知
                owner.cityEntity.setCityName(owner.context.getString(R.string.unkown_your_loaction_and_refresh_string));
                owner.unregisterProvidersReceiver();
            } else if (owner.locationCode == LocationHelper.CODE_GPS_DISABLED) {
                owner.cityEntity.setCityName(owner.context.getString(R.string.unknow_you_location_and_open_gps));
                owner.registerProvidersReceiver();
            } else {
                // 定位失败
                owner.cityEntity.setCityName(owner.context.getString(R.string.unkown_your_loaction_and_refresh_string));
                owner.unregisterProvidersReceiver();
            }
            if (null != owner.listeners) {
                for (Map.Entry<String, LocationHelper.LocationResultListener> entryl : owner.listeners.entrySet()) {
                    LocationHelper.LocationResultListener listener = entryl.getValue();
                    listener.getMyLoactionResult(LocationHelper.CODE_FAILED);
                }
            }
            owner.locating = false;
            break;
        case 2:
            // startGetLoaction sends this right after resetting the code, so listeners first see
            // CODE_UNSET; nothing else changes here.
            if (null != owner.listeners) {
                for (Map.Entry<String, LocationHelper.LocationResultListener> entryl : owner.listeners.entrySet()) {
                    LocationHelper.LocationResultListener listener = entryl.getValue();
                    listener.getMyLoactionResult(owner.locationCode);
                }
            }
            break;
        default:
            break;
        }

    }

}
