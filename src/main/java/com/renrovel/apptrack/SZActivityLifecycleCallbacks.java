/*
 * Counts one page view on every activity resume, then wraps the page content in SZFrameLayout so
 * clicks can be recorded. The other lifecycle callbacks do nothing.
 */
package com.renrovel.apptrack;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动统计：每个页面显示时录入一次浏览，并用 SZFrameLayout 包住页面内容以录入点击
 */
class SZActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	@Override
	public void onActivityResumed(Activity activity) {
		// The title is looked up before the topic is replaced, so both maps are read with the
		// simple class name, not the mapped topic.
		String topic = activity.getClass().getSimpleName();
		String title = "";
		// Both maps are keyed by the simple class name, as in SZFrameLayout.
		if (SZ_AppTrack.activityTitleMap.containsKey(topic)) {
			title = SZ_AppTrack.activityTitleMap.get(topic);
		}
		if (SZ_AppTrack.activityTopicMap.containsKey(topic)) {
			topic = SZ_AppTrack.activityTopicMap.get(topic);
		}
		// Unlike the analytics tracker, this counts every resume with no exclusion check.
		SZ_AppTrack.countView(topic, title, SZ_AppTrack.AUTO_FLAG_STR);

		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Wraps only a single child that is not already a SZFrameLayout, so a repeated resume does
		// not nest frames.
		if (content != null && content.getChildCount() == 1 && !(content.getChildAt(0) instanceof SZFrameLayout)) {
			View page = content.getChildAt(0);
			// The page must leave content before joining the frame, because a view can have only
			// one parent.
			content.removeView(page);
			SZFrameLayout frame = new SZFrameLayout(activity);
			frame.addView(page);
			content.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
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
