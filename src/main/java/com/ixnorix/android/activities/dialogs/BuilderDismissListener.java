/*
 * When the dialog it is registered on is dismissed, calls recycleImage() on the GridTouchDialog it
 * was given.
 */
package com.ixnorix.android.activities.dialogs;

import android.content.DialogInterface;

class BuilderDismissListener implements DialogInterface.OnDismissListener {

	final GridTouchDialog builder;

	BuilderDismissListener(GridTouchDialog builder) {
		this.builder = builder;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		builder.recycleImage();
	}

}
