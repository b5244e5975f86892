/*
 * Sends a synthetic back key down/up pair through Instrumentation on its own thread, because
 * sendKeyDownUpSync waits for delivery and cannot be called on the main thread.
 */
package com.ixnorix.android.activities;

import android.app.Instrumentation;
import android.view.KeyEvent;

class BackKeyThread extends Thread {
    final BackClickListener listener;

    BackKeyThread(BackClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        try {
            Instrumentation inst = new Instrumentation();
            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
        } catch (Exception e) {
            // injecting the key event may fail; ignored
        }
    }
}
