/*
 * Confirm button of the city-change dialog. It switches the app to the located city: it resets the
 * order tab status, flips the home-tab flag and saves the city. It then copies the three stored
 * BEFOR_ destination values into their LOCAL_ keys and posts a city_main event.
 */
package com.ixnorix.android.phone;

import android.content.DialogInterface;

import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.HomeItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

class CityChangeConfirmListener2 implements DialogInterface.OnClickListener {
    final Main1 main;

    CityChangeConfirmListener2(Main1 main) {
        this.main = main;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        main.resetOrderTabStatusWhenCityChanged(main.locationCity);
        Main1.lastTabMode = 1;
        // This toggles the flag rather than setting it, so a second confirm flips it back.
        main.isHomeTab = !main.isHomeTab;
        AppPrefs.setLastLocationCity(main.locationCity);
        AppPrefs.putInt("LOCAL_EXISTDESTPAGE_NAME", AppPrefs.getInt("BEFOR_EXISTDESTPAGE_NAME", 0));
        AppPrefs.putString("LOCAL_CITYORCOUNTRY_NAME", AppPrefs.getString("BEFOR_CITYORCOUNTRY_NAME", ""));
        AppPrefs.putString("LOCAL_destSpelling_NAME", AppPrefs.getString("BEFOR_destSpelling_NAME", ""));
        EventBus.getDefault().post(new HomeItem("city_main"));
    }
}
