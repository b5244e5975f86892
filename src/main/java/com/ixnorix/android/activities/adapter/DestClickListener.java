/*
 * Handles taps on destination rows of a DestSearchAdapter by reading the DestEntity stored as the
 * tapped view's tag. Each tapped destination is first saved to the destination history. A
 * destination whose page flag is 1 has its pinyin, flag and name written to preferences and a
 * "city_main" HomeItem posted on the default EventBus. Any other destination opens
 * ProductListActivityV3 with the entity's open URL, using the owning adapter's context.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.phone.provider.entity.DestEntity;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.HomeItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

class DestClickListener implements View.OnClickListener {

    final DestSearchAdapter owner;

    DestClickListener(DestSearchAdapter owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        DestEntity dEntity = (DestEntity) view.getTag();
        // Taps on views that carry no DestEntity tag do nothing, not even a history entry.
        if (dEntity != null) {
            AppPrefs.putDestHistory(dEntity);
            // Only the exact value 1 takes the in-app city path; any other value opens the product
            // list.
            if (dEntity.getHasDestPage() == 1) {
                AppPrefs.putString("LOCAL_destSpelling_NAME", dEntity.getPinyin());
                AppPrefs.putInt("LOCAL_EXISTDESTPAGE_NAME", dEntity.getHasDestPage());
                AppPrefs.putString("LOCAL_CITYORCOUNTRY_NAME", dEntity.getName());
                EventBus.getDefault().post(new HomeItem("city_main"));
            } else {
                Intent intent = new Intent(owner.context, ProductListActivityV3.class);
                intent.putExtra("url", dEntity.getOpenUrl());
                owner.context.startActivity(intent);
            }
        }
    }

}
