/*
 * Handles a tap on the pop's close button: it records the current time under notify_time, hides
 * the pop, and launches the system settings screen with the context the pop stored.
 */
package com.ixnorix.android.activities.view.popwindow;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.ixnorix.android.utils.AppPrefs;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SettingsClickListener implements View.OnClickListener {
	final MyCenterPop pop;

	SettingsClickListener(MyCenterPop pop) {
		this.pop = pop;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		AppPrefs.putLong("notify_time", System.currentTimeMillis());
		pop.setVisibility(View.GONE);
		// to Settings to turn on Notify
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		pop.context.startActivity(intent);
	}
}
