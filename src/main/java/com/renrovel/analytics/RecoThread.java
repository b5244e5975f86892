package com.renrovel.analytics;

import android.os.Handler;

final class RecoThread extends Thread {
	final Handler handler;
	final BannerClickListener task;

	RecoThread(Handler handler, BannerClickListener task) {
		this.handler = handler;
		this.task = task;
	}

	@Override
	public void run() {
		super.run();
		AppTrack.fetchRecoProducts(this.handler, this.task);
	}
}
