/*
 * Click listener for BindPhoneFragment's image-code field: a tap requests focus for the fragment's
 * package-visible codeEdit and marks it focusable.
 */
package com.ixnorix.android.activities.fragment;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CodeEditClickListener2 implements View.OnClickListener {
    final BindPhoneFragment fragment;

    CodeEditClickListener2(BindPhoneFragment bindPhoneFragment) {
        this.fragment = bindPhoneFragment;
    }

    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.fragment.codeEdit.requestFocus();
        this.fragment.codeEdit.setFocusable(true);
    }
}
