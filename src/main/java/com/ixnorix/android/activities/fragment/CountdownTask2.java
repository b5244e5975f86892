/*
 * Runs one tick of the send-code countdown. While seconds remain, it decrements the count, shows
 * the remaining time and reposts owner.countdownRunnable one second later. At zero it restores the
 * button's label and re-enables it. Starting from 3, the button reads 2, 1 and 0, and resets on
 * the fourth run.
 */
package com.ixnorix.android.activities.fragment;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppGlobals;

class CountdownTask2 implements Runnable {
    final BindPhoneFragment owner;

    CountdownTask2(BindPhoneFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.countdownSeconds > 0) {
            owner.countdownSeconds--;
            owner.sendCodeButton.setText(owner.getString(R.string.send_code_time, owner.countdownSeconds));
            AppGlobals.getMainHandler().postDelayed(owner.countdownRunnable, 1000);
        } else {
            owner.sendCodeButton.setText(R.string.send_code);
            owner.sendCodeButton.setEnabled(true);
            owner.sendCodeButton.setClickable(true);
        }
    }
}
