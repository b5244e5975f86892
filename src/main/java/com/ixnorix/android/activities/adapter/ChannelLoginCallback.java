/*
 * Finishes a channel request after login. When the login flow reports success, it starts
 * ChannelActivity from the TelephoneAdapter context reached through the click listener; a failed
 * login does nothing.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Intent;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.agora.ChannelActivity;

class ChannelLoginCallback implements LoginLauncher.LogoutListener {

    final KefuItemClickListener parent;

    ChannelLoginCallback(KefuItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished(boolean success, String token) {
        if (success) {
            parent.adapter.context.startActivity(new Intent(parent.adapter.context, ChannelActivity.class));
        }
    }
}
