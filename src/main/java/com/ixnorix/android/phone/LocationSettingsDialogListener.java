/*
 * Dialog click handler that reports the click to VdsAgent and then opens the system location
 * settings screen through the main activity's context.
 */
package com.ixnorix.android.phone;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class LocationSettingsDialogListener implements DialogInterface.OnClickListener {
	final Main mainActivity;
	
	LocationSettingsDialogListener(Main mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	@Instrumented
	public void onClick(DialogInterface dialog, int which) {
		VdsAgent.onClick(this, dialog, which);
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK lets the start succeed even if the stored context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mainActivity.context.startActivity(intent);
	}
}
