/*
 * Reports a successful login to BindPhoneFragment's loginListener, passing the fragment's
 * statusMessage. The listener is called without a null check, so it must be set before this
 * control can be tapped.
 */
package com.ixnorix.android.activities.fragment;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class LoginClickListener2 implements View.OnClickListener {
    final BindPhoneFragment owner;

    LoginClickListener2(BindPhoneFragment owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        owner.loginListener.loginResult(true, owner.statusMessage);
    }
}
