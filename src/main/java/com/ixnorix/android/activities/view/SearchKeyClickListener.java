/*
 * Click handler that keeps a MainHeaderView and a string; a click goes to VdsAgent.onClick and
 * then starts NewSearchActivity from the header's context.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.NewSearchActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Opens the search screen for the keyword the header was given.
 */
class SearchKeyClickListener implements View.OnClickListener {
	final MainHeaderView headerView;
	final String pinyin;

	SearchKeyClickListener(MainHeaderView headerView, String pinyin) {
		this.headerView = headerView;
		this.pinyin = pinyin;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		Intent intent = new Intent(headerView.context, NewSearchActivity.class);
		// The string travels under the key "py" unchanged; null or empty values are passed on as
		// well.
		intent.putExtra("py", pinyin);
		headerView.context.startActivity(intent);
	}
}
