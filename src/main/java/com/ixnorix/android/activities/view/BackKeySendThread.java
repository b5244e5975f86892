/*
 * Injects one BACK key down/up pair through Instrumentation on its own thread, waiting
 * synchronously for delivery.
 */
package com.ixnorix.android.activities.view;

import android.app.Instrumentation;
import android.view.KeyEvent;

class BackKeySendThread extends Thread {

    final BackKeyClickListener clickListener;

    BackKeySendThread(BackKeyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        try {
            Instrumentation inst = new Instrumentation();
            // Any exception from the injection is caught and dropped, so the thread always ends
            // quietly.
            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
        } catch (Exception e) {
        }

    }
}
