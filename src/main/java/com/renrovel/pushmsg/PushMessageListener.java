/*
 * Implemented by NotificationDisplayer; called from KeepSocketThread and NotificationService.
 */
package com.renrovel.pushmsg;

public interface PushMessageListener {
	/**
	 * 监听到推送信息后通知监听者
	 */
	public void processPushedMessage(AppPushCallback appPushCallback);
}
