/*
 * Click handler for one destination cell in a DestDetailGridView grid. It reads the DestEntity
 * stored under the activityTagId tag and records it in the destination history. It then either
 * opens a city page through the EventBus or starts a product list screen. Two flags on the entity,
 * checked in order, pick the path.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.DestEntity;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.HomeItem;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

class DestItemClickListener implements View.OnClickListener {
    final DestDetailGridView.GridAdapter GridAdapter;

    DestItemClickListener(DestDetailGridView.GridAdapter adapter) {
        this.GridAdapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Object tag = view.getTag(R.id.activityTagId);
        // Views without that tag are ignored.
        if (tag != null) {
            DestEntity dest = (DestEntity) tag;
            // An "all" entry takes the name of the grid's area before it is saved, so the history
            // and the city page both show the area name.
            if (dest.isAll()) {
                dest.setName(this.GridAdapter.area.getName());
            }
            AppPrefs.putDestHistory(dest);
            // hasDestPage == 1 wins. The product list opens only when hasDestPage is not 1 and
            // originProductListPage is 1, and it loads the entity's openUrl. Any other combination
            // saves the same three preferences and posts the same go-city HomeItem as this first
            // branch.
            if (dest.getHasDestPage() == 1) {
                AppPrefs.putString("LOCAL_destSpelling_NAME", dest.getPinyin());
                AppPrefs.putInt("LOCAL_EXISTDESTPAGE_NAME", 1);
                AppPrefs.putString("LOCAL_CITYORCOUNTRY_NAME", dest.getName());
                HomeItem item = new HomeItem("city_main", dest.getName(), dest.getPinyin());
                item.setGoCity(true);
                EventBus.getDefault().post(item);
            } else if (dest.getOriginProductListPage() == 1) {
                Intent intent = new Intent(this.GridAdapter.gridView.context, ProductListActivityV3.class);
                intent.putExtra("url", dest.getOpenUrl());
                this.GridAdapter.gridView.context.startActivity(intent);
            } else {
                AppPrefs.putString("LOCAL_destSpelling_NAME", dest.getPinyin());
                AppPrefs.putInt("LOCAL_EXISTDESTPAGE_NAME", 1);
                AppPrefs.putString("LOCAL_CITYORCOUNTRY_NAME", dest.getName());
                HomeItem item2 = new HomeItem("city_main", dest.getName(), dest.getPinyin());
                item2.setGoCity(true);
                EventBus.getDefault().post(item2);
            }
        }
    }
}
