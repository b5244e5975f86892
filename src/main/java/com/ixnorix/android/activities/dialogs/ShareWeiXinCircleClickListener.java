/*
 * Click handler for the dialog_weixin_circle view in ShareDialog3. It dismisses the sheet, then
 * invokes weiXinCircleListener with the dialog and BUTTON_NEGATIVE; that callback is read from the
 * builder at click time.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ShareWeiXinCircleClickListener implements View.OnClickListener{
	final ShareDialog3.ShareDialogBuilder builder;
	final ShareDialog3 dialog;

	ShareWeiXinCircleClickListener(ShareDialog3.ShareDialogBuilder builder,
			ShareDialog3 dialog) {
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
