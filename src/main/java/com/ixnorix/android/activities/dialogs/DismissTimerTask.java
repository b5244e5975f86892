/*
 * Timer job that dismisses the ToastDialog reached through its ShowTimerListener, and runs on the
 * Timer's background thread.
 */
package com.ixnorix.android.activities.dialogs;

import java.util.TimerTask;

class DismissTimerTask extends TimerTask{
	final ShowTimerListener showListener;
	
	DismissTimerTask(ShowTimerListener showListener) {
		super();
		this.showListener=showListener;
	}

	@Override
	public void run() {
		showListener.dialog.dismiss();
	}
	
}
