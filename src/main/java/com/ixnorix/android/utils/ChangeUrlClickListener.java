/*
 * Handles the OK button of the text-entry dialog built by DialogUtils.showaaaDialog, reading the
 * EditText it was given. If the typed text equals one fixed string, it opens ChangeUrlActivity
 * from the same context; any other input starts nothing.
 */
package com.ixnorix.android.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.ixnorix.android.activities.ChangeUrlActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ChangeUrlClickListener implements DialogInterface.OnClickListener {
    final EditText editText;
    final Context context;
    ChangeUrlClickListener(EditText editText,Context context){
        this.editText=editText;
        this.context=context;

    }
    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // The match is exact and case-sensitive, so any extra space or different letter case means
        // nothing is started.
        if(editText.getText().toString().equals("PASSCODE_PLACEHOLDER")){
            context.startActivity(new Intent(context, ChangeUrlActivity.class));
        }

    }
}
