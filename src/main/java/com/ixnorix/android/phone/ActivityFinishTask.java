/*
 * Runnable that sets result code 1 on the web activity and then closes it.
 */
package com.ixnorix.android.phone;

class ActivityFinishTask implements Runnable {
    final XNWebInfoActivity activity;

    ActivityFinishTask(XNWebInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(1);
        activity.finish();
    }
}
