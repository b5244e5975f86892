/*
 * Click handler for the header's back button: it forwards the tap to the fragment's login
 * listener's goBack, and does nothing while no listener has been set.
 */
package com.ixnorix.android.activities.fragment;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class GoBackClickListener implements View.OnClickListener{
    
    final LoginFragment fragment;

    GoBackClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (fragment.loginListener != null) {
            fragment.loginListener.goBack();
        }
    }
}
