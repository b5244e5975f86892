package com.renrovel.pushmsg;

import com.renrovel.core.AppContext;
import com.renrovel.core.Logger;

/**
 * 保持与推送服务器的连接：连接线程结束后，隔一段时间重新建立
 */
public class PushConnectionThread extends Thread {
	/** 两次检查之间的间隔 */
	private static final long CHECK_INTERVAL_MS = 30 * 1000;

	@Override
	public void run() {
		while (!isInterrupted()) {
			synchronized (AppContext.getSyncThreadFlag()) {
				if (!AppContext.isPushTaskRunning()) {
					AppContext.connectCount++;
					Logger.log("i", "PushConnectionThread connect " + AppContext.connectCount);
					// Marked here so the next check does not start a second thread before this one runs.
					AppContext.setIsPushTaskRunning(true);
					KeepSocketThread keepSocketThread = new KeepSocketThread();
					PushManager.setKeepSocketThread(keepSocketThread);
					keepSocketThread.start();
				}
			}
			try {
				Thread.sleep(CHECK_INTERVAL_MS);
			} catch (InterruptedException e) {
				break;
			}
		}
	}
}
