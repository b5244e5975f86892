/*
 * Shows a title and message taken from the query parameters of the data URI that started this
 * activity, with a single button that closes it. The views are set up first, then filled from the
 * URI, then wired. Opening and closing both use the same fade animation.
 */
package com.ixnorix.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 根据url显示提示信息
 * 
 */
public class ShowMessageForUriActivity extends Activity {
	private View confirmBtn;
	private TextView titleView;
	private TextView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		initUI();

		initData();

		setListener();

		overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
	}

	private void initUI() {

		View view = this.getLayoutInflater().inflate(R.layout.show_msg_for_wap,
				null);
		ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContentView(view, layout);
		confirmBtn = this.findViewById(R.id.negativeButton);
		// The title and message views are looked up by ids from other libraries' R classes, so the
		// inflated layout must carry views with those ids or the later setText calls fail.
		titleView = (TextView) this.findViewById(com.huawei.hms.R.id.title);
		contentView = (TextView) this
				.findViewById(org.angmarch.views.R.id.message);
	}

	private void initData() {
		Intent intent = this.getIntent();
		Uri data = intent.getData();
		// With no data URI or an empty one, the layout's default texts stay as they are.
		if (data != null && !TextUtils.isEmpty(data.toString())) {
			String title = data.getQueryParameter("title");
			if (!TextUtils.isEmpty(title)) {
				titleView.setText(title);
			} else {
				// A missing or empty title parameter falls back to the default dialog title, while
				// a missing message leaves the layout's text unchanged.
				titleView.setText(R.string.dialog_title);
			}
			String message = data.getQueryParameter("message");
			if (!TextUtils.isEmpty(message)) {
				contentView.setText(message);
			}
		}
	}

	private void setListener() {
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				ShowMessageForUriActivity.this.finish();
			}
		});
	}

	@Override
	public void finish() {

		// Overridden so closing gets the same fade that onCreate applies on opening.
		super.finish();
		overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
	}

}
