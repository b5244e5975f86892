/*
 * Clears a ToastDialog's auto-dismiss state on any dismiss, whether from the timer, a touch
 * outside or code, so no task outlives the dialog.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;

class TimerCancelDismissListener implements DialogInterface.OnDismissListener{
	final ToastDialog dialog;

	TimerCancelDismissListener(ToastDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.dialog.timer != null) {
			this.dialog.timer.cancel();
			this.dialog.timer = null;
		}
		if (this.dialog.timerTask != null) {
			this.dialog.timerTask.cancel();
			this.dialog.timerTask = null;
		}
	}
}
