/*
 * Click handler for a dial pad key. It maps the key's label text to a tone code through
 * DialNumberView.KEY_CODES and sends it to the dial view's handler as message 1, whose obj is that
 * code.
 */
package com.ixnorix.android.activities.view;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DialKeyClickListener implements View.OnClickListener {
    final DialNumberView.DialPadAdapter DialPadAdapter;

    DialKeyClickListener(DialNumberView.DialPadAdapter adapter) {
        this.DialPadAdapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        String keyValue = ((TextView) view).getText().toString();
        Integer keyCode = DialNumberView.KEY_CODES.get(keyValue);
        // A label with no entry in KEY_CODES plays no tone, but numberClickListener still gets
        // every click.
        if (keyCode != null) {
            this.DialPadAdapter.dialView.handler.sendMessage(this.DialPadAdapter.dialView.handler.obtainMessage(1, keyCode));
        }
        this.DialPadAdapter.dialView.numberClickListener.onClick(view);
    }
}
