package com.ixnorix.android.activities.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * The no-arg constructor binds to the constructing thread's looper. Each message shows a toast and
 * sets autoScratching, which ends the polling loop.
 */
class ScrapeCompleteHandler extends Handler {
    final ScrapeView outer;

    ScrapeCompleteHandler(ScrapeView OuterClass) {
        super();
        this.outer = OuterClass;
    }

    @Override
    public void handleMessage(Message msg) {
        Toast t = Toast.makeText(outer.context, "已经刮开了", Toast.LENGTH_SHORT);
        t.show();
        VdsAgent.showToast(t);

        outer.autoScratching = true;

    }
}
