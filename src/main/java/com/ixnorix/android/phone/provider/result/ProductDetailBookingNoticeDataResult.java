/*
 * Adds one BookingNoticeEntity to DataResult through a plain getter and setter.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.BookingNoticeEntity;

public class ProductDetailBookingNoticeDataResult extends DataResult{

	private static final long serialVersionUID = 200945854681904791L;

	/**
	 * Has no initializer, so getBookingNotice returns null before the setter runs.
	 */
	private BookingNoticeEntity bookingNotice;

	public BookingNoticeEntity getBookingNotice() {
		return bookingNotice;
	}

	public void setBookingNotice(BookingNoticeEntity bookingNotice) {
		this.bookingNotice = bookingNotice;
	}
	
	
}
