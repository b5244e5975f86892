/*
 * Click handler for the header's text button on VerifyCodeFragment, registered by
 * setHeaderListeners; it reports the click to VdsAgent and takes no other action.
 */
package com.ixnorix.android.activities.fragment;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

    class HeaderTextClickListener implements View.OnClickListener {
        final VerifyCodeFragment fragment;

        HeaderTextClickListener(VerifyCodeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
        }
    }
