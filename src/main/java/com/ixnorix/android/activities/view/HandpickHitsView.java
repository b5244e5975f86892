/*
 * Transparent relative layout that hosts a vertical rolling text view fed with the titles of a
 * list of ad entities, and opens the tapped entry's URL. Each constructor stores the list and then
 * runs initUI. initUI inflates the layout, copies every title into the list the adapter wraps,
 * attaches the adapter, calls run and registers the click handler.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.AdpEntity;
import com.ixnorix.android.utils.AppUtils;
import com.xiaosu.DataSetAdapter;

import java.util.ArrayList;
import java.util.List;

public class HandpickHitsView extends RelativeLayout {

	/**
	 * Backing list shared with dataSetAdapter. It is filled once in initUI, so later changes to
	 * handpickHits do not show up.
	 */
	private List<String> title = new ArrayList<>();
	private MyVerticalRollingTextView detail_tv;
	private Context mcontext;
	private List<AdpEntity> handpickHits;
	/**
	 * Field initializers run before the constructor body, so the adapter wraps this list while it
	 * is still empty and getTitleStringList fills it later.
	 */
	private DataSetAdapter dataSetAdapter = new DataSetAdapter<String>(title) {
		@Override
		protected String text(String ueserBean) {
			return ueserBean;
		}
	};

	public HandpickHitsView(Context context, AttributeSet attrs, int defStyle,
			List<AdpEntity> handpickHits2) {
		super(context, attrs, defStyle);
		handpickHits = handpickHits2;
		this.mcontext = context;
		this.initUI();
	}

	public HandpickHitsView(Context context, AttributeSet attrs,
			List<AdpEntity> handpickHits2) {
		super(context, attrs);
		handpickHits = handpickHits2;
		this.mcontext = context;
		this.initUI();
	}

	public HandpickHitsView(Context context, List<AdpEntity> handpickHits2) {
		super(context);
		handpickHits = handpickHits2;
		this.mcontext = context;
		this.initUI();
	}

	private void initUI() {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);
		this.setBackgroundColor(Color.TRANSPARENT);

		LayoutInflater.from(mcontext).inflate(R.layout.view_hand_pick, this);

		detail_tv = (MyVerticalRollingTextView) findViewById(R.id.hand_prick_rolltv);

		getTitleStringList();

		detail_tv.setDataSetAdapter(dataSetAdapter);
		detail_tv.run();

		detail_tv
				.setOnItemClickListener(new MyVerticalRollingTextView.OnItemClickListener() {
					@Override
					public void onItemClick(
							MyVerticalRollingTextView rollingTextView,
							int position) {
						// The position indexes handpickHits directly, which works because the
						// titles were copied one to one in the same order. Entries with a null URL
						// are ignored.
						if (handpickHits.get(position).getUrl() != null) {
							AppUtils.goToWebUrl(mcontext, handpickHits.get(position)
									.getUrl());
						}
					}
				});
	}

	
	private void getTitleStringList() {
		// A null list throws NullPointerException here; an empty list gives no titles.
		for (int i = 0; i < handpickHits.size(); i++) {
			title.add(handpickHits.get(i).getTitle());
		}
	}
}
