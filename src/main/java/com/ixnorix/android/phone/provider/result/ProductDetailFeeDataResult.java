/*
 * Wraps a single FeeEntity in a DataResult; the field has no default, so getFeeEntity returns null
 * until it is set.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.FeeEntity;

public class ProductDetailFeeDataResult extends DataResult{

	private static final long serialVersionUID = 200945854681904791L;

	private FeeEntity feeEntity;

	public FeeEntity getFeeEntity() {
		return feeEntity;
	}

	public void setFeeEntity(FeeEntity feeEntity) {
		this.feeEntity = feeEntity;
	}
	
	
}
