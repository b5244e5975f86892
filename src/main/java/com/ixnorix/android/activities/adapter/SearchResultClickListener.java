/*
 * Handles taps on search result rows. It reads the product id that ProductSearchAdapter stored on
 * the row, records the trajectory and result id through GrowingTracker, and sends the plain click
 * event. It then queues the per-label events and opens the product detail.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import org.json.JSONException;

class SearchResultClickListener implements View.OnClickListener {
	final ProductSearchAdapter adapter;

	SearchResultClickListener(ProductSearchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		int productId = ((Integer) view.getTag(R.id.productId)).intValue();
		// A JSONException from either call is logged, and the click still tracks and navigates.
		try {
			GrowingTracker.TrajectoryBuild("搜索页", adapter.searchWords, "" + productId);
			GrowingTracker.initUserInfo().put("search_result_id", productId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GrowingTracker.track("click_search_result");
		// view.post queues the label events, so they run after onClick, and therefore
		// goToProductDetail, has returned.
		view.post(new SearchClickTrackRunnable(this, productId));
		AppUtils.goToProductDetail(adapter.context, productId);
	}
}
