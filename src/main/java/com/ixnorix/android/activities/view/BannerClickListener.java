/*
 * Handles a tap on a hot-session banner. A non-empty URL opens either ProductListActivityV3 or a
 * web page through AppUtils.goToWebUrl, depending on the banner's origin flag. The tap is then
 * recorded with GrowingTracker under the banner id.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import org.json.JSONException;

import datetime.util.StringUtils;

class BannerClickListener implements View.OnClickListener{
	final HotinSessonView.HotSessionAdapter adapter;
	final Banner banner;
	BannerClickListener(HotinSessonView.HotSessionAdapter adapter, Banner banner) {
		this.adapter = adapter;
		this.banner = banner;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// An empty URL ends the click here, so nothing opens and nothing is tracked.
		if (!StringUtils.isEmpty(banner.getUrl())) {
			// Only the value 1 opens the native product list; any other value, such as 0, takes
			// the web route.
			if (banner.getOriginProductListPage() == 1) {
				Intent intent = new Intent(adapter.sessionView.context,
						ProductListActivityV3.class);
				intent.putExtra("url", banner.getUrl());
				adapter.sessionView.context.startActivity(intent);

			} else {
				AppUtils.goToWebUrl(adapter.sessionView.context, banner.getUrl());
			}
			GrowingTracker.TrajectoryBuild("首页","首页当季热门", banner.getId()+"");
			// If filling the user info throws JSONException, the trace is printed and track is
			// skipped, but the navigation already started stays.
			try {
				GrowingTracker.initUserInfo().put("home_hot_id", banner.getId());
				GrowingTracker.track("click_home_hot");
			} catch (JSONException e) {
				e.printStackTrace();

			}
		}
	}
}
