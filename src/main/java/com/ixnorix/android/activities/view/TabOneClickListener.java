/*
 * Selects tab 1 of SelectCarMainTabView on a tap. Only when tab 1 is not already selected does it
 * switch the view's position and notify the optional item-click listener with index 1.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TabOneClickListener implements View.OnClickListener {

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (view.selectedPosition != 1) {
			view.changePos(1);
			if (view.listener != null) {
				view.listener.onItemClick(1);
			}
		}
	}

	TabOneClickListener(SelectCarMainTabView selectcarmaintabview) {
		view = selectcarmaintabview;
	}

	final SelectCarMainTabView view;
}
