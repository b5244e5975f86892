/*
 * Starts a new LoginLauncher.LogoutTask with one empty-string argument when run.
 */
package com.ixnorix.android.account;

final class LogoutRunnable implements Runnable {
    LogoutRunnable() {
    }

    @Override
    public void run() {
        new LoginLauncher.LogoutTask().execute(new String[]{""});
    }
}
