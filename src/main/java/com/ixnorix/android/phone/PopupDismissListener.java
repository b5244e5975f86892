/*
 * When the popup closes, resets the main activity header's arrow to its down state.
 */
package com.ixnorix.android.phone;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final Main mainActivity;
	
	PopupDismissListener(Main mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onDismiss() {
		mainActivity.headerView.arrowDown();
	}
}
