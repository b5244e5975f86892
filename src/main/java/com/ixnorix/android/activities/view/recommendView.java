/*
 * LinearLayout that keeps a Recommend and its Context when built through the two-argument
 * constructor, which then calls init. The AttributeSet constructors set neither field.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixnorix.android.phone.provider.entity.MainData.Recommend;

public class recommendView extends LinearLayout {
	private Recommend recommend;
	private Context context;

	public recommendView(Context context,Recommend recommend){
		super(context);
		this.recommend = recommend;
		this.context = context;
		init();
	}
	private void init(){
		
	}
	public recommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public recommendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
