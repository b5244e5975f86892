/*
 * Click handler bound to one product property. It opens that property's link in the detail view's
 * web info page, titled with the property's name.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.ProductDetailEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DetailPropertyClickListener implements View.OnClickListener {
    final DetailPropertyView DetailPropertyView;
    final ProductDetailEntity.Property property;

    DetailPropertyClickListener(DetailPropertyView view, ProductDetailEntity.Property property) {
        this.DetailPropertyView = view;
        // The property is fixed at construction, so each row needs its own listener instance.
        this.property = property;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.DetailPropertyView.openWebInfo(this.property.getName(), this.property.getLink());
    }
}
