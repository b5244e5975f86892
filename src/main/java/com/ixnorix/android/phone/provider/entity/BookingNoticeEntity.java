package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class BookingNoticeEntity extends BaseEntity {

	private String bookingNotice;
	private String cancelNotice;
	private String bookingRemind;
	private List<String> bookingFlows;

	public String getBookingNotice() {
		return bookingNotice;
	}

	public void setBookingNotice(String bookingNotice) {
		this.bookingNotice = bookingNotice;
	}

	public String getCancelNotice() {
		return cancelNotice;
	}

	public void setCancelNotice(String cancelNotice) {
		this.cancelNotice = cancelNotice;
	}

	public String getBookingRemind() {
		return bookingRemind;
	}

	public void setBookingRemind(String bookingRemind) {
		this.bookingRemind = bookingRemind;
	}

	public List<String> getBookingFlows() {
		return bookingFlows;
	}

	public void setBookingFlows(List<String> bookingFlows) {
		this.bookingFlows = bookingFlows;
	}
}
