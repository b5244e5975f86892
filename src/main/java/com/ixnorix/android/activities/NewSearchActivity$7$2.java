/*
 * Listener for the "确定" (confirm) button of the clear-history dialog. It empties localString,
 * removes the history rows from search_ll1_lv, hides the history header and the clear button, then
 * passes the list to AppPrefs.putSearchHistory.
 */
package com.ixnorix.android.activities;

import android.content.DialogInterface;

import com.ixnorix.android.utils.AppPrefs;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NewSearchActivity$7$2 implements DialogInterface.OnClickListener {
    final /* synthetic */ NewSearchActivity$7 this$0;

    NewSearchActivity$7$2(NewSearchActivity$7 this$0) {
        this.this$0 = this$0;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        this.this$0.this$0.localString.clear();
        this.this$0.this$0.search_ll1_lv.removeAllViews();
        this.this$0.this$0.history_rl.setVisibility(8);
        this.this$0.this$0.clear_history_view.setVisibility(8);
        // The list is cleared before this call, so what is handed to putSearchHistory is the empty
        // list.
        AppPrefs.putSearchHistory(this.this$0.this$0.localString);
        dialog.dismiss();
    }
}
