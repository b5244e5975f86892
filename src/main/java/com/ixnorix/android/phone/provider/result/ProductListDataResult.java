/*
 * Holds a product list and serves it to ListDataResult through getDataList, which returns the very
 * list held in mProducts, so both getters see the same object.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.ProductEntity;

import java.util.List;

public class ProductListDataResult extends ListDataResult {

	private List<ProductEntity> mProducts;

	public List<ProductEntity> getmProducts() {
		return mProducts;
	}

	public void setmProducts(List<ProductEntity> mProducts) {
		this.mProducts = mProducts;
	}

	@Override
	public List<ProductEntity> getDataList() {
		return mProducts;
	}
}
