/*
 * Tracks each resumed activity as ActivityTracker's current activity, then acts according to two
 * AppTrack switches. With automatic page views on, it counts one view per resume, taking the
 * topic, title and extra parameters from AppTrack's maps keyed by full class name. With automatic
 * clicks on, it wraps the page content in an ActivityOverlay. The other lifecycle callbacks do
 * nothing.
 */
package com.renrovel.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.renrovel.visiualfunc.ActivityTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 自动统计：记录当前页面；开启自动浏览统计时为每个显示的页面录入一次浏览；开启自动点击统计时
 * 用 ActivityOverlay 包住页面内容以录入点击。onResume/onPause 仍由应用自己调用。
 */
class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

	@Override
	public void onActivityResumed(Activity activity) {
		ActivityTracker.setCurrentActivity(activity);

		// The exclusion set is checked against the activity instance itself, not its class name.
		if (AppTrack.autoMonitorPV && !AppTrack.noAutoCountActivities.contains(activity)) {
			String className = activity.getClass().getName();
			// With no mapping, the simple name is used, so com.x.MainActivity counts as
			// "MainActivity".
			String topic = AppTrack.activityTopics.containsKey(className)
					? AppTrack.activityTopics.get(className) : activity.getClass().getSimpleName();
			Map<String, String> params = new HashMap<String, String>();
			// The per-class parameters go in first, so the fixed keys put below override any
			// entries with the same names.
			if (AppTrack.activityOzprmMaps.get(className) != null) {
				params.putAll(AppTrack.activityOzprmMaps.get(className));
			}
			params.put("oatitle", AppTrack.activityTitles.containsKey(className) ? AppTrack.activityTitles.get(className) : "");
			params.put("ozauto", AppTrack.autoTag);
			params.put("ozreqmod", "auto");
			AppTrack.countView(topic, params);
		}

		if (AppTrack.autoClick) {
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			// Wraps only when content holds exactly one child that is not already an overlay, so a
			// repeated resume does not wrap twice; empty or multi-child content is left alone.
			if (content != null && content.getChildCount() == 1 && !(content.getChildAt(0) instanceof ActivityOverlay)) {
				View page = content.getChildAt(0);
				// The page must leave content before it is added to the overlay, because an
				// Android view can have only one parent.
				content.removeView(page);
				ActivityOverlay overlay = new ActivityOverlay(activity);
				overlay.addView(page);
				content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
