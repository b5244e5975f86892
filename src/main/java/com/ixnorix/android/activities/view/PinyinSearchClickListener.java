/*
 * Opens NewSearchActivity on each tap, passing the pinyin string given to the constructor as the
 * "py" extra. The value is fixed per instance, so each pinyin entry needs its own listener.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.NewSearchActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PinyinSearchClickListener implements View.OnClickListener{
	final HeaderView headerView;
	final String pinyin;
	PinyinSearchClickListener(HeaderView headerView, String pinyi) {
		this.headerView = headerView;
		this.pinyin = pinyi;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		Intent intent = new Intent(headerView.context, NewSearchActivity.class);
		intent.putExtra("py", pinyin);
		headerView.context.startActivity(intent);
	}
}
