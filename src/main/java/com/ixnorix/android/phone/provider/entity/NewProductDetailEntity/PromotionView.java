/*
 * Holds promotion figures as plain getter/setter pairs: an int stock count, a text price with its
 * symbol, and three time values.
 */
package com.ixnorix.android.phone.provider.entity.NewProductDetailEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class PromotionView extends BaseEntity {

	private int inventory;
	private String price;
	private String priceSymbol;
	/**
	 * current, bookingStart and bookingEnd are boxed Long, so each can be null when unset.
	 * Comparing them numerically or assigning them to a long unboxes the value and throws
	 * NullPointerException on null.
	 */
	private Long current;
	private Long bookingStart;
	private Long bookingEnd;

	public String getPriceSymbol() {
		return priceSymbol;
	}

	public void setPriceSymbol(String priceSymbol) {
		this.priceSymbol = priceSymbol;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public Long getCurrent() {
		return current;
	}

	public void setCurrent(Long current) {
		this.current = current;
	}

	public Long getBookingStart() {
		return bookingStart;
	}

	public void setBookingStart(Long bookingStart) {
		this.bookingStart = bookingStart;
	}

	public Long getBookingEnd() {
		return bookingEnd;
	}

	public void setBookingEnd(Long bookingEnd) {
		this.bookingEnd = bookingEnd;
	}


	public int getInventory() {
		return inventory;
	}

	public void setInventory(int inventory) {
		this.inventory = inventory;
	}


}
