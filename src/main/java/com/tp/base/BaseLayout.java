package com.tp.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import net.tsz.afinal.FinalActivity;

/**
 * Base of the pickers: inflates getLayoutId() into itself, binds the @ViewInject fields, then lets
 * the subclass set up its wheels. setUpWheels runs inside this constructor, before the subclass's
 * own field initializers.
 */
public abstract class BaseLayout extends FrameLayout {

	public BaseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(getLayoutId(), this, true);
		FinalActivity.initInjectedView(this, this);
		setUpWheels();
	}

	protected abstract int getLayoutId();

	protected abstract void setUpWheels();
}
