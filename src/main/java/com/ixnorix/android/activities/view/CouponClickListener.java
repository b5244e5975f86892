/*
 * On a tap, reports the click to VdsAgent, sets the coupon list's refresh flag, then opens
 * CouponAddActivity from the header's context.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.CouponAddActivity;
import com.ixnorix.android.activities.CouponListActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CouponClickListener implements View.OnClickListener {
	final MainHeaderView headerView;

	CouponClickListener(MainHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The list reloads when the user comes back from adding a coupon.
		CouponListActivity.needRefresh = true;
		// The start needs a context that can launch activities, such as an Activity.
		headerView.context.startActivity(new Intent(headerView.context, CouponAddActivity.class));
	}
}
