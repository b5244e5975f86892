/*
 * Acts on a tap on a TelephoneAdapter row according to the KefuEntity type. Type 2 shows a
 * TelephoneDialog with the entity's phones, type 1 opens a chat, and type 3 opens ChannelActivity.
 * The group chat and the channel need a login; when AppPrefs reports none, LoginLauncher.login
 * gets a KefuLoginCallback or ChannelLoginCallback to finish the step after a successful login.
 * The adapter's dialog, when present, is dismissed after every tap, including for other types.
 */
package com.ixnorix.android.activities.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.dialogs.TelephoneDialog;
import com.ixnorix.android.agora.ChannelActivity;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.KefuEntity;
import com.ixnorix.android.phone.provider.entity.XNGroupEntity;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.XNChatUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

class KefuItemClickListener implements View.OnClickListener {

    final TelephoneAdapter adapter;
    final KefuEntity entity;

    KefuItemClickListener(TelephoneAdapter adapter, KefuEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (entity.getType() == 2) {
            TelephoneDialog telephoneDialog = new TelephoneDialog(adapter.context, R.style.KeFu_Dialog, adapter.source, entity.getPhones());
            telephoneDialog.show();
            VdsAgent.showDialog((Dialog) telephoneDialog);
        } else if (entity.getType() == 1) {
            List<XNGroupEntity> groups = entity.getGroup();
            // A non-empty group list leads to DialogUtils.showKeFuSelectedAirDialog. With no
            // groups, the chat starts at once with a null group id and no login check.
            if (groups != null && groups.size() > 0) {
                if (AppPrefs.isLogin()) {
                    DialogUtils.showKeFuSelectedAirDialog(adapter.context, groups, adapter.source, adapter.tag, adapter.extras);
                } else {
                    LoginLauncher.login(adapter.context, new KefuLoginCallback(this, groups));
                }

            } else {
                XNChatUtils.startXNChat(adapter.context, adapter.userId, adapter.phone, adapter.source, null, adapter.tag, adapter.extras);
                XNChatUtils.traceUser(adapter.context, adapter.phone, adapter.source, adapter.tag);
            }
        } else if (entity.getType() == 3) {
            if (AppPrefs.isLogin()) {
                adapter.context.startActivity(new Intent(adapter.context, ChannelActivity.class));
            } else {
                LoginLauncher.login(adapter.context, new ChannelLoginCallback(this));
            }
        }
        // Dismissal does not wait for the login flow; the callbacks later use only the adapter's
        // context and fields, not this dialog.
        if (adapter.dialog != null) {
            adapter.dialog.dismiss();
        }
    }
}
