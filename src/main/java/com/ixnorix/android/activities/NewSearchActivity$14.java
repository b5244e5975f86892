/*
 * Runnable that makes the activity's list adapter load all item images when run.
 */
package com.ixnorix.android.activities;

class NewSearchActivity$14 implements Runnable {
    final NewSearchActivity activity;

    NewSearchActivity$14(NewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.adapter.loadAllImage();
    }
}
