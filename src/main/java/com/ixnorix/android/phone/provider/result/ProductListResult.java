/*
 * Provides a list of OriginalListEntitiy.ProductList items through ListDataResult and carries a
 * Banner beside them.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ProductList;

import java.util.ArrayList;
import java.util.List;

public class ProductListResult extends ListDataResult{
	private List<ProductList> mProducts = new ArrayList<ProductList>();
	
	/**
	 * Null when no banner was set.
	 */
	private Banner banner;
	/**
	 * Declares a raw List return, so callers get no element type and must cast. It returns the
	 * same list object as getmProducts.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List getDataList() {
		return mProducts;
	}

	public Banner getBanner() {
		return banner;
	}

	public void setBanner(Banner banner) {
		this.banner = banner;
	}

	public List<ProductList> getmProducts() {
		return mProducts;
	}

	public void setmProducts(List<ProductList> mProducts) {
		this.mProducts = mProducts;
	}

}
