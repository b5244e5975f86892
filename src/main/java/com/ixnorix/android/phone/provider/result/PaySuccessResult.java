/*
 * Carries one PaySuccessEntity, the same type OrderShareAlertResult holds, and leaves it null
 * until setPaySuccess runs.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.PaySuccessEntity;

public class PaySuccessResult extends DataResult{
	private PaySuccessEntity paySuccess;

	public PaySuccessEntity getPaySuccess() {
		return paySuccess;
	}

	public void setPaySuccess(PaySuccessEntity paySuccess) {
		this.paySuccess = paySuccess;
	}
	
	
}
