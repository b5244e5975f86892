/*
 * Shows or hides the bookingRemindText section of the booking notice view to match a compound
 * button's checked state.
 */
package com.ixnorix.android.activities.view;

import android.view.View;
import android.widget.CompoundButton;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class BookingNoticeDCheckedListener implements
        CompoundButton.OnCheckedChangeListener {

    final ProductDetailBookingNoticeView bookingNoticeView;

    BookingNoticeDCheckedListener(
            ProductDetailBookingNoticeView bookingNoticeView) {
        this.bookingNoticeView = bookingNoticeView;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // Same pattern as the C, E and F listeners, each bound to a different section. GONE rather
        // than INVISIBLE frees the section's space when it is unchecked.
        if (isChecked) {
            bookingNoticeView.bookingRemindText.setVisibility(View.VISIBLE);
        } else {
            bookingNoticeView.bookingRemindText.setVisibility(View.GONE);
        }
    }
}
