/*
 * Carries one orderString value in a DataResult; it stays null until setOrderString is called.
 */
package com.ixnorix.android.phone.provider.result;

public class PayAlipayOrderStringDataResult extends DataResult {

	private String orderString;

	public String getOrderString() {
		return orderString;
	}

	public void setOrderString(String orderString) {
		this.orderString = orderString;
	}
}
