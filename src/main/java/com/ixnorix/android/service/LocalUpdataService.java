package com.ixnorix.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs the local data upload (UploadTask) off the main thread each time it is started.
 */
public class LocalUpdataService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new UploadTask(this)).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
