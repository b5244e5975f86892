/*
 * Builds the activity's UI with initUI and only then calls setListener.
 */
package com.ixnorix.android.activities;

class InitRunnable implements Runnable {
    final WebInfoActivity activity;

    InitRunnable(WebInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initUI();
        activity.setListener();
    }
}
