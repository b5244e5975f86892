/*
 * Turns the "count" extra of a broadcast into the header's unread flag; a missing extra reads as
 * 0, which clears the flag.
 */
package com.ixnorix.android.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageCountReceiver extends BroadcastReceiver {

	final Main mainActivity;
	
	MessageCountReceiver(Main mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int count = intent.getIntExtra("count", 0);
		mainActivity.headerView.setUserHasMessage(count > 0);
	}

}
