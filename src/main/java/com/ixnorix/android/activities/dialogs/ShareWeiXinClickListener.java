/*
 * Click handler for the dialog_weixin view in ShareDialog3. It dismisses the sheet, then calls the
 * builder's weiXinListener with the dialog and BUTTON_NEGATIVE, so the share action starts after
 * closing begins.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ShareWeiXinClickListener implements View.OnClickListener {
	final ShareDialog3.ShareDialogBuilder builder;
	final ShareDialog3 dialog;

	ShareWeiXinClickListener(ShareDialog3.ShareDialogBuilder builder,
			ShareDialog3 dialog) {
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
