package com.ixnorix.android.phone;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Messages to Main: 1 the currency changed (the home page reloads its prices), 200 the home page
 * located the user, -3 the location service is off.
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
            case 200:
                main.checkCityChange();
                break;
            case -3:
                main.showLocationDisabledDialog();
                break;
            default:
                break;
        }
    }
}
