/*
 * Handles cancellation of the feedback dialog. It closes `loginCheck` and persists the trimmed
 * mail and description as preferences. It then hides the overlay or dismisses the pending popup,
 * and finally drops `loginCheck` and the static dialog holder.
 */
package com.pgyersdk.feedback;

import android.content.DialogInterface;
import android.view.View;

import com.pgyersdk.utils.PrefsUtil;
import com.pgyersdk.widget.Overlay;

class QiPopupCloseListener
        implements DialogInterface.OnCancelListener {

    final FeedbackHelper owner;
    final boolean hideView;

    QiPopupCloseListener(FeedbackHelper helper, boolean flag)
    {
        owner = helper;
        hideView = flag;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
        owner.loginCheck.close();
        // Both fields are read before `loginCheck` is set to null below. Reordering these lines
        // would dereference null.
        PrefsUtil.save("selfmail", owner.loginCheck.getSelfMail().getText().toString().trim());
        PrefsUtil.save("feedback_des", owner.loginCheck.getFeedbackDesc().getText().toString().trim());

        // Same choice as in `QiDismissListener`: either the overlay or `pendingPopup` is closed,
        // never both.
        if (hideView){
            Overlay.view.setVisibility(View.GONE);

        } else if (owner.pendingPopup != null) {
            owner.pendingPopup.dismiss();
        }
        owner.loginCheck = null;
        FeedbackHelper.dialogHolder = null;
    }
}
