/*
 * Click handler that opens the first bottom popup of NewSearchActivity through
 * initPopBottomFirst(1). Any exception from building the popup is printed and swallowed, so a
 * failure never propagates out of the click.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NewSearchActivity$6 implements View.OnClickListener {
    final /* synthetic */ NewSearchActivity this$0;

    NewSearchActivity$6(NewSearchActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        try {
            this.this$0.initPopBottomFirst(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
