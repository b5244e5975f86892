package com.ixnorix.android.phone;

import android.content.Intent;

import com.ixnorix.android.phone.provider.MessageDataProvider;
import com.ixnorix.android.phone.provider.result.MessageUnreadCountDataResult;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;

/**
 * Runs on the business handler: asks for the messages unread since the user last read them and
 * broadcasts the count ("com.ixnorix.unreadmessage", read by MessageCountReceiver).
 */
class UnreadMessageBroadcastRunnable implements Runnable {
    final Main main;

    UnreadMessageBroadcastRunnable(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        int count = 0;
        if (AppPrefs.isLogin()) {
            MessageUnreadCountDataResult result = new MessageDataProvider().getUnreadMessageCount(main.context,
                    AppUtils.getLastMsgReadTime(AppUtils.getUserId()));
            if (result.isSuccess()) {
                count = result.getCount();
            }
        }
        Intent intent = new Intent("com.ixnorix.unreadmessage");
        intent.putExtra("count", count);
        main.context.sendBroadcast(intent);
    }
}
