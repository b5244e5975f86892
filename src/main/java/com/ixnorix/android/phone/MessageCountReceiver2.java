/*
 * Broadcast receiver that reads the count extra, which defaults to 0, and flags the user as having
 * messages only when it is positive. A count of 3 sets true; 0 or a missing extra sets false.
 */
package com.ixnorix.android.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageCountReceiver2 extends BroadcastReceiver {
    final Main1 main;

    MessageCountReceiver2(Main1 main) {
        this.main = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int count = intent.getIntExtra("count", 0);
        main.logTag.setUserHasMessage(count > 0);
    }
}
