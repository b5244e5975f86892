/*
 * Handler that plays dial pad tones. Message 1 carries an Integer key code in obj, which goes to
 * DialNumberView.playTone.
 */
package com.ixnorix.android.activities.view;

import android.os.Handler;
import android.os.Message;

class DialNumberHandler extends Handler {
    final DialNumberView DialNumberView;

    DialNumberHandler(DialNumberView view) {
        this.DialNumberView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes and a null obj do nothing. Any exception from the cast or from
        // playTone is swallowed.
        try {
            switch (msg.what) {
                case 1:
                    Integer keyCode = (Integer) msg.obj;
                    if (keyCode != null) {
                        this.DialNumberView.playTone(keyCode.intValue());
                        return;
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }
}
