/*
 * Click handler that opens one property's link through DetailPropertyView.openWebInfo, with the
 * property's name as the title.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.ProductDetailEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DetailPropertyLinkClickListener implements View.OnClickListener {
    final DetailPropertyView DetailPropertyView;
    final ProductDetailEntity.Property property;

    DetailPropertyLinkClickListener(DetailPropertyView view, ProductDetailEntity.Property property) {
        this.DetailPropertyView = view;
        this.property = property;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The name and link are read at click time, so any change made to the property object
        // after construction is used.
        this.DetailPropertyView.openWebInfo(this.property.getName(), this.property.getLink());
    }
}
