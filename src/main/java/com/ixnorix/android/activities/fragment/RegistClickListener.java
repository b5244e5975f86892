/*
 * Handles the header's register button. Depending on the AppConfig.useRegistActivity flag, it
 * starts registration through LoginLauncher's activity-based or plain entry point and passes a
 * callback that reports back to the fragment owning this listener.
 */
package com.ixnorix.android.activities.fragment;

import android.view.View;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.application.AppConfig;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class RegistClickListener implements View.OnClickListener{

    final LoginFragment fragment;

    RegistClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(AppConfig.useRegistActivity) {
            LoginLauncher.registForActivity(fragment.context, new RegistFinishedCallback(this));
        } else {
            LoginLauncher.regist(fragment.context, new RegistFinishedCallbackPlain(this));
        }
    }
    
}
