/*
 * Click handler for dialog_weixin_circle in ShareWeiXinDialog. It dismisses the dialog first, then
 * calls the builder's weiXinCircleListener with the dialog and BUTTON_NEGATIVE; create() attaches
 * it only when that callback is set.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ShareWeiXinOnlyCircleClickListener implements View.OnClickListener{
	final ShareWeiXinDialog.ShareWeiXinDialogBuilder builder;
	final ShareWeiXinDialog dialog;

	ShareWeiXinOnlyCircleClickListener(ShareWeiXinDialog.ShareWeiXinDialogBuilder builder,
			ShareWeiXinDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		dialog.dismiss();
		builder.weiXinCircleListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}

}
