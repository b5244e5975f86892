/*
 * Worker thread that injects one back key press through Instrumentation. It runs off the main
 * thread because sendKeyDownUpSync blocks until the event is handled.
 */
package com.ixnorix.android.activities.fragment;

import android.app.Instrumentation;
import android.view.KeyEvent;

class BackKeyThread extends Thread {
    final OrderListClickListener owner;

    BackKeyThread(OrderListClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Instrumentation inst = new Instrumentation();
            // Any exception from the injection is caught and dropped, so the thread simply ends.
            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
        } catch (Exception e) {
            // ignored
        }
    }
}
