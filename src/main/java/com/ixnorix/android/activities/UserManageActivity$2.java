/*
 * Click listener that closes the owning activity after reporting the click to the GrowingIO agent.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class UserManageActivity$2 implements View.OnClickListener {
    final UserManageActivity this$0;

    UserManageActivity$2(UserManageActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The activity finishes without setting a result here.
        this.this$0.finish();
    }
}
