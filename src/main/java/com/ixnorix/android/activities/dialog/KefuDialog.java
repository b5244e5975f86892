/*
 * Shows a list of KefuEntity entries in a themed dialog. When AppDataCache.telephoneLoaded is set,
 * onCreate binds the cached AppDataCache.kefuList at once; otherwise it asks
 * AppDataCache.LoadTelephone to load the list. initData is the public entry that binds a given
 * list into a new KefuAdapter.
 */
package com.ixnorix.android.activities.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.ixnorix.android.activities.adapter.KefuAdapter;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.KefuEntity;

import java.util.List;

public class KefuDialog extends Dialog {
	private Context mContext;
	private String content;

	private ListView listView;

	private String from;
	private String[] productInfo;

	public KefuDialog(Context context, int theme, String content, String from,
			String[] productInfo) {
		super(context, theme);
		mContext = context;
		this.content = content;
		this.from = from;
		this.productInfo = productInfo;
	}

	public KefuDialog(Context context, int theme, String content, String from)
	{
		super(context, theme);
		mContext = context;
		this.content = content;
		this.from = from;
		// Without product info, three empty strings are passed, so the adapter still receives a
		// three-element array rather than null.
		this.productInfo = new String[]{"","",""};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telephone_dialog);
		listView = (ListView) findViewById(R.id.listView);

		if (AppDataCache.telephoneLoaded) {
			initData(AppDataCache.kefuList);
		} else {
			AppDataCache.LoadTelephone(mContext);
		}

	}


	/**
	 * Needs listView from onCreate, so it must run after the dialog is created; each call replaces
	 * the adapter with a new one.
	 */
	public void initData(List<KefuEntity> telPhoneEntitis) {
		KefuAdapter adapter = new KefuAdapter(
				productInfo, from, telPhoneEntitis, getContext(),
				content, this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}
}
