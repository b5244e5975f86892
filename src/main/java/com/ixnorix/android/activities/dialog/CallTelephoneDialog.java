/*
 * Shows a dialog offering to call a customer-service number: a title made of a prefix plus the
 * country, and the entry's first phone number. onCreate looks up the views, and initData then
 * fills them and attaches the click handlers, so initData has to run after the dialog has been
 * created. Tapping call logs the country and number through Tracer, starts an ACTION_CALL intent
 * with hyphens removed from the number, and dismisses the dialog.
 */
package com.ixnorix.android.activities.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.KefuEntity;
import com.ixnorix.android.utils.Tracer;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;

public class CallTelephoneDialog extends Dialog {
	private View cancelView, callView;
	private TextView callTitleView, callNumberView;
	private KefuEntity.TelPhoneEntity mTelephone;

	public CallTelephoneDialog(Context context, int theme) {
		super(context, theme);
	}

	protected CallTelephoneDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CallTelephoneDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_telephone_dialog);
		cancelView = findViewById(R.id.cancel_view);
		callView = findViewById(R.id.call_view);
		callTitleView = (TextView) findViewById(R.id.call_telephone_title_view);
		callNumberView = (TextView) findViewById(R.id.call_telephone_number_view);
	}

	/**
	 * The entry must have at least one telephone. Only index 0 is used here and in the call
	 * handler.
	 */
	public void initData(KefuEntity.TelPhoneEntity telPhone) {
		mTelephone = telPhone;
		String pre = getContext().getResources().getString(
				R.string.call_telephone_pre);
		callTitleView.setText(pre + telPhone.getCountry());
		callNumberView.setText(telPhone.getTelephones().get(0));
		setListener();
	}

	/**
	 * initData calls this, and the handlers read mTelephone, so it has to be set before either
	 * button is tapped.
	 */
	public void setListener() {
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dismiss();
			}
		});
		callView.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("telCoutry", mTelephone.getCountry());
				params.put("telNumber", mTelephone.getTelephones().get(0));
				Tracer.callTelNumber(params);

				// Hyphens are stripped before the tel URI is built. For example, "010-1234"
				// becomes "tel:0101234".
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:"
								+ mTelephone.getTelephones().get(0)
										.replace("-", "")));
				// ACTION_CALL needs the call permission. If starting the activity throws, the
				// stack trace is printed and the dialog is still dismissed.
				try {
					getContext().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismiss();
			}
		});
	}
}
