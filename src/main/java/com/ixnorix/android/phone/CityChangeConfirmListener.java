/*
 * On the city-change dialog's confirm button, stores Main.myCity as the last location city and
 * copies three saved destination values from their BEFOR_ keys to the LOCAL_ keys. It then commits
 * and posts a HomeItem "city_main" event on the default EventBus.
 */
package com.ixnorix.android.phone;

import android.content.DialogInterface;

import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.HomeItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * "切换": takes the located city as the current city and shows its page.
 */
class CityChangeConfirmListener implements DialogInterface.OnClickListener {
    final Main main;

    CityChangeConfirmListener(Main main) {
        this.main = main;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        AppPrefs.setLastLocationCity(main.myCity);
        // The BEFOR_ values are only read here; when none were saved the LOCAL_ keys get 0 or an
        // empty string.
        AppPrefs.putInt("LOCAL_EXISTDESTPAGE_NAME", AppPrefs.getInt("BEFOR_EXISTDESTPAGE_NAME", 0));
        AppPrefs.putString("LOCAL_CITYORCOUNTRY_NAME", AppPrefs.getString("BEFOR_CITYORCOUNTRY_NAME", ""));
        AppPrefs.putString("LOCAL_destSpelling_NAME", AppPrefs.getString("BEFOR_destSpelling_NAME", ""));
        // Commit follows all the puts so the values are written together before the event's
        // subscribers read them.
        AppPrefs.commit();
        EventBus.getDefault().post(new HomeItem("city_main"));
    }
}
