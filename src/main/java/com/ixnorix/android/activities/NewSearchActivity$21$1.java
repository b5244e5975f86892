/*
 * First step of the count refresh posted by setProductCount. It sets isGetCount and posts the
 * runnable that starts the count request on a later main-loop pass.
 */
package com.ixnorix.android.activities;

import com.ixnorix.android.utils.AppGlobals;

class NewSearchActivity$21$1 implements Runnable {
    final NewSearchActivity$21 this$1;

    NewSearchActivity$21$1(NewSearchActivity$21 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.activity.isGetCount = true;
        AppGlobals.getMainHandler().post(new NewSearchActivity$21$1$1(this));
    }
}
