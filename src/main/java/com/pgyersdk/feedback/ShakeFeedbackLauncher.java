/*
 * Bridges a detected shake to the feedback UI. On each shake it builds a `ShutterSoundPlayer` as
 * the helper callback and passes along the listener's GL surface. It then opens either the
 * feedback dialog or the feedback activity.
 */
package com.pgyersdk.feedback;

import android.content.Context;

class ShakeFeedbackLauncher
        implements ShakeListener.ShakeCallback {

    final LoginCheckClickListener owner;
    final Context context;
    final boolean useDialog;

    ShakeFeedbackLauncher(LoginCheckClickListener loginCheckListener, Context context1, boolean flag) {

        owner = loginCheckListener;
        context = context1;
        useDialog = flag;
    }


    @Override
    public void onShake() {

        // The player keeps this launcher so it can reach the owning listener's `player` and
        // `soundCallback`.
        ShutterSoundPlayer player = new ShutterSoundPlayer(this);

        try {
            FeedbackHelper helper = FeedbackHelper.getInstance().setCallback(player);
            helper.setGLSurface(owner.glSurface);
            // `useDialog` is fixed at construction, so every shake from one launcher opens the
            // same kind of UI.
            if (useDialog) {
                helper.showDialog(context, false);
            } else {
                helper.showActivity(context);
            }
        } catch (Exception exception) {

        }
    }
}
