/*
 * Handles the message CountdownTask sends one second after its countdown runs past zero days. For
 * what 1, it shows the inventory label, hides the symbol and price, sets the tips text, and
 * restarts the countdown with bookingEnd minus currentTime. Other messages only go through the
 * base dispatch.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.os.Handler;
import android.os.Message;
import android.view.View;

 class PromotionCountdownHandler extends Handler {
     final ProductPromotionView promotionView;

    PromotionCountdownHandler(ProductPromotionView promotionView) {
        super();
        this.promotionView = promotionView;
    }

     @Override
     public void dispatchMessage(Message message) {
        // The base dispatch runs first, so any callback or handleMessage runs before the view
        // changes below.
        super.dispatchMessage(message);
        switch(message.what) {
            case 1:
                this.promotionView.inventoryTv.setVisibility(View.VISIBLE);
                this.promotionView.symbolTv.setVisibility(View.GONE);
                this.promotionView.priceTv.setVisibility(View.GONE);
                this.promotionView.tipsTv.setText("距结束还有");
                this.promotionView.startCountdown(this.promotionView.bookingEnd - this.promotionView.currentTime);
            default:
        }
    }
}
