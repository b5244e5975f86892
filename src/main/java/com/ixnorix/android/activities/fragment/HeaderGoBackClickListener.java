/*
 * Header back-arrow handler for VerifyCodeFragment, registered by setHeaderListeners: the click is
 * reported to VdsAgent and, when a LoginListener is set, forwarded as goBack; otherwise nothing
 * else happens.
 */
package com.ixnorix.android.activities.fragment;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

    class HeaderGoBackClickListener implements View.OnClickListener {
        final VerifyCodeFragment fragment;

        HeaderGoBackClickListener(VerifyCodeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (fragment.listener != null) {
                fragment.listener.goBack();
            }
        }
    }
