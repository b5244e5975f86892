/*
 * Drives a one-second resend countdown on LoginFragment3. While seconds remain, it decrements
 * countdownSeconds, shows the remaining count on confirmText and posts the fragment's
 * loginRunnable to the main handler one second later. At zero it restores the send label and
 * re-enables the text.
 */
package com.ixnorix.android.activities.fragment;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppGlobals;

class CountdownRunnable implements Runnable {
    final LoginFragment3 fragment;

    CountdownRunnable(LoginFragment3 host) {
        this.fragment = host;
    }

    @Override
    public void run() {
        // A detached fragment ends the chain, because nothing is reposted.
        if (fragment.isAdded())
            if (fragment.countdownSeconds > 0) {
                LoginFragment3 loginFragment3 = fragment;
                loginFragment3.countdownSeconds--;
                fragment.confirmText.setText(fragment.getString(R.string.send_code_time, Integer.valueOf(fragment.countdownSeconds)));
                AppGlobals.getMainHandler().postDelayed(fragment.loginRunnable, 1000L);
            } else {
                fragment.confirmText.setText(R.string.send_code);
                fragment.confirmText.setEnabled(true);
                fragment.confirmText.setClickable(true);
            }
    }
}
