/*
 * Opens SettingActivity from the header's context on every tap, after reporting the click to
 * VdsAgent. No extras are passed, so the settings screen receives no state from the header.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.SettingActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SettingClickListener implements View.OnClickListener{
	final HeaderView headerView;
	SettingClickListener(HeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		headerView.context.startActivity(new Intent(headerView.context,
				SettingActivity.class));
	}
}
