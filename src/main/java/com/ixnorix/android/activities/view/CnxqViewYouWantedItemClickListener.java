/*
 * Handles a tap on one item of the CnxqView list at the position captured by the constructor. When
 * getHasDestPage is 1, it records the entry in preferences and posts a city_main HomeItem on the
 * default EventBus. Otherwise it starts ProductListActivityV3 with the entry's open URL.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.HomeItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

class CnxqViewYouWantedItemClickListener implements View.OnClickListener {
    final CnxqView cnxqView;

    CnxqViewYouWantedItemClickListener(CnxqView cnxqView, int position) {
        this.cnxqView = cnxqView;
        this.position = position;
    }

    final int position;

    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        // Each get call re-reads youWantedList, so the stored position must stay in range for as
        // long as the listener is attached.
        if (this.cnxqView.youWantedList.get(this.position).getHasDestPage() == 1) {
            // Pinyin, a flag of 1 and the name are written twice, once under the BEFOR_ keys and
            // once under the LOCAL_ keys.
            AppPrefs.putString("BEFOR_destSpelling_NAME", this.cnxqView.youWantedList.get(this.position).getPinyin());
            AppPrefs.putInt("BEFOR_EXISTDESTPAGE_NAME", 1);
            AppPrefs.putString("BEFOR_CITYORCOUNTRY_NAME", this.cnxqView.youWantedList.get(this.position).getName());

            AppPrefs.putString("LOCAL_destSpelling_NAME", this.cnxqView.youWantedList.get(this.position).getPinyin());
            AppPrefs.putInt("LOCAL_EXISTDESTPAGE_NAME", 1);
            AppPrefs.putString("LOCAL_CITYORCOUNTRY_NAME", this.cnxqView.youWantedList.get(this.position).getName());


            HomeItem homeMessage = new HomeItem("city_main", this.cnxqView.youWantedList.get(this.position).getName(), this.cnxqView.youWantedList.get(this.position).getPinyin());
            homeMessage.setDest(true);
            EventBus.getDefault().post(homeMessage);
        } else {
            // Any value other than 1 takes this branch, and the open URL is passed on without an
            // emptiness check.
            Intent youWantedIntent = new Intent(this.cnxqView.context, ProductListActivityV3.class);
            youWantedIntent.putExtra("url", this.cnxqView.youWantedList.get(this.position).getOpenUrl());
            this.cnxqView.context.startActivity(youWantedIntent);
        }
    }
}
