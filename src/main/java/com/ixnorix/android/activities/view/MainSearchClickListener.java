package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.NewSearchActivity;
import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Opens the search screen with the shown hot word as the city to search.
 */
class MainSearchClickListener implements View.OnClickListener {
	final MainHeaderView headerView;

	MainSearchClickListener(MainHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		Intent intent = new Intent(headerView.context, NewSearchActivity.class);
		// The hint itself is never sent as the city to search.
		if (!headerView.searchText.getText().toString().equals(headerView.getResources().getString(R.string.header_search_hint))) {
			intent.putExtra("city", headerView.searchText.getText().toString());
		}
		headerView.context.startActivity(intent);
	}
}
