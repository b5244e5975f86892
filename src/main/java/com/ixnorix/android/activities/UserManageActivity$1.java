/*
 * Callback for an account merge: when it succeeds and returns a user, the activity's userInfo is
 * replaced by that user and initData reruns. A failed merge or a null user changes nothing.
 */
package com.ixnorix.android.activities;

import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.AccountRelation;

class UserManageActivity$1 implements AccountRelation.MergeCallback {
    final UserManageActivity this$0;

    UserManageActivity$1(UserManageActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void mergeResult(boolean result, UserInfoEntity user) {
        if (result) {
            if (user != null) {
                this.this$0.userInfo = user;
                this.this$0.initData();
                return;
            }
            return;
        }
    }
}
