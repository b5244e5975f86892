/*
 * Opens the customer-service dialog for the product view that was clicked. It passes two values
 * built from productId and memberId: a key with a comma between them, such as ProdectDetail:12,5
 * for product 12 and group 5, and a Chinese label. It passes no extra arguments.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ContactServiceClickListener implements View.OnClickListener {
    final ProductSecondSkillBodyView outer;

    ContactServiceClickListener(ProductSecondSkillBodyView OuterClass) {
        this.outer = OuterClass;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        String productName = "秒杀产品详情/产品ID=" + outer.productId
                + "，分组ID=" + outer.memberId;
        DialogUtils.showKeFuDialog(outer.context, "ProdectDetail:" + outer.productId + ","+outer.memberId, productName, new String[0]);
    }
}
