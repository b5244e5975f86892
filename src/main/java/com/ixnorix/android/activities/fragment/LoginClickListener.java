/*
 * Starts account registration from PhoneLoginFragment when its view is clicked.
 * AppConfig.useRegistActivity chooses between LoginLauncher.registForActivity and
 * LoginLauncher.regist, and each is paired with its own callback.
 */
package com.ixnorix.android.activities.fragment;

import android.view.View;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.application.AppConfig;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

    class LoginClickListener implements View.OnClickListener {
        final PhoneLoginFragment fragment;

        LoginClickListener(PhoneLoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (AppConfig.useRegistActivity) {
                // The callback keeps this listener and reaches the fragment through its fragment
                // field, so the fragment must still hold its listener and phone box when the
                // result arrives.
                LoginLauncher.registForActivity(fragment.context, new AccountRegistCallback(this));
            } else {
                LoginLauncher.regist(fragment.context, new AccountRegistFallbackCallback(this));
            }

        }
    }
