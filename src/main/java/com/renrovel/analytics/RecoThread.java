/*
 * Runs AppTrack.fetchRecoProducts on a background thread with the handler and result object given
 * at construction, keeping the fetch off the caller's thread.
 */
package com.renrovel.analytics;

import android.os.Handler;

import com.renrovel.apptrack.RecoResult;

final class RecoThread extends Thread {
	final Handler handler;
	final RecoResult task;

	RecoThread(Handler handler, RecoResult task) {
		this.handler = handler;
		this.task = task;
	}

	@Override
	public void run() {
		super.run();
		AppTrack.fetchRecoProducts(this.handler, this.task);
	}
}
