/*
 * Makes a view click act like the system back key by handing the key injection to a separate
 * thread.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点击后模拟返回键的监听器
 */
class BackKeyClickListener implements View.OnClickListener {

    final ProductDetailBodyView bodyView;

    BackKeyClickListener(ProductDetailBodyView bodyView) {
        this.bodyView = bodyView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Instrumentation.sendKeyDownUpSync blocks and must not run on the main thread, so each
        // click starts a new thread instead of sending inline.
        new BackKeySendThread(this).start();
    }

}
