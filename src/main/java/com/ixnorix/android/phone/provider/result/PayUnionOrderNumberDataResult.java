/*
 * Carries one orderNumber string in a DataResult; it stays null until setOrderNumber is called.
 */
package com.ixnorix.android.phone.provider.result;

public class PayUnionOrderNumberDataResult extends DataResult {

	private String orderNumber;

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
}
