/*
 * Opens the system location settings screen from the button LocationDestAdapter shows, then posts
 * a HomeItem tagged "location_main" on the default EventBus for any subscriber.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.ixnorix.android.utils.HomeItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

class OpenLocationSettingsListener implements View.OnClickListener {
    final LocationDestAdapter adapter;
    OpenLocationSettingsListener(LocationDestAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // 转到手机设置界面，用户设置GPS
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The adapter's context may not be an Activity, and starting an activity from a
        // non-Activity context requires this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
        EventBus.getDefault().post(new HomeItem("location_main"));
    }
}
