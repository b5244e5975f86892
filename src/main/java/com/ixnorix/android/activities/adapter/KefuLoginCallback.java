/*
 * Resumes group selection after a login. On success it calls DialogUtils.showKeFuSelectedAirDialog
 * with the groups captured at click time and the source, tag and extras of the TelephoneAdapter
 * behind the click listener. On failure nothing happens.
 */
package com.ixnorix.android.activities.adapter;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.phone.provider.entity.XNGroupEntity;
import com.ixnorix.android.utils.DialogUtils;

import java.util.List;

class KefuLoginCallback implements LoginLauncher.LogoutListener {

    final KefuItemClickListener parent;
    final List<XNGroupEntity> groups;

    KefuLoginCallback(KefuItemClickListener parent, List<XNGroupEntity> groups) {
        this.parent = parent;
        this.groups = groups;
    }

    @Override
    public void onFinished(boolean success, String token) {
        if (success) {
            DialogUtils.showKeFuSelectedAirDialog(parent.adapter.context, groups, parent.adapter.source, parent.adapter.tag, parent.adapter.extras);
        }
    }
}
