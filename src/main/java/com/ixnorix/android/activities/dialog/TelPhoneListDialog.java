/*
 * Shows a list of phone entries in a dialog built from the telephone_dialog layout. The
 * constructor only stores the content string and the list. onCreate inflates the layout, finds the
 * ListView and calls initData, which passes the list, the context, the content and this dialog to
 * a TelPhoneListAdapter.
 */
package com.ixnorix.android.activities.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.ixnorix.android.activities.adapter.TelPhoneListAdapter;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.KefuEntity;

import java.util.List;

/**
 * 自定义弹窗类
 */
public class TelPhoneListDialog extends Dialog {
    private String content;
    private List<KefuEntity.TelPhoneEntity> phoneList;
    private Context mContext;
    private ListView listView;
    /**
     * 提示框
     *
     * @param context
     * @param theme
     * @param content
     * @param phoneList
     */
    public TelPhoneListDialog(Context context, int theme, String content,
                              List<KefuEntity.TelPhoneEntity> phoneList) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
        this.phoneList = phoneList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telephone_dialog);
        // listView is assigned only here, so initData cannot run before the dialog has been
        // created.
        listView = (ListView) findViewById(R.id.listView);
        initData();
    }

    /**
     * Creates a new adapter on each call and replaces the ListView's current one; calling it
     * before onCreate fails because listView is still null.
     */
    public void initData(){
		TelPhoneListAdapter mAdapter = new TelPhoneListAdapter(phoneList, getContext(), content, TelPhoneListDialog.this);
		listView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

}
