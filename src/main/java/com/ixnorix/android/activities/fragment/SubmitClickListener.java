/*
 * Handles the send-code tap on LoginFragment3. It checks the phone number and the typed image
 * code, then shows a loading dialog, disables confirmText and starts the fragment's SendCodeTask.
 */
package com.ixnorix.android.activities.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SubmitClickListener implements View.OnClickListener {
    final LoginFragment3 fragment;

    SubmitClickListener(LoginFragment3 host) {
        this.fragment = host;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        fragment.placeholderText = fragment.imageCodeEdit.getText().toString().trim();
        fragment.userName = fragment.oldPhoneText.getText().toString().trim();
        // An empty phone number shows a tip and stops before the image code is checked.
        if (TextUtils.isEmpty(fragment.userName)) {
            DialogUtils.showTipDialog(fragment.context, R.string.please_input_phone);
            return;
        }
        // String.equals makes this an exact, case-sensitive match against the trimmed input.
        if (!fragment.validateCode.equals(fragment.placeholderText)) {
            DialogUtils.showTipDialog(fragment.context, R.string.please_input_image_validate_code);
        } else {
            fragment.loadingDialog = new LoadingDialog(fragment.context);
            fragment.loadingDialog.setMessage(fragment.getString(R.string.user_manage_loading));
            LoadingDialog loadingDialog = fragment.loadingDialog;
            loadingDialog.show();
            VdsAgent.showDialog((Dialog) loadingDialog);
            // Disabled so that further taps can't start another send; CountdownRunnable re-enables
            // it once its count reaches zero.
            fragment.confirmText.setClickable(false);
            fragment.confirmText.setEnabled(false);
            fragment.new SendCodeTask().execute(new String[]{""});
        }
    }
}
