/*
 * Handler bound to the creating thread's looper that holds a LocationAndSelectView; handleMessage
 * ignores every message.
 */
package com.ixnorix.android.activities.view;

import android.os.Handler;
import android.os.Message;

class LocationHandler extends Handler {

    final LocationAndSelectView view;

    LocationHandler(LocationAndSelectView view) {

        super();
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
