/*
 * Carries one orderString value in a DataResult, null until setOrderString stores one.
 */
package com.ixnorix.android.phone.provider.result;

public class PayWeixinOrderStringDataResult extends DataResult {

	private String orderString;

	public String getOrderString() {
		return orderString;
	}

	public void setOrderString(String orderString) {
		this.orderString = orderString;
	}
}
