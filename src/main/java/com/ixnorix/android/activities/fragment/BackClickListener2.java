/*
 * Click handler for a back control in BindPhoneFragment: after VdsAgent records the click, it asks
 * the fragment's loginListener to go back, and does nothing when no listener is set.
 */
package com.ixnorix.android.activities.fragment;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class BackClickListener2 implements View.OnClickListener {
    final BindPhoneFragment owner;

    BackClickListener2(BindPhoneFragment owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (owner.loginListener != null) {
            owner.loginListener.goBack();
        }
    }
}
