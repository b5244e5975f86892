/*
 * A FrameLayout wrapped around an activity's content that watches touches without consuming them,
 * turning a tap that starts and ends on the same monitored view into an automatic click record.
 * Each intercepted event walks the view tree depth-first through findTouchedView, which also
 * builds a path string of class names and sibling indices. ACTION_DOWN remembers the hit view's
 * hash, ACTION_MOVE clears it when the finger leaves that view, and ACTION_UP reports only when
 * the hash still matches. The report joins the view label, its class name, raw screen coordinates
 * and an MD5 of the path with per-activity settings held in AppTrack, then goes to
 * AppTrack.countClick, while both touch overrides still return the superclass result.
 */
package com.renrovel.analytics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrovel.core.AppContext;
import com.renrovel.core.Md5Util;
import com.renrovel.core.ViewTouchUtil;
import com.renrovel.visiualfunc.CustomCircleView;
import com.renrovel.visiualfunc.CustomViewManager;

import java.util.HashMap;
import java.util.Map;

public class ActivityOverlay extends FrameLayout {

	public ActivityOverlay(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	private Activity activity = null;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While visual customisation mode is on, any touch first dismisses whichever of the three
		// CustomCircleView overlays is showing, and the event is then dispatched as usual.
		if (CustomViewManager.customStarted) {
			WindowManager windowManager = (WindowManager) AppContext
					.getContext().getSystemService(Context.WINDOW_SERVICE);

			if (CustomCircleView.rectShown) {
				CustomCircleView.hideRectOnClickObjView(windowManager);
			}

			if (CustomCircleView.heatShown) {
				CustomCircleView.hideHeatLayout(windowManager);
			}

			if (CustomCircleView.infoShown) {
				CustomCircleView.hideCustomClickObjLayout(windowManager);
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Hash of the view hit by the last ACTION_DOWN, or -1 when no click is pending; a drag that
	 * ends on a different view therefore never matches on ACTION_UP.
	 */
	private long lastViewHash = -1;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Filled by findTouchedView with the path to the hit view; it is rebuilt on every event
		// but read only on ACTION_UP.
		StringBuffer refActivities = new StringBuffer();
		View touchedView = findTouchedView(event, this, refActivities, 0);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastViewHash = -1;
			if (touchedView != null) {
				lastViewHash = touchedView.hashCode();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchedView != null) {
				if (lastViewHash != touchedView.hashCode()) {
					lastViewHash = -1;
				}
			} else {
				lastViewHash = -1;
			}

			break;
		case MotionEvent.ACTION_UP:
			if (touchedView != null && lastViewHash == touchedView.hashCode()) {
				if (AppTrack.autoClick) {
					String clickObjName = getViewLabel(touchedView);
					String clickObjText = "-";

					if (touchedView instanceof TextView) {
						TextView tempTextView = (TextView) touchedView;
						if (tempTextView.getText() != null) {
							clickObjText = tempTextView.getText().toString();
							// Text is capped at 50 chars, so a 120-char label keeps only chars 0
							// to 49.
							if (clickObjText.length() > 50) {
								clickObjText = clickObjText.substring(0, 50);
							}
						}
					}

					StringBuffer clickObjParam = new StringBuffer();

					// Six '*'-separated fields: encoded label, encoded class simple name, raw x
					// and y cut to ints, then two '-' placeholders, e.g. a Button labelled 42
					// tapped at (120.7, 340.2) gives 42*Button*120*340*-*-.
					clickObjParam.append(Md5Util.encodeStr(clickObjName))
							.append("*")
							.append(Md5Util.encodeStr(touchedView.getClass()
									.getSimpleName()))
							.append("*")
							.append(((int) event.getRawX()))
							.append("*")
							.append(((int) event.getRawY()))
							.append("*")
							.append("-*").append("-");

					// MD5 of the activity class name plus the view path, so the same position in
					// the same layout always yields the same key, while same-class siblings differ
					// by their index.
					String clickObjKey = Md5Util.MD5(activity.getClass()
							.getName() + refActivities.toString());
					String activityClassName = activity.getClass().getName();
					String activitySimpleName = activity.getClass()
							.getSimpleName();

					// Title defaults to empty and the reported page name to the simple class name,
					// unless the AppTrack maps give other values for this activity.
					String topic = AppTrack.activityTitles
							.containsKey(activityClassName) ? AppTrack.activityTitles
							.get(activityClassName) : "";
					if (AppTrack.activityTopics
							.containsKey(activityClassName)) {
						activitySimpleName = AppTrack.activityTopics
								.get(activityClassName);
					}
					Map<String, String> activityParamMap = AppTrack.activityOzprmMaps
							.get(activityClassName);

					// A fresh map is used only when AppTrack has no parameter map for this
					// activity.
					if (activityParamMap == null) {
						activityParamMap = new HashMap<String, String>();
					}
					activityParamMap.put("oatitle", topic);

					if (AppTrack.callerActivities
							.contains(activityClassName)) {
						activityParamMap.put("ozfilter", "1");
					}

					activityParamMap.put("ozobjkey", clickObjKey);
					activityParamMap.put("ozobjtext", clickObjText);
					activityParamMap.put("ozauto", AppTrack.autoTag);
					activityParamMap.put("ozreqmod", "auto");
					AppTrack.countClick(activitySimpleName, clickObjParam.toString(),
							activityParamMap);

				}
			}

			break;
		}

		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Depth-first search returning the first view under the pointer whose simple class name is in
	 * AppTrack.monitorClickViews, or else the deepest receptive leaf. Each entered view appends
	 * '--ClassName[n]' to refActivities, n being its index among receptive same-class siblings, so
	 * subtrees entered but yielding nothing stay in the path too.
	 */
	private View findTouchedView(MotionEvent event, View parentView,
			StringBuffer refActivities, int sameTypeViewNth) {
		refActivities.append("--" + parentView.getClass().getName() + "["
				+ sameTypeViewNth + "]");
		if (AppTrack.monitorClickViews.contains(parentView.getClass()
				.getSimpleName())
				&& ViewTouchUtil.canViewReceivePointerEvents(parentView)) {
			return parentView;
		}

		if ((parentView instanceof ViewGroup)) {
			ViewGroup parentViewGroup = (ViewGroup) parentView;
			int childCount = parentViewGroup.getChildCount();

			Map<String, Integer> typeMap = new HashMap<String, Integer>();

			// Children are scanned from last to first, the top-most drawn first, so overlapping
			// views resolve to the one on top; the same-class index counts in this reverse order,
			// e.g. the last of three TextViews gets [0].
			for (int i = childCount - 1; i >= 0; i--) {
				View childView = parentViewGroup.getChildAt(i);
				if (ViewTouchUtil.canViewReceivePointerEvents(childView)) {
					int childViewTypeIndex = 0;
					String childViewClassName = childView.getClass().getName();
					if (typeMap.containsKey(childViewClassName)) {
						childViewTypeIndex = typeMap.get(childViewClassName)
								.intValue() + 1;
					}
					typeMap.put(childViewClassName,
							Integer.valueOf(childViewTypeIndex));

					// The index is recorded before this check, so skipped siblings still advance
					// the count; a nested ActivityOverlay is never entered.
					if (((childView instanceof ActivityOverlay))
							|| (!isTouchInView(event, childView))) {
						continue;
					}
					View touchedChildView = findTouchedView(event, childView,
							refActivities, childViewTypeIndex);
					if (touchedChildView != null) {
						return touchedChildView;
					}
				}
			}
		} else if (isTouchInView(event, parentView)) {
			if (ViewTouchUtil.canViewReceivePointerEvents(parentView)) {
				return parentView;
			}
		}
		return null;
	}

	/**
	 * Compares raw screen coordinates with the view's visible rectangle in screen coordinates; a
	 * view with no visible area never matches.
	 */
	private boolean isTouchInView(MotionEvent event, View view) {
		Rect viewRect = new Rect();
		if (view.getGlobalVisibleRect(viewRect)) {
			return new RectF(viewRect).contains(event.getRawX(),
					event.getRawY());
		}
		return false;
	}

	/**
	 * Label order: the AppTrack.clickObjTag tag, then the plain tag, then the numeric id; cut to
	 * 50 chars, and '-' when none applies or the text is empty.
	 */
	private String getViewLabel(View view) {
		String viewLabel = "-";
		if (view.getTag(AppTrack.clickObjTag) != null) {
			viewLabel = view.getTag(AppTrack.clickObjTag).toString();
		} else if (view.getTag() != null) {
			viewLabel = view.getTag().toString();
		} else if (view.getId() > -1) {
			viewLabel = view.getId() + "";
		}
		if (viewLabel.length() > 50) {
			viewLabel = viewLabel.substring(0, 50);
		}

		if (viewLabel.length() == 0) {
			viewLabel = "-";
		}

		return viewLabel;
	}
}
