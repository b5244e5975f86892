/*
 * Runnable that starts the fragment's login2 request when run, posted after hiding the keyboard.
 */
package com.ixnorix.android.activities.fragment;

class DelayedLoginRunnable implements Runnable {
    
    final LoginFragment fragment;

    DelayedLoginRunnable(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.login2();
    }
}
