/*
 * Opens ChangeUrlActivity when the dialer's secret-code broadcast arrives with a data URI whose
 * host equals secretHost. Every other action or host is only logged.
 */
package com.ixnorix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnorix.android.utils.LogUtils;

public class AnMaReceiver extends BroadcastReceiver {
    private static final String secretHost = "201314";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.d("HH", "getAction:" + action);
        if ("android.provider.Telephony.SECRET_CODE".equals(action)) {
            String host = null;
            // The broadcast may carry no data URI; host then stays null and the equals check below
            // fails.
            if (intent.getData() != null) {
                host = intent.getData().getHost();
            }

            if (secretHost.equals(host)) {
                LogUtils.d("HH", "do secret operate ...");
                Intent it = new Intent();
                it.setClassName("com.ixnorix.android.phone", "com.ixnorix.android.activities.ChangeUrlActivity");
                // A receiver context has no activity task, so FLAG_ACTIVITY_NEW_TASK is required
                // here; a failed start is caught and logged.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(it);
                } catch (Exception e) {
                    LogUtils.e("HH", "exception " + e);
                }
            }
        }
    }
}
