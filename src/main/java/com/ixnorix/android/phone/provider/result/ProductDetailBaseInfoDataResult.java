/*
 * Wraps a NewProductDetailEntity.Result, imported under its short name Result, as a DataResult
 * payload.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.Result;

public class ProductDetailBaseInfoDataResult extends DataResult {

	private static final long serialVersionUID = 200945854681904791L;

	/**
	 * Null until setProductDetailBaseInfo assigns it.
	 */
	private Result productDetailBaseInfo;

	public Result getProductDetailBaseInfo() {
		return productDetailBaseInfo;
	}

	public void setProductDetailBaseInfo(Result productDetailBaseInfo) {
		this.productDetailBaseInfo = productDetailBaseInfo;
	}

}
