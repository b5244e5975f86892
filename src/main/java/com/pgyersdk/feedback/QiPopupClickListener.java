/*
 * Dialog button listener that closes the feedback form. If the user entered anything, it dismisses
 * with a toast and also closes any visible progress dialog. Otherwise it dismisses silently.
 * Either way it then cancels the dialog and closes `loginCheck`.
 */
package com.pgyersdk.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pgyersdk.resources.Strings;
import com.pgyersdk.utils.StringUtils;

class QiPopupClickListener
        implements DialogInterface.OnClickListener {

    final FeedbackHelper owner;
    final Context context;

    QiPopupClickListener(FeedbackHelper helper, Context context1)
    {
        owner = helper;
        context = context1;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialoginterface, int i) {
        VdsAgent.onClick(this, dialoginterface, i);

        owner.voiceFile = owner.loginCheck.voiceFile;

        // Input counts as present if any one of three holds. First, the description is non-empty;
        // it is not trimmed, so a lone space counts. Second, a voice file exists. Third, the
        // trimmed mail is non-empty. For example, mail "  " with no description and no voice takes
        // the silent branch.
        if(!StringUtils.isEmpty(owner.loginCheck.getFeedbackDesc().getText().toString()) || owner.voiceFile != null ||!StringUtils.isEmpty(owner.loginCheck.getSelfMail().getText().toString().trim())){

            dismissDialogAndNotify(dialoginterface);

        }else {
            FeedbackHelper.dismissDialog(dialoginterface, true);

        }

        // `cancel()` also fires any `OnCancelListener` set on the dialog, after the dismissal
        // above.
        dialoginterface.cancel();
        owner.loginCheck.close();
    }

    /**
     * Dismisses with `true` like the silent path, but also shows toast 0x420. It closes
     * `progressDialog` only when it is both non-null and showing.
     */
    private void dismissDialogAndNotify(DialogInterface dialoginterface) {
        FeedbackHelper.dismissDialog(dialoginterface, true);
        Toast toast = Toast.makeText(context, Strings.get(0x420), Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
    }
}
