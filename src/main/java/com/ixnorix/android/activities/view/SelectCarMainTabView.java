/*
 * Two-tab selector. initLayout inflates selcect_car_main_view_tab into this centered layout, finds
 * the two tab TextViews and gives each its own click listener object built with this view.
 * changePos records the position and marks exactly one tab selected for 0 or 1; any other value is
 * stored but leaves both tabs as they were. The OnTabItemClickListener is only stored and returned
 * here.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

public class SelectCarMainTabView extends RelativeLayout {

	int selectedPosition = 0;

	private TextView firstTab;

	private TextView secondTab;

	/**
	 * Set through setListener; null until then.
	 */
	OnTabItemClickListener listener;

	public SelectCarMainTabView(Context context) {
		super(context);
		initLayout(context);
	}

	public SelectCarMainTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public SelectCarMainTabView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initLayout(context);
	}

	private void initLayout(Context context) {
		setGravity(Gravity.CENTER);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 通过布局文件得到视图
		inflater.inflate(R.layout.selcect_car_main_view_tab, this, true);
		firstTab = (TextView) findViewById(R.id.jie_ji);
		secondTab = (TextView) findViewById(R.id.song_ji);
		bindClicks();
	}

	private void bindClicks() {
		firstTab.setOnClickListener(new TabZeroClickListener(this));
		secondTab.setOnClickListener(new TabOneClickListener(this));
	}

	public void initData(int position) {
		changePos(position);
	}

	public void changePos(int position) {
		// The position is recorded before the switch, so it holds even for values neither case
		// handles.
		this.selectedPosition = position;
		switch (position) {
		case 0:
			firstTab.setSelected(true);
			secondTab.setSelected(false);
			break;
		case 1:
			firstTab.setSelected(false);
			secondTab.setSelected(true);
			break;
		}
	}

	public OnTabItemClickListener getListener() {
		return listener;
	}

	public void setListener(OnTabItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnTabItemClickListener {
		public void onItemClick(int position);
	}
}
