/*
 * Click handler for a MySelfView that marks the user's messages as read, then opens the message
 * list.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ClearOrderShareMsgListener implements View.OnClickListener {

    final MySelfView owner;

    ClearOrderShareMsgListener(MySelfView view) {
        owner = view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The user-center info may not be loaded yet; in that case only the header flag is
        // cleared.
        if (owner.userCenterInfo != null) {
            owner.userCenterInfo.setHasMsg(false);
        }
        owner.headerView.setUserHasMessage(false);
        // Stores the current time as this user's last read time, keyed by user id.
        AppPrefs.setUserReadMsgTime(AppUtils.getUserId(), System.currentTimeMillis());
        owner.openMessageList();
    }
}
