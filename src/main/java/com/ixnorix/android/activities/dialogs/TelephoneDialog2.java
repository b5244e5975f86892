/*
 * Shows telephone lists from TelephoneAdapter, which gets the title, country, telephone numbers,
 * the cached list and this dialog. onCreate fills the list at once if AppDataCache already holds
 * the data; otherwise it starts AppDataCache.LoadTelephone and leaves the list without an adapter
 * until initData is called with the loaded list.
 */
package com.ixnorix.android.activities.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.ixnorix.android.activities.adapter.TelephoneAdapter;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.KefuEntity;

import java.util.List;

public class TelephoneDialog2 extends Dialog {

  private Context context;
  private ListView listView;
  private String title;
  private String telephones[];
  private String country;

  public TelephoneDialog2(Context context, int theme, String title, String country, String telephones[]) {
    super(context, theme);
    this.context = context;
    this.title = title;
    this.telephones = telephones;
    this.country = country;
  }

  public TelephoneDialog2(Context context, int theme, String title, String country) {
    super(context, theme);
    this.context = context;
    this.title = title;
    this.country = country;
    // Without numbers, the adapter still gets a three-slot array of empty strings.
    this.telephones = new String[]{"", "", ""};
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.telephone_dialog);
    listView = (ListView) findViewById(R.id.listView);
    if (AppDataCache.telephoneLoaded) {
      initData(AppDataCache.kefuList);
    } else {
      AppDataCache.LoadTelephone(context);
    }
  }

  public void initData(List<KefuEntity> tels) {
    TelephoneAdapter adapter = new TelephoneAdapter(telephones, country, tels, getContext(), title, this);
    listView.setAdapter(adapter);
    // Each call builds a new adapter that replaces the earlier one, so initData can run again
    // after a later load.
    adapter.notifyDataSetChanged();
  }
}
