/*
 * Builds and shows a notification from a push payload; PushReceiverForMessage runs it on the main
 * handler. Tapping it sends the stored intent as a broadcast, and nothing is shown unless the
 * payload has both getui_title and getui_text.
 */
package com.ixnorix.android.receiver;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppGlobals;

import org.json.JSONException;
import org.json.JSONObject;

class PushNotificationTask implements Runnable {
	final JSONObject payload;
	final Intent intent;
	final Context context;
	final PushReceiverForMessage receiver;

	PushNotificationTask(PushReceiverForMessage receiver, Context context,
			Intent intent, JSONObject jsonObject) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
		this.payload = jsonObject;
	}

	@SuppressLint("NewApi")
	@Override

	public void run() {
		NotificationManager notifyMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder messageBuilder = new NotificationCompat.Builder(
				context);
		// With request code 0 and FLAG_UPDATE_CURRENT, a later push's intent extras overwrite
		// those of the earlier pending intent. FLAG_IMMUTABLE keeps whoever fires the intent from
		// altering it.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		final PendingIntent contentIntent = PendingIntent.getBroadcast(context,
				0, intent, flags);

		try {
			if (payload.has("getui_title")
					&& payload.has("getui_text")) {
				// Notification id 0 is fixed, so each new push replaces the previous notification
				// instead of stacking.
				notifyMgr.notify(
						0,
						messageBuilder
								.setContentTitle(
										payload.getString("getui_title"))
								.setContentText(
										payload.getString("getui_text"))
								.setWhen(System.currentTimeMillis())
								.setSmallIcon(R.drawable.ic_launcher)
								.setAutoCancel(true)
								.setLargeIcon(
                                        BitmapFactory.decodeResource(AppGlobals.getResources(), R.drawable.ic_launcher))
								.setContentIntent(contentIntent).build());
			}

		} catch (JSONException e) {
			// A JSONException only prints a stack trace, and no notification appears.
			e.printStackTrace();
		}
	}
}
