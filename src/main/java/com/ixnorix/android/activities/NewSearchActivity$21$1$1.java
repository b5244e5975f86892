/*
 * Second step of the count refresh. It runs a new getProductListTotalDataRequest with no
 * arguments, but only if isGetCount is still set when this runs.
 */
package com.ixnorix.android.activities;

class NewSearchActivity$21$1$1 implements Runnable {
    final NewSearchActivity$21$1 this$2;

    NewSearchActivity$21$1$1(NewSearchActivity$21$1 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void run() {
        if (this.this$2.this$1.activity.isGetCount) {
            this.this$2.this$1.activity.new getProductListTotalDataRequest().execute(new String[0]);
        }
    }
}
