/*
 * Broadcast receiver that, on any broadcast it receives, refreshes the main activity's trip and
 * personal views; a view is skipped while it is still null.
 */
package com.ixnorix.android.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginStateReceiver extends BroadcastReceiver {
	final Main mainActivity;

	LoginStateReceiver(Main mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (mainActivity.tripView != null) {
			mainActivity.tripView.refreshLogin();
		}
		if (mainActivity.mySelfView != null) {
			mainActivity.mySelfView.refreshForLoginSuccess();
		}
	}
}
