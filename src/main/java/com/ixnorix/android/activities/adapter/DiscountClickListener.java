/*
 * Handles a tap on one discount row: it logs a click through AnalyticsFacade, then opens the
 * discount's URL through AppUtils.goToWebUrl. The analytics strings join the owning adapter's
 * parentId with the discount URL. The owning adapter also supplies the context used to open the
 * page.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.Discounts;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

class DiscountClickListener implements View.OnClickListener {

    final DiscountAdapter owner;
    final Discounts discount;

    DiscountClickListener(DiscountAdapter owner, Discounts discount) {
        this.owner = owner;
        this.discount = discount;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The id and URL are joined with no separator: parentId "12" and URL u give
        // "id=12preferUrl=u".
        AnalyticsFacade.countClick("首页 View", "ALHomeVC", "id=" + owner.parentId + "preferUrl=" + discount.getUrl(), "objName=优惠信息id=" + owner.parentId + "preferUrl=" + discount.getUrl(), "");

        AppUtils.goToWebUrl(owner.context, discount.getUrl());
    }

}
