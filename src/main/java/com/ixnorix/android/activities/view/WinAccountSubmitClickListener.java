/*
 * Validates the WinAccountView form, builds its request parameters and starts an ApplyAccountTask
 * behind a loading dialog. The tap is ignored while submitting is true. An expiry month before the
 * allowed one, or any empty field, stops the submit with a message and sends no request.
 * Parameters go in a fixed order: type, the optional card expiry, each edit text, then the pending
 * type text.
 */
package com.ixnorix.android.activities.view;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.request.WinAccountRequest;
import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class WinAccountSubmitClickListener implements View.OnClickListener {
    final WinAccountView winAccountView;

    WinAccountSubmitClickListener(WinAccountView winAccountView) {
        this.winAccountView = winAccountView;
    }

    @SuppressWarnings("unchecked")
    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        if (this.winAccountView.submitting) {
            return;
        }
        // reject an expiry month earlier than the allowed one in the same year
        if (this.winAccountView.hasCreditCard && Integer.valueOf(this.winAccountView.expiryYear).intValue() == this.winAccountView.selectedYear
                && Integer.valueOf(this.winAccountView.expiryMonth).intValue() < this.winAccountView.selectedMonth) {
            // Example: when expiryYear equals selectedYear, a month of "03" below a selectedMonth
            // of 5 shows this toast. A later year skips the month test, and without a credit card
            // neither value is parsed.
            Toast toast = Toast.makeText(this.winAccountView.context, R.string.date_is_invalidate, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        this.winAccountView.requestParams = new ArrayList();
        this.winAccountView.requestParams.add(new BasicNameValuePair("type", this.winAccountView.account.getType()));
        if (this.winAccountView.hasCreditCard) {
            // The expiry goes under the credit param's attribute as the year string, a hyphen and
            // the month string.
            final String s = String.valueOf(this.winAccountView.expiryYear) + "-" + this.winAccountView.expiryMonth;
            this.winAccountView.requestParams.add(new BasicNameValuePair(this.winAccountView.creditParam.getAttr(), s));
        }
        for (int i = 0; i < this.winAccountView.editTexts.size(); ++i) {
            final EditText editText = this.winAccountView.editTexts.get(i);
            final WinAccountRequest.AccountParam param = (WinAccountRequest.AccountParam) editText.getTag();
            final String value = editText.getText().toString().trim();
            // Values are trimmed first, so a field holding only spaces counts as empty. The first
            // empty field stops the loop with a tip dialog naming its getShow label, and the
            // parameters gathered so far are not sent.
            if (TextUtils.isEmpty(value)) {
                DialogUtils.showTipDialog(this.winAccountView.context, this.winAccountView.context.getString(R.string.acount_params_must_input, param.getShow()));
                return;
            }
            this.winAccountView.requestParams.add(new BasicNameValuePair(param.getAttr(), value));
        }
        if (!TextUtils.isEmpty(this.winAccountView.pendingText)) {
            this.winAccountView.requestParams.add(new BasicNameValuePair(this.winAccountView.attribute, this.winAccountView.pendingText));
        }
        (this.winAccountView.loadingDialog = new LoadingDialog(this.winAccountView.context)).setMessage(this.winAccountView.context.getString(R.string.dialog_loading));
        // The dialog cannot be cancelled by the back key or by a touch outside, so it stays up
        // until other code dismisses it.
        this.winAccountView.loadingDialog.setCancelable(false);
        this.winAccountView.loadingDialog.setCanceledOnTouchOutside(false);
        LoadingDialog dialog = this.winAccountView.loadingDialog;
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        // The task is created as an inner instance of the view and run with a single empty string
        // argument.
        this.winAccountView.new ApplyAccountTask().execute(new String[]{""});
    }
}
