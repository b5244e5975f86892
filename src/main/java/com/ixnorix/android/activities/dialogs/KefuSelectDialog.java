/*
 * Shows a list built by KefuSelectAdapter from the groups, title, selected country and telephone
 * numbers passed to the constructor. onCreate sets the layout, finds the list, attaches the
 * adapter, handing it this dialog as well, and sets the window's enter and exit animation.
 */
package com.ixnorix.android.activities.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.ixnorix.android.activities.adapter.KefuSelectAdapter;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.XNGroupEntity;

import java.util.List;

public class KefuSelectDialog extends Dialog {

    private Context context;
    private ListView listView;
    private String title;
    private String selectedCountry;
    private String[] telephones;
    private List<XNGroupEntity> groups;


    /**
     * All display data comes in here and is only read when onCreate builds the adapter, so it must
     * be set before the dialog is shown.
     */
    public KefuSelectDialog(Context context, int theme, List<XNGroupEntity> groups, String title, String selectedCountry, String[] telephone) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.groups=groups;
        this.selectedCountry=selectedCountry;
        this.telephones=telephone;
    }

    /**
     * Leaves groups, title, country and telephones null; they reach the adapter as null.
     */
    public KefuSelectDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_kefu_select);
        initViews();
        setupDefaults();

    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        setData();
        getWindow().setWindowAnimations(R.style.enter_from_right_exit_right);
    }

    public void setData() {
        KefuSelectAdapter kefuAdapter = new KefuSelectAdapter(context,groups, title, this, selectedCountry, telephones);
        listView.setAdapter(kefuAdapter);
    }

    private void setupDefaults() {

    }
}
