package com.ixnorix.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service handed to PushManager.initialize: the push SDK keeps its connection in this
 * service's process; it offers no binding.
 */
public class GetuiService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
