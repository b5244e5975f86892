/*
 * Starts the ToastDialog auto-dismiss countdown each time the dialog is shown, by scheduling a
 * fresh Timer and DismissTimerTask timerDelay milliseconds ahead.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;

import java.util.Timer;

class ShowTimerListener implements DialogInterface.OnShowListener{
	final ToastDialog dialog;
	
	ShowTimerListener(ToastDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		// Cancelling any earlier pair first makes a repeated show restart the countdown instead of
		// leaving two timers running.
		if(this.dialog.timer != null) {
			this.dialog.timer.cancel();
			this.dialog.timer = null;
		}
		if(this.dialog.timerTask != null) {
			this.dialog.timerTask.cancel();
			this.dialog.timerTask = null;
		}
		
		this.dialog.timer = new Timer();
		this.dialog.timerTask = new DismissTimerTask(this);
		this.dialog.timer.schedule(this.dialog.timerTask, this.dialog.timerDelay);
	}
}
