/*
 * Centered dialog that inflates the custom progress layout and can display a message. It dismisses
 * itself whenever its window loses focus.
 */
package com.ixnorix.android.activities.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

public class LoadingDialog extends Dialog {


	public LoadingDialog(Context context) {
		this(context, R.style.CustomProgressDialog);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.setContentView(R.layout.customprogressdialog);

		this.getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Any loss of window focus closes the dialog, not just an explicit close call.
		if (!hasFocus) {
			dismiss();
		}
	}

	public void setMessage(String message) {
		// If the layout has no id_tv_loadingmsg view, the message is silently dropped.
		TextView tv = (TextView) findViewById(R.id.id_tv_loadingmsg);
		if (tv != null) {
			tv.setText(message);
		}
	}

	/**
	 * Dismisses only while showing, so repeated calls have no further effect.
	 */
	public void close() {
		if (isShowing()) {
			dismiss();
		}
	}
}
