/*
 * Shows the customer-service dialog for the loaded product. It runs as a Runnable posted by
 * ProductDetailKefuClickListener.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.Result;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.DialogUtils;
import com.renrovel.analytics.AnalyticsFacade;
import com.renrovel.analytics.GrowingTracker;

class KefuDialogTask implements Runnable {

    final ProductDetailKefuClickListener clickListener;

    KefuDialogTask(ProductDetailKefuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        AnalyticsFacade.countClick("productDetail", "产品详情页",
                "", "客服", "");
        // Requires productDetailResult and its base info to be loaded; otherwise this line throws
        // and nothing below runs.
        Result mProductDetailEntity = clickListener
                .bodyView.productDetailResult
                .getProductDetailBaseInfo();
        // The tag uses the body view's productId, while the link uses the entity's id: request
        // host + "p" + id. The array order is fixed: name, price, first image, price symbol.
        // getImageVedioList must hold at least one entry for get(0).
        DialogUtils
                .showKeFuDialog(
                        clickListener.bodyView.context,
                        "ProductDetail:"
                                + clickListener.bodyView.productId,
                        ItripClient.getItripRequestHost() + "p"
                                + mProductDetailEntity.getProductId(),
                        new String[]{
                                mProductDetailEntity.getNameZh(),
                                mProductDetailEntity.getPrice(),
                                mProductDetailEntity
                                        .getImageVedioList().get(0)
                                        .getImage(),
                                mProductDetailEntity
                                        .getPriceSymbol()
                        });
        // Tracking comes only after the dialog call returns, so a failure above also skips this
        // event.
        GrowingTracker.track("app_customer_service");
    }
}
