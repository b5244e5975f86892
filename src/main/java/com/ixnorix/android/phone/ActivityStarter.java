/*
 * Runnable that starts the held intent from the held context when it runs, so that the launch can
 * be deferred or posted as a task.
 */
package com.ixnorix.android.phone;

import android.content.Context;
import android.content.Intent;

class ActivityStarter implements Runnable {
    final Context context;
    final Intent intent;
    final Main main;

    ActivityStarter(Main main, Context context, Intent intent) {
        this.main = main;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        this.context.startActivity(this.intent);
    }
}
