/*
 * Click handler for the first cell of one zone-popup row; it holds the adapter and the row
 * position captured when that row was bound.
 */
package com.ixnorix.android.activities.view.popwindow;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ZoneFirstClickListener implements View.OnClickListener {
	final ZonePopWindow.ZoneAdapter adapter;
	final int position;

	ZoneFirstClickListener(ZonePopWindow.ZoneAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Column 0, so the flat index is position * 3.
		adapter.selectItem(position, 0);
	}
}
