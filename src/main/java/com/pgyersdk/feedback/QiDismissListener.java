/*
 * Runs when the feedback dialog is dismissed. It either hides the shared `Overlay` view or closes
 * the helper's pending popup, then releases the static dialog holder.
 */
package com.pgyersdk.feedback;

import android.content.DialogInterface;
import android.view.View;

import com.pgyersdk.widget.Overlay;

class QiDismissListener
        implements DialogInterface.OnDismissListener {

    final FeedbackHelper owner;
    final boolean hideView;

    QiDismissListener(FeedbackHelper helper, boolean flag)
    {
        owner = helper;
        hideView = flag;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        // `hideView` picks the cleanup. When it is true, only the overlay is hidden and
        // `pendingPopup` stays open.
        if (hideView) {
            Overlay.view.setVisibility(View.GONE);

        } else if (owner.pendingPopup != null) {
            owner.pendingPopup.dismiss();
        }
        // Clearing the holder means the dismissed dialog is no longer reachable through
        // `FeedbackHelper`.
        FeedbackHelper.dialogHolder = null;
    }
}
