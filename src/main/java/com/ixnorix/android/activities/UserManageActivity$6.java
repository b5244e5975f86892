/*
 * Dialog click listener that starts the third-party merge flow in mode 3 and then attaches the
 * activity's userMergeThirdListener to the handle.
 */
package com.ixnorix.android.activities;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class UserManageActivity$6 implements DialogInterface.OnClickListener {
    final UserManageActivity this$0;

    UserManageActivity$6(UserManageActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        this.this$0.userMergeThirdHandle.initData((UserManageActivity) this.this$0.mContext, 3);
        // The listener is set after initData, so the handle gets it only once that call has
        // returned.
        this.this$0.userMergeThirdHandle.setListener(this.this$0.userMergeThirdListener);
    }
}
