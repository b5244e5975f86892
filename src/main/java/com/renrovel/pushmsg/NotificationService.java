/*
 * Started service that owns the push connection thread and receives notification taps. The first
 * start command stores the service in AppContext and starts one PushConnectionThread per service
 * instance. Any start intent carrying a ticker extra is treated as a tap, rebuilt into an
 * AppPushCallback and passed to the click listener.
 */
package com.renrovel.pushmsg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.renrovel.core.AppContext;

public class NotificationService extends Service {
	/**
	 * Stays null until the first start command; later commands skip thread creation.
	 */
	private PushConnectionThread pushThread = null;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (pushThread == null) {
			// Stored before the thread starts because push handling such as NotificationDisplayer
			// reads AppContext.getService().
			AppContext.setService(this);
			pushThread = new PushConnectionThread();
			pushThread.start();
		}

		// 点击通知后回调
		if (intent != null && intent.getStringExtra("ticker") != null) {
			AppPushCallback pushCallback = new AppPushCallback();
			pushCallback.taskId = intent.getLongExtra("taskId", -1L);
			pushCallback.ticker = intent.getStringExtra("ticker");
			pushCallback.title = intent.getStringExtra("title");
			pushCallback.content = intent.getStringExtra("message");
			pushCallback.extMsg = intent.getStringExtra("extMsg");

			pushCallback.largeIcon = intent.getStringExtra("largeicon");
			pushCallback.smallIcon = intent.getStringExtra("smallicon");
			pushCallback.isProdRecommend = intent
					.getBooleanExtra("isProdRecommend", false);
			pushCallback.pushInfo = intent.getStringExtra("pushInfo");

			if (PushManager.getNotificationClickListener() != null) {
				PushManager.getNotificationClickListener()
						.processPushedMessage(pushCallback);
			}
		}

		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Intent localIntent = new Intent();
		localIntent.setAction("");
		this.sendBroadcast(localIntent);
	}
}
