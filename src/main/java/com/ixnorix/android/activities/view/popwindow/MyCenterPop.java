/*
 * A banner view that inflates my_center_pop into itself and wires two tap targets, tips_ll and
 * close_notify_button, to listeners. Each listener stores notify_time, hides this view and opens
 * the system settings screen. Every constructor stores the context and then calls initView, so
 * openSettings and SettingsClickListener can start an activity from it.
 */
package com.ixnorix.android.activities.view.popwindow;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

public class MyCenterPop extends RelativeLayout {
	private View tipsView;
	private TextView closeButton;
	Context context;

	public MyCenterPop(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this (true) makes the layout's children this view's own, so the
		// findViewById calls below find them.
		inflater.inflate(R.layout.my_center_pop, this, true);
		closeButton = (TextView) this.findViewById(R.id.close_notify_button);

		tipsView = this.findViewById(R.id.tips_ll);

		tipsView.setOnClickListener(new CloseClickListener(this));
		closeButton.setOnClickListener(new SettingsClickListener(this));

	}

	public MyCenterPop(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public MyCenterPop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	protected void openSettings() {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		context.startActivity(intent);
	}

}
