/*
 * Centres its children and inflates the error_refresh layout into itself. All three constructors
 * run the same setup, so the view works whether it is built in code or from XML.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ixnorix.android.phone.R;

public class ErrorRefreshView extends RelativeLayout {

	public ErrorRefreshView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ErrorRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ErrorRefreshView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		setGravity(Gravity.CENTER);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// Passing true attaches the inflated views directly to this layout.
		inflater.inflate(R.layout.error_refresh,this, true);
	}
}
