/*
 * Runnable built with a PayloadPushReceiver that calls startActivity on its context with the
 * stored intent, on whatever thread runs it; a failure to start propagates to that thread.
 */
package com.ixnorix.android.receiver;

import android.content.Context;
import android.content.Intent;

class StartActivityTask implements Runnable {
	final Intent intent;
	final Context context;
	final PayloadPushReceiver receiver;
	StartActivityTask(PayloadPushReceiver receiver, Context context, Intent intent) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		context.startActivity(intent);
	}
}
