/*
 * Shows a list of XNGroupEntity groups in a themed dialog. The full constructor stores the groups,
 * content, origin string and product info. onCreate then inflates the layout, finds the ListView
 * and binds a KeFuSelectedAdapter built from those fields. The dialog passes itself to that
 * adapter as one of its arguments.
 */
package com.ixnorix.android.activities.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.ixnorix.android.activities.adapter.KeFuSelectedAdapter;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.XNGroupEntity;

import java.util.List;

public class KeFuSelectedDialog extends Dialog {
	private Context mContext;
	private ListView listView;
	private String content;
	private List<XNGroupEntity> groups;

	private String from;
	private String[] productInfo;

	/**
	 * Only this constructor fills the adapter arguments; with the context-only constructor,
	 * setData gives the adapter null groups, content, from and productInfo.
	 */
	public KeFuSelectedDialog(Context context, int theme,
			List<XNGroupEntity> groups, String content, String from,
			String[] productInfo) {
		super(context, theme);
		this.mContext = context;
		this.content = content;
		this.groups = groups;
		this.from = from;
		this.productInfo = productInfo;
	}

	public KeFuSelectedDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_kefu_select);
		initDialog();
		setListener();
	}

	private void initDialog() {
		listView = (ListView) findViewById(R.id.listview);
		setData();
		getWindow().setWindowAnimations(R.style.enter_from_right_exit_right);
	}

	/**
	 * Public, but it uses listView, which initDialog sets only during onCreate, so a call before
	 * onCreate throws NullPointerException.
	 */
	public void setData() {
		KeFuSelectedAdapter mKeFuSelectedAdapter = new KeFuSelectedAdapter(
				mContext, groups, content, this, from, productInfo);
		listView.setAdapter(mKeFuSelectedAdapter);
	}

	private void setListener() {

	}

}
