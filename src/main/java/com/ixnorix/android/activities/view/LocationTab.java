/*
 * Region tab layout that adds nothing to LinearLayout beyond its three constructors.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 城市列表中上面的区域Tab
 */
public class LocationTab extends LinearLayout {

	public LocationTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LocationTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocationTab(Context context) {
		super(context);
	}
}
