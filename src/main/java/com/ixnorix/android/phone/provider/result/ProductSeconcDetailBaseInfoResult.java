/*
 * Wraps a ProductSecondKillBaseInfoEntity as a DataResult payload.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.ProductSecondKillBaseInfoEntity;

public class ProductSeconcDetailBaseInfoResult extends DataResult{
	
	private static final long serialVersionUID = 1079453734208704627L;
	
	/**
	 * Uses the same field and accessor names as ProductDetailBaseInfoDataResult but holds a
	 * different type, so the two classes cannot stand in for each other. Null until set.
	 */
	private ProductSecondKillBaseInfoEntity productDetailBaseInfo;

	public ProductSecondKillBaseInfoEntity getProductDetailBaseInfo() {
		return productDetailBaseInfo;
	}

	public void setProductDetailBaseInfo(ProductSecondKillBaseInfoEntity productDetailBaseInfo) {
		this.productDetailBaseInfo = productDetailBaseInfo;
	}
	
}
