/*
 * Start screen that shows the new-user guide dialog when AppPrefs asks for it, or otherwise opens
 * LoadingActivity and finishes itself so Back does not return here.
 */
package com.ixnorix.android.activities;

import android.content.Intent;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.DialogUtils;

public class BootPageActivity extends BaseFragmentActivity{
    @Override
    protected void destroyActivityImpl() {

    }

    @Override
    protected void createActivityImpl() {
        if (AppPrefs.needShowNewUserNaviDialog()){
            DialogUtils.showNewUserNaviDialog(this);
        }else{
            startActivity(new Intent(BootPageActivity.this,LoadingActivity.class));
            finish();
        }
    }
}
