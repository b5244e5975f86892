/*
 * Handles a tap on the pop's tips area: it opens the system settings through the pop, records the
 * current time under notify_time, then hides the pop.
 */
package com.ixnorix.android.activities.view.popwindow;

import android.view.View;

import com.ixnorix.android.utils.AppPrefs;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CloseClickListener implements View.OnClickListener {
	final MyCenterPop pop;

	CloseClickListener(MyCenterPop pop) {
		this.pop = pop;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		pop.openSettings();
		AppPrefs.putLong("notify_time", System.currentTimeMillis());
		pop.setVisibility(View.GONE);
	}
}
