/*
 * Opens NewSearchActivity from the header's context on each tap, forwarding the current search-box
 * text as the "city" extra.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.NewSearchActivity;
import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SearchClickListener implements View.OnClickListener{
	final HeaderView headerView;
	SearchClickListener(HeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		Intent intent = new Intent(headerView.context, NewSearchActivity.class);
		// The hint text counts as no input: when the box shows the header_search_hint string, the
		// activity opens without a "city" extra.
		if (!headerView.searchText.getText().toString().equals(headerView.getResources().getString(R.string.header_search_hint))) {
			intent.putExtra("city", headerView.searchText.getText().toString());
		}
		headerView.context.startActivity(intent);
	}
}
