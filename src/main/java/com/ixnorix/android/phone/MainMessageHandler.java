package com.ixnorix.android.phone;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixnorix.android.utils.LocationHelper;

/**
 * Messages to Main: 1 the currency changed (the home page reloads its prices),
 * LocationHelper.CODE_SUCCESS the home page located the user, CODE_GPS_DISABLED the location
 * service is off.
 */
class MainMessageHandler extends Handler {
    final Main main;

    MainMessageHandler(Main main) {
        super(Looper.getMainLooper());
        this.main = main;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (main.featuredView != null) {
                    main.featuredView.doWhenChange();
                }
                break;
            case LocationHelper.CODE_SUCCESS:
                main.checkCityChange();
                break;
            case LocationHelper.CODE_GPS_DISABLED:
                main.showLocationDisabledDialog();
                break;
            default:
                break;
        }
    }
}
