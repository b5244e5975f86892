/*
 * Main-thread handler that turns message codes into scroll actions on its ScrollableView: code 1
 * centers, code 2 moves to the measured position, and any other code is ignored.
 */
package com.tp.scroll;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {

	final ScrollableView scrollView;

	ScrollHandler(ScrollableView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				this.scrollView.doMoveToCenter();
				break;
			case 2:
				this.scrollView.doMoveToMeasuredPosition();
				break;
			default:
				break;
		}
	}
}
