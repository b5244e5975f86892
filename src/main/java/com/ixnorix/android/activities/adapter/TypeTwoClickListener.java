/*
 * Opens a second-list coupon's detail page through AppUtils.goToWebUrl when its detail URL is
 * non-empty, prefixing the wap host from ItripClient; an empty URL does nothing.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.CouponTypeTowEntity;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TypeTwoClickListener implements View.OnClickListener {
    final CouponListAdapter adapter;
    final CouponTypeTowEntity entity;
    final int position;
    TypeTwoClickListener(CouponListAdapter adapter, CouponTypeTowEntity entity, int position) {
        this.adapter = adapter;
        this.entity = entity;
        this.position = position;
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (!datetime.util.StringUtils.isEmpty(entity.getDetailUrl())) {
            // The URL is taken from the adapter's list at the stored position at tap time, while
            // the empty check uses the entity field.
            String url = ItripClient.getsItripWapHost() + adapter.typeTwoEntities.get(position).getDetailUrl();
            AppUtils.goToWebUrl(adapter.context, url);
        }
    }
}
