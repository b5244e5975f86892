/*
 * Carries one ProductDetailEntity, stored as productDetailInfo, as a DataResult payload.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.ProductDetailEntity;

public class ProductDetailDataResult extends DataResult {

	private static final long serialVersionUID = 200945854681904791L;

	/**
	 * Null until setProductDetailInfo is called.
	 */
	private ProductDetailEntity productDetailInfo;

	public ProductDetailEntity getProductDetailInfo() {
		return productDetailInfo;
	}

	public void setProductDetailInfo(ProductDetailEntity productDetailInfo) {
		this.productDetailInfo = productDetailInfo;
	}


	
}
