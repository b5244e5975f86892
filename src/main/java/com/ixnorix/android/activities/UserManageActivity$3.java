/*
 * Click listener that reloads the user's info through the owning activity's loadUserInfo, after
 * reporting the click to the GrowingIO agent.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class UserManageActivity$3 implements View.OnClickListener {
    final UserManageActivity this$0;

    UserManageActivity$3(UserManageActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Each tap starts a new load, and nothing here blocks repeated taps.
        this.this$0.loadUserInfo();
    }
}
