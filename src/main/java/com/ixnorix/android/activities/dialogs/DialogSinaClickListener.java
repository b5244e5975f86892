/*
 * On a tap, closes the ShareV2Dialog and forwards the event to the builder's sinaListener, passing
 * the dialog and BUTTON_NEGATIVE as the button index.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.ixnorix.android.activities.dialogs.ShareV2Dialog.ShareV2DialogBuilder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DialogSinaClickListener implements View.OnClickListener {

	final ShareV2DialogBuilder builder;

	final ShareV2Dialog dialog;

	DialogSinaClickListener(ShareV2DialogBuilder builder, ShareV2Dialog promptDailog) {
		this.builder = builder;
		this.dialog = promptDailog;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		dialog.dismiss();
		// sinaListener must be non-null by click time; a null one throws after the dismissal has
		// already happened.
		builder.sinaListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}

}
