/*
 * Gives ListDataResult a list of ProductEntity items, which two getters expose.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.ProductEntity;

import java.util.ArrayList;
import java.util.List;

public class ProductListInTravelDetailResult extends ListDataResult{
	private static final long serialVersionUID = 252858322966712826L;
	
	private List<ProductEntity> mProducts = new ArrayList<ProductEntity>();
	
	/**
	 * Returns the same list as getmProducts, so a setmProducts call changes what both return; the
	 * list starts empty, not null.
	 */
	@Override
	public List<ProductEntity> getDataList() {
		return mProducts;
	}

	public List<ProductEntity> getmProducts() {
		return mProducts;
	}

	public void setmProducts(List<ProductEntity> mProducts) {
		this.mProducts = mProducts;
	}
}
