/*
 * Stores a PaySuccessEntity, the type PaySuccessResult also uses, under the name orderShareAlert;
 * the field is null until set.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.PaySuccessEntity;

public class OrderShareAlertResult extends DataResult{
	private PaySuccessEntity orderShareAlert;

	public PaySuccessEntity getOrderShareAlert() {
		return orderShareAlert;
	}

	public void setOrderShareAlert(PaySuccessEntity orderShareAlert) {
		this.orderShareAlert = orderShareAlert;
	}

	
}
