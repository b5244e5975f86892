/*
 * Click handler for one flash sale product that opens that product's detail page.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.MainData.Products;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

class FlashSaleProductClickListener implements View.OnClickListener {

    final FlashSaleView flashSaleView;

    /**
     * A raw list whose element is cast to Products on click; it is read at click time, so position
     * must still be a valid index then.
     */
    final List products;

    final int position;

    FlashSaleProductClickListener(FlashSaleView flashSaleView, List products, int position) {
        this.flashSaleView = flashSaleView;
        this.products = products;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        AppUtils.goToProductDetail(flashSaleView.context,  ((Products) products.get(position)).getProductId());
    }
}
