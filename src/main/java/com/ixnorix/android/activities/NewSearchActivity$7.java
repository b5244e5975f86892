/*
 * Click handler that asks the user to confirm clearing the search history. The dialog's negative
 * button "确定" runs NewSearchActivity$7$2, and its neutral button "取消" runs NewSearchActivity$7$1.
 */
package com.ixnorix.android.activities;

import android.app.AlertDialog;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NewSearchActivity$7 implements View.OnClickListener {
    final /* synthetic */ NewSearchActivity this$0;

    NewSearchActivity$7(NewSearchActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.this$0.mContext).setTitle("确定清除历史记录吗？").setNegativeButton("确定", new NewSearchActivity$7$2(this)).setNeutralButton("取消", new NewSearchActivity$7$1(this));
        AlertDialog dialog = builder.show();
        // Passes the builder and the dialog created by show() to the VdsAgent tracker.
        VdsAgent.showAlertDialogBuilder((AlertDialog.Builder) builder, dialog);
    }
}
