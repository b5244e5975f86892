/*
 * Back button handler for PhoneLoginFragment: it reports the click to VdsAgent, then asks the
 * fragment's listener to go back; with no listener set, the click is only reported.
 */
package com.ixnorix.android.activities.fragment;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

    class BackClickListener implements View.OnClickListener {
        final PhoneLoginFragment fragment;

        BackClickListener(PhoneLoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (fragment.listener != null) {
                fragment.listener.goBack();
            }
        }
    }
