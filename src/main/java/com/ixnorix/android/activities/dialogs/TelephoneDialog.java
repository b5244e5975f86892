/*
 * Dialog listing telephone entries. The constructor stores the title and list, and onCreate
 * inflates telephone_dialog, finds the ListView and fills it through TelephoneAdapter2, which also
 * receives this dialog.
 */
package com.ixnorix.android.activities.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.ixnorix.android.activities.adapter.TelephoneAdapter2;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.KefuEntity;

import java.util.List;

public class TelephoneDialog extends Dialog {

	private ListView listView;
	private String title;
	private List<KefuEntity.TelPhoneEntity> telephones;
	private Context context;
	
	public TelephoneDialog(Context context, int theme, String title, List<KefuEntity.TelPhoneEntity> telephone) {
		super(context, theme);
		this.context=context;
		this.title=title;
		this.telephones=telephone;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.telephone_dialog);
		listView=(ListView)findViewById(R.id.listView);
		
		initData();
	}
	
	/**
	 * Public, but it uses the listView set in onCreate, so it can only run after the dialog has
	 * been created.
	 */
	public void initData(){
		
		TelephoneAdapter2 adapter=new TelephoneAdapter2(telephones,getContext(),title,TelephoneDialog.this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
	}

}
