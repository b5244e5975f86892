/*
 * Dialog click listener that starts the third-party merge flow by calling
 * userMergeThirdHandle.initData on the owning activity with mode 1.
 */
package com.ixnorix.android.activities;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class UserManageActivity$5 implements DialogInterface.OnClickListener {
    final UserManageActivity this$0;

    UserManageActivity$5(UserManageActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // Unlike the mode 2 and mode 3 handlers, this one attaches no listener to the handle.
        this.this$0.userMergeThirdHandle.initData((UserManageActivity) this.this$0.mContext, 1);
    }
}
