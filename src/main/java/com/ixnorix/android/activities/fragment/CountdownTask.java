/*
 * Per-tick countdown for VerifyCodeFragment's resend label, run as a TimerTask; each run
 * decrements countdown and posts the new label to resendText's thread, and at 0 it posts the reset
 * text and cancels itself.
 */
package com.ixnorix.android.activities.fragment;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final VerifyCodeFragment fragment;

    CountdownTask(VerifyCodeFragment verifyCodeFragment) {
        this.fragment = verifyCodeFragment;
    }

    public void run() {
        // Starting from 60, the first sixty runs show 59 down to 0, and the run after that resets
        // the label.
        if (this.fragment.countdown == 0) {
            this.fragment.resendText.post(new ResetButtonTextRunnable(this));
            cancel();
            return;
        }
        this.fragment.countdown--;
        this.fragment.resendText.post(new CountdownTextRunnable(this));
    }
}
