/*
 * Click listener for dial-pad keys: it reports the click to VdsAgent, then passes the clicked
 * key's own text to the activity as the digit.
 */
package com.ixnorix.android.agora;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 拨号盘用户交互回调。
 */
class DigitClickListener implements View.OnClickListener {
    final ChannelActivity activity;

    DigitClickListener(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The cast requires the listener to be attached only to TextView keys; any other view
        // throws ClassCastException.
        TextView d = (TextView) v;
        activity.onDigitPressed(d.getText().toString());
    }
}
