/*
 * Started by CloseClickListener, this thread sends a back key down/up pair through Instrumentation
 * off the main thread, where the blocking sendKeyDownUpSync is allowed.
 */
package com.ixnorix.android.activities;

import android.app.Instrumentation;
import android.view.KeyEvent;

class CloseKeyThread extends Thread {
    final CloseClickListener listener;

    CloseKeyThread(CloseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Instrumentation inst = new Instrumentation();
            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
        } catch (Exception localException) {
            // injecting the key event may fail; ignored
        }
    }

}
