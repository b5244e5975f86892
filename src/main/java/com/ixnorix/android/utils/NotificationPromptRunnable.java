/*
 * Scheduled by FavoriteManager after a successful add; it shows a prompt to turn on push only when
 * AppUtils reports notifications disabled.
 */
package com.ixnorix.android.utils;

class NotificationPromptRunnable implements Runnable {
    final FavoriteManager manager;

    NotificationPromptRunnable(FavoriteManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!AppUtils.isNotificationEnabled(manager.context)) {
            DialogUtils.mesggageDialog(manager.context, "“TripApp”想给您发送通知", "开启推送，关注产品降价及时告诉你~");
        }
    }
}
