/*
 * Click handler for dialog_weixin in ShareWeiXinDialog. It closes the dialog, then passes it with
 * BUTTON_NEGATIVE to the builder's weiXinListener, which create() required to be non-null before
 * attaching this handler.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ShareWeiXinOnlyClickListener implements View.OnClickListener {
	final ShareWeiXinDialog.ShareWeiXinDialogBuilder builder;
	final ShareWeiXinDialog dialog;

	ShareWeiXinOnlyClickListener(ShareWeiXinDialog.ShareWeiXinDialogBuilder builder,
			ShareWeiXinDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		dialog.dismiss();
		builder.weiXinListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}

}
