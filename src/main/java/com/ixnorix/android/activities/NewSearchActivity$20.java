/*
 * Runnable holding one tab position, which it passes to the activity's getScrollLastX when run, so
 * the call can be deferred by posting.
 */
package com.ixnorix.android.activities;

class NewSearchActivity$20 implements Runnable {
    final NewSearchActivity activity;
    final int val$position;

    NewSearchActivity$20(NewSearchActivity activity, int i) {
        this.activity = activity;
        this.val$position = i;
    }

    @Override
    public void run() {
        this.activity.getScrollLastX(this.val$position);
    }
}
