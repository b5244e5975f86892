/*
 * Resend tap handler for VerifyCodeFragment: taps are ignored while a countdown is running, and at
 * zero it restarts the count at 60, calls startCountdown and runs a new SmsCodeRequestTask.
 */
package com.ixnorix.android.activities.fragment;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SendCodeClickListener implements View.OnClickListener {
    final VerifyCodeFragment fragment;

    SendCodeClickListener(VerifyCodeFragment verifyCodeFragment) {
        this.fragment = verifyCodeFragment;
    }

    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (this.fragment.countdown == 0) {
            // Setting countdown to 60 makes later taps fail the check above until CountdownTask
            // brings it back to 0.
            this.fragment.countdown = 60;
            this.fragment.startCountdown();
            this.fragment.new SmsCodeRequestTask().execute(new String[0]);
        }
    }
}
