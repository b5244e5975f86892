/*
 * Builds the list loading row from a layout, either with its progress indicator shown or with the
 * indicator hidden and a text shown.
 */
package com.ixnorix.android.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

public final class ListLoadingView {

	public static View getLoadingView(Context context) {

		View loadingView = null;

		// Only an Activity context inflates the row; any other context, or null, logs an error and
		// returns null.
		if (context != null && Activity.class.isInstance(context)) {

			loadingView = LayoutInflater.from(context).inflate(
					R.layout.list_loading, null);

			loadingView.setClickable(false);
			loadingView.setSelected(false);

			View loadProgressView = loadingView.findViewById(R.id.progress);
			loadProgressView.setVisibility(View.VISIBLE);
		} else {
			LogUtils.e("Leo", "getLoadingView", new Exception(
					"context isnot an activity!"));
		}

		return loadingView;
	}

	/** 设置显示的文字 */
	public static View getLoadingView(Context context, String text) {

		View loadingView = getLoadingView(context);

		// Null when the context is not an Activity, and the caller then gets null as well.
		if (loadingView != null) {

			loadingView.findViewById(R.id.progress).setVisibility(View.GONE);

			TextView txtLoad = (TextView) loadingView
					.findViewById(R.id.text);

			txtLoad.setText(text);
		}

		return loadingView;
	}
}
