/*
 * Adds one IntroduceEntity to DataResult with a plain getter and setter.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.IntroduceEntity;

public class ProductDetailIntroduceDataResult extends DataResult{

	private static final long serialVersionUID = 200945854681904791L;

	/**
	 * Left null until setIntroduceEntity stores a value.
	 */
	private IntroduceEntity introduceEntity;

	public IntroduceEntity getIntroduceEntity() {
		return introduceEntity;
	}

	public void setIntroduceEntity(IntroduceEntity introduceEntity) {
		this.introduceEntity = introduceEntity;
	}
	
	
}
