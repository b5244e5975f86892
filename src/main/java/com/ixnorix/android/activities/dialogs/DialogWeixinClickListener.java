/*
 * On a tap, closes the ShareV2Dialog and forwards the event to the builder's weiXinListener,
 * passing the dialog and BUTTON_NEGATIVE.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.ixnorix.android.activities.dialogs.ShareV2Dialog.ShareV2DialogBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DialogWeixinClickListener implements View.OnClickListener{
	final ShareV2DialogBuilder builder;
	final ShareV2Dialog dialog;
	DialogWeixinClickListener(ShareV2DialogBuilder builder, ShareV2Dialog promptDialog) {
		this.builder = builder;
		this.dialog = promptDialog;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		dialog.dismiss();
        // Dismissal happens first, so the listener gets a dialog that is already closing;
        // weiXinListener must be non-null at click time.
        builder.weiXinListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
