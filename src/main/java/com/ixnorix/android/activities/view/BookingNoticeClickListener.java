/*
 * Reloads the booking notice content by delegating a click to the owning notice view.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class BookingNoticeClickListener implements View.OnClickListener {

    final ProductDetailBookingNoticeView bookingNoticeView;

    BookingNoticeClickListener(ProductDetailBookingNoticeView bookingNoticeView) {
        this.bookingNoticeView = bookingNoticeView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // All loading work lives in loadNotice; this listener only forwards the click after
        // reporting it to VdsAgent.
        bookingNoticeView.loadNotice();
    }
}
