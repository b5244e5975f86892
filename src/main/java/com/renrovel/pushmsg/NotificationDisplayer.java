/*
 * Turns a pushed message into a system notification. Icons arrive as strings naming a static
 * resource field, and reflection turns them into resource ids. If either id stays unresolved, the
 * message is dropped with an error log. Tapping the notification starts NotificationService, with
 * every message field copied into the intent so the service can rebuild the callback. The static
 * counter gives each notification its own id and PendingIntent request code.
 */
package com.renrovel.pushmsg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.renrovel.core.AppContext;
import com.renrovel.core.Logger;

import java.lang.reflect.Field;

/**
 * 把信息显示到通知栏
 */
public class NotificationDisplayer implements PushMessageListener {
	/**
	 * Distinct request codes stop FLAG_UPDATE_CURRENT from overwriting the extras of earlier
	 * pending intents, since intents differing only in extras otherwise match.
	 */
	private static int notificationId = 1880000;

	@Override
	public void processPushedMessage(AppPushCallback appPushCallback) {
		int notiLargeIcon = -1;
		int notiSmallIcon = -1;

		try {
			if (appPushCallback.largeIcon != null
					&& appPushCallback.largeIcon.length() > 1) {
				// 推送过来的值：com.renrovel.sctest.R$drawable.icon
				String str1 = appPushCallback.largeIcon.substring(0,
						appPushCallback.largeIcon.lastIndexOf('.'));
				String str2 = appPushCallback.largeIcon
						.substring(appPushCallback.largeIcon.lastIndexOf('.') + 1);

				Class<?> myCls = Class.forName(str1);
				Field[] field = myCls.getDeclaredFields();
				// Linear scan of declared fields; the matching field's int value is taken as the
				// resource id, and only the field-name part is trimmed.
				for (int i = 0; i < field.length; i++) {
					Field f = field[i];
					if (f.getName().equals(str2.trim())) {
						notiLargeIcon = f.getInt(str2);
					}
				}
			}

			if (appPushCallback.smallIcon != null
					&& appPushCallback.smallIcon.length() > 1) {
				// 推送过来的值：com.renrovel.sctest.R$drawable.icon
				String str1 = appPushCallback.smallIcon.substring(0,
						appPushCallback.smallIcon.lastIndexOf('.'));
				String str2 = appPushCallback.smallIcon
						.substring(appPushCallback.smallIcon.lastIndexOf('.') + 1);
				Class<?> myCls = Class.forName(str1);
				Field[] field = myCls.getDeclaredFields();
				for (int i = 0; i < field.length; i++) {
					Field f = field[i];
					if (f.getName().equals(str2.trim())) {
						notiSmallIcon = f.getInt(str2);
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as an unknown class, leaves the affected id at -1.
			e.printStackTrace();
		}

		// Both ids must resolve; -1 is the unresolved marker set at the top.
		if (notiLargeIcon < 0 || notiSmallIcon < 0) {
			Logger.log(
					"e",
					"您尚未将通知的图片资源的变量名称传给SiteApp系统（格式如：com.renrovel.sctest.R$drawable.icon）");
			return;
		}

		Bitmap icon = null;
		// Only a positive id loads a large icon, and that resource must be a BitmapDrawable for
		// the cast; otherwise the icon stays null.
		if (notiLargeIcon > 0) {
			icon = ((BitmapDrawable) AppContext.getService().getResources()
					.getDrawable(notiLargeIcon)).getBitmap();
		}

		Notification.Builder builder = new Notification.Builder(
				AppContext.getService());
		builder.setContentTitle(appPushCallback.title)
				.setContentText(appPushCallback.content)
				.setTicker(appPushCallback.ticker).setLargeIcon(icon)
				.setSmallIcon(notiSmallIcon).setWhen(System.currentTimeMillis())
				.setDefaults(Notification.DEFAULT_ALL);

		// These extra keys must match the ones NotificationService.onStartCommand reads back, e.g.
		// content travels under "message".
		Intent notificationIntent = new Intent(AppContext.getContext(),
				NotificationService.class);
		notificationIntent.putExtra("taskId", appPushCallback.taskId);
		notificationIntent.putExtra("ticker", appPushCallback.ticker);
		notificationIntent.putExtra("title", appPushCallback.title);
		notificationIntent.putExtra("message", appPushCallback.content);
		notificationIntent.putExtra("extMsg", appPushCallback.extMsg);
		notificationIntent.putExtra("largeicon", appPushCallback.largeIcon);
		notificationIntent.putExtra("smallicon", appPushCallback.smallIcon);
		notificationIntent.putExtra("isProdRecommend",
				appPushCallback.isProdRecommend);
		notificationIntent.putExtra("pushInfo", appPushCallback.pushInfo);

		PendingIntent contentIntent = PendingIntent.getService(
				AppContext.getContext(), notificationId, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);

		Notification n = builder.build();
		// Assigning replaces any flags the builder set, so auto-cancel removes the notification
		// once tapped.
		n.flags = Notification.FLAG_AUTO_CANCEL;

		NotificationManager nm = (NotificationManager) AppContext.getService()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Post-increment posts with the current id, then advances the counter for the next
		// message.
		nm.notify("noti_" + notificationId, notificationId++, n);
	}
}
