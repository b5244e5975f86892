/*
 * Listener for the "取消" (cancel) button of the clear-history dialog built in NewSearchActivity$7.
 * It only dismisses the dialog and leaves localString and the saved history untouched.
 */
package com.ixnorix.android.activities;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NewSearchActivity$7$1 implements DialogInterface.OnClickListener {
    final /* synthetic */ NewSearchActivity$7 this$0;

    NewSearchActivity$7$1(NewSearchActivity$7 this$0) {
        this.this$0 = this$0;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int whichButton) {
        VdsAgent.onClick(this, dialog, whichButton);
        dialog.dismiss();
    }
}
